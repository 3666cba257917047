/*
 * Shows the signed-in user's profile page and sends each menu tap to another screen. Login state
 * lives only in the shared preferences held in sp: an empty USERID means logged out. Every gated
 * tap, onResume and the logout flow read or clear those keys. On each resume a logged-in user
 * triggers getUserInfo, which encodes a request and hands it to a GetUserInfoThread; the result
 * comes back on infohandler, which fills in the name and avatar. Logout removes the stored keys,
 * revokes a QQ or WeChat authorization through UMShareAPI when the stored account says so, and
 * resets the views to the logged-out look.
 */
package telderia.com.hzyy.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.UserInfo;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetUserInfoThread;
import telderia.com.hzyy.ui.activity.AboutLinkUsActivity;
import telderia.com.hzyy.ui.activity.BrowseHistoryActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MyAttentionActivity;
import telderia.com.hzyy.ui.activity.MyCollectListActivity;
import telderia.com.hzyy.ui.activity.MyFileActivity;
import telderia.com.hzyy.ui.activity.QRShareActivity;
import telderia.com.hzyy.ui.activity.ReplyActivity;
import telderia.com.hzyy.ui.activity.SettingActivity;
import telderia.com.hzyy.ui.activity.UserInfoActivity;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ImageUtil;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.view.CircleImageView;

/**
 * 功能：我的页面
 *
 */

public class MineFragment extends SuperFragment implements
        View.OnClickListener {
    private String versionDownload = "";
    private String versionFlag = "";
    private boolean hasUpdateVerson = false;
    private ImageView tip;
    protected TextView title;
    private CircleImageView user_head;
    private TextView userName;
    private LinearLayout sc_layout;
    private LinearLayout wj_layout;
    private LinearLayout ll_layout;
    private LinearLayout gz_layout;
    private LinearLayout qrshare_layout;
    private LinearLayout feedback_layout;
    private LinearLayout about_layout;
    private LinearLayout setting_layout;
    private Button loginoutBtn;
    private LinearLayout loginout_ll;
    private RelativeLayout mine_user_layout;
    private int totalSize = 0;
    /**
     * The single preference store every login check reads; a non-empty USERID is the only test for
     * being logged in.
     */
    private SharedPreferences sp = MyApplication.getSharePre();
    /**
     * Replaced wholesale by the list that arrives in infohandler; only its first element is ever
     * read.
     */
    private ArrayList<UserInfo> userinfo=new ArrayList<UserInfo>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the TAG field inherited from SuperFragment so this fragment has its own name.
        TAG = "MineFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout_* attributes are not applied
        // against any parent.
        View v = inflater.inflate(R.layout.fragment_myhz, null);
        initView(v);
        return v;
    }


    private void initView(View v) {
        userName = (TextView) v.findViewById(R.id.my_name);
        user_head=(CircleImageView) v.findViewById(R.id.user_head);
        sc_layout = (LinearLayout) v.findViewById(R.id.mine_mysc);
        wj_layout = (LinearLayout) v.findViewById(R.id.mine_mywj);
        ll_layout = (LinearLayout) v.findViewById(R.id.mine_myll);
        gz_layout = (LinearLayout) v.findViewById(R.id.mine_mygz);
        qrshare_layout = (LinearLayout) v.findViewById(R.id.mine_qr_share);
        about_layout = (LinearLayout) v.findViewById(R.id.mine_about);
        feedback_layout = (LinearLayout) v.findViewById(R.id.mine_feedback);
        setting_layout= (LinearLayout) v.findViewById(R.id.mine_setting);
        loginoutBtn = (Button) v.findViewById(R.id.mine_loginout);
        loginout_ll = (LinearLayout) v.findViewById(R.id.mine_loginlayout);

        // Every row, the logout button, the name and the avatar all share this fragment's onClick,
        // so each new clickable view needs both a listener here and a case there.
        sc_layout.setOnClickListener(this);
        wj_layout.setOnClickListener(this);
        gz_layout.setOnClickListener(this);
        ll_layout.setOnClickListener(this);
        qrshare_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        feedback_layout.setOnClickListener(this);
        setting_layout.setOnClickListener(this);
        loginoutBtn.setOnClickListener(this);
        userName.setOnClickListener(this);
        user_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Several cases follow one pattern: if USERID is empty they open LoginActivity with
        // isFirst=1 and FLAG_ACTIVITY_CLEAR_TOP instead of the requested screen.
        switch (v.getId()) {
            case R.id.user_head:
                // Logged in: the profile editor opens only when USERTYPE is non-empty and is
                // neither "WeChatLogin" nor "QQLogin"; in those cases, or with an empty type, the
                // tap does nothing.
                if(!sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                    if(!sp.getString(ApplicationGlobal.USERTYPE, "").equals("")) {
                        if (!sp.getString(ApplicationGlobal.USERTYPE, "").equals("WeChatLogin") && !sp.getString(ApplicationGlobal.USERTYPE, "").equals("QQLogin")) {
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }else{
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFirst",1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.my_name:
                    // Tapping the name only matters when logged out; a logged-in user's tap falls
                    // through with no action.
                    if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFirst",1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                break;
            case R.id.mine_mysc:
                // One Intent is built and its target class chosen afterwards, so both branches end
                // in the same startActivity call.
                Intent collectIntent = new Intent();
                if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                    collectIntent.setClass(getActivity(), LoginActivity.class);
                    collectIntent.putExtra("isFirst",1);
                    collectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    collectIntent.setClass(getActivity(), MyCollectListActivity.class);
                }
                startActivity(collectIntent);
                break;
            case R.id.mine_mywj:
                Intent fileIntent = new Intent();
                if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                    fileIntent.setClass(getActivity(), LoginActivity.class);
                    fileIntent.putExtra("isFirst",1);
                    fileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    fileIntent.setClass(getActivity(), MyFileActivity.class);
                }
                startActivity(fileIntent);
                break;
            case R.id.mine_mygz:
                Intent attentionIntent = new Intent();
                if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                    attentionIntent.setClass(getActivity(), LoginActivity.class);
                    attentionIntent.putExtra("isFirst",1);
                    attentionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    attentionIntent.setClass(getActivity(), MyAttentionActivity.class);
                }
                startActivity(attentionIntent);
                break;

            // Browsing history, QR share, about and settings open without any login check.
            case R.id.mine_myll:
                Intent intent = new Intent(getActivity(), BrowseHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_qr_share:
                Intent qrShareIntent = new Intent(getActivity(), QRShareActivity.class);
                startActivity(qrShareIntent);
                break;
            case R.id.mine_about:
                Intent aboutIntent = new Intent(getActivity(), AboutLinkUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.mine_feedback:
                Intent feedbackIntent = new Intent();
                if(sp.getString(ApplicationGlobal.USERID, "").equals("")){
                    feedbackIntent.setClass(getActivity(), LoginActivity.class);
                    feedbackIntent.putExtra("isFirst",1);
                    feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else{
                    feedbackIntent.setClass(getActivity(), ReplyActivity.class);
                }
                startActivity(feedbackIntent);
                break;

            case R.id.mine_setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.mine_loginout:
                // The first listener does the logout; the second is an empty handler, so that
                // choice just closes the dialog with nothing changed.
                ProgressDialogUtil.showAlertDialogThree(getActivity(), "您确定退出登录?",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // LOGINACCOUNT holds "QQ" or "WeChat" for third-party logins; only
                                // those two values revoke the UMShareAPI authorization, and any
                                // other non-empty value skips it.
                                String loginAccount=MyApplication.getSharePre().getString(ApplicationGlobal.LOGINACCOUNT, "");
                                if(!loginAccount.equals("")){
                                    if(loginAccount.equals("QQ")){
                                        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, authListener);
                                    }else if(loginAccount.equals("WeChat")){
                                        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                                    }
                                }
                                // Each key is removed and committed on its own, so a later failure
                                // still leaves the earlier keys cleared; only the two MEMBERID
                                // keys share one commit.
                                sp.edit().remove(ApplicationGlobal.USERID)
                                        .commit();
                                sp.edit().remove(ApplicationGlobal.GUID)
                                        .commit();
                                sp.edit().remove(ApplicationGlobal.DGUID)
                                        .commit();
                                sp.edit().remove(ApplicationGlobal.LOGINACCOUNT)
                                        .commit();
                                sp.edit().remove(ApplicationGlobal.USERTYPE)
                                        .commit();
                                sp.edit().remove(ApplicationGlobal.USERHEAD)
                                        .commit();
                                sp.edit().remove(ApplicationGlobal.MEMBERID).remove(ApplicationGlobal.MEMBERID2).commit();
                                // Puts the views in the same logged-out state that onResume sets
                                // when USERID is empty.
                                userName.setText("点击登录");
                                ImageUtil.SetUserHeadImg("", user_head);
                                loginout_ll.setVisibility(View.GONE);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                break;


            default:
                break;
        }
    }

    @Override
    public void onResume() {

        // Runs on every return to this screen, so logging in or out elsewhere is reflected here
        // without a restart.
        if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
            loginout_ll.setVisibility(View.GONE);
            ImageUtil.SetUserHeadImg("", user_head);
            userName.setText("点击登录");
        } else {
            loginout_ll.setVisibility(View.VISIBLE);
            // Shows the raw USERID as a placeholder until infohandler replaces it with the fetched
            // user name.
            userName
                    .setText(sp.getString(ApplicationGlobal.USERID, ""));
            // Starts a new fetch on every resume of a logged-in user; nothing cancels or reuses an
            // earlier one.
            getUserInfo();
        }
        super.onResume();
    }
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, and its callbacks touch views on that thread. what 1 means success
     * and 2 means failure.
     */
    private Handler infohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 接收消息
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    //返回成功
                    ProgressDialogUtil.dismiss();
                    // On success the bundle carries a parcelable list under "resultText", and its
                    // first entry supplies the name and avatar.
                    userinfo=bundle.getParcelableArrayList("resultText");
                    String head=userinfo.get(0).getUserimage();
                    userName.setText(userinfo.get(0).getUsername());
                    if(head!=null && !head.equals("")){
                        // A relative avatar path is prefixed with Constants.BASE_URL, so
                        // "/img/a.png" becomes BASE_URL + "/img/a.png"; a value starting with
                        // "http" (https included) is stored and shown unchanged. An empty or null
                        // path leaves the current avatar.
                        if(!head.startsWith("http")){
                            sp.edit().putString(ApplicationGlobal.USERHEAD, Constants.BASE_URL+head)
                                    .commit();
                            ImageUtil.SetUserHeadImg(Constants.BASE_URL+head,user_head);
                        }else{
                            sp.edit().putString(ApplicationGlobal.USERHEAD, head)
                                    .commit();
                            ImageUtil.SetUserHeadImg(head,user_head);
                        }
                    }
                    break;
                case 2:
                    //返回失败
                    ProgressDialogUtil.dismiss();
                    bundle.getString("resultText");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Passed to deleteOauth during logout; every callback is empty, so revocation results are
     * neither shown nor awaited before the keys are cleared.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    public void getUserInfo() {
        // Fields are joined with the "@|@" separator; for userid "abc" and type "X" the plain text
        // is "type=userinfo@|@userid=abc@|@usermold=X".
        String data = "type=userinfo@|@userid="+sp.getString(ApplicationGlobal.USERID, "")+"@|@usermold="+sp.getString(ApplicationGlobal.USERTYPE, "");
        // The order matters: the text goes through EncryptAsDoNet, then
        // HttpClient.generateBaseData, and only then is Apptype appended unencrypted.
        data = EncryptAsDoNet.encryptAsDoNet(data);
        data = HttpClient.generateBaseData(data);
        data += ApplicationGlobal.Apptype;
        // The thread receives infohandler so it can post its result back as a message with what 1
        // or 2.
        GetUserInfoThread thread = new GetUserInfoThread(infohandler, data);
        thread.start();
    }
}
