/*
 * Login screen that signs a user in either with account and password or through WeChat or QQ
 * authorization via UMShareAPI. Both paths build a key=value request string joined by "@|@" with
 * device details. That string goes through EncryptAsDoNet and HttpClient.generateBaseData, gets an
 * unencrypted platform suffix, and is sent by a LoginThread whose reply arrives on the handler
 * field. On success the handler stores the user in SharedPreferences and moves on according to the
 * "isFirst" intent extra. Focusing the password field also fetches the account's avatar through
 * GetUserHeadThread, whose reply arrives on userheadhandler.
 */
package telderia.com.hzyy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.User;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetUserHeadThread;
import telderia.com.hzyy.thread.LoginThread;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ImageUtil;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;
import telderia.com.hzyy.view.CircleImageView;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    EditText etxtUserid, etxtPwd;
    TextView btnLogin, btnRegist, btnForget;
    ImageView imgShowPwd, backIV;
    /**
     * Tracks whether the password is currently shown as plain text; flipped by each click on
     * imgShowPwd.
     */
    boolean isShowPwd = false;
    private String userName, passWord;
    CircleImageView loginHead;
    /**
     * Set in onClick just before authorization starts, so that after the login reply the handler
     * can pass the right platform to AuthQQActivity.
     */
    private int isQQ = 0;
    /**
     * Filled from the "uid", "name" and "iconurl" keys in authListener.onComplete and read by
     * QQLogin; a key absent from the reply leaves the previous value, empty at first.
     */
    private String uId = "", uName = "", uIcon = "";
    private String devicemodel = Build.MODEL; // 设备型号
    private String deviceversion = Build.VERSION.RELEASE; // 系统版本
    private String devicetype = "Android"; // 设备类型
    private String registrationid; // 设备推送ID
    private String apptype = "EMEDAPP_ANDROID"; // 请求平台
    /**
     * Appended after encryption, so this part of the request travels in clear text.
     */
    private String apptypes = "&apptype=android"; // 请求平台
    private String appversion; // 应用版本
    private String deviceid; // DeviceID设备id
    /**
     * Prefilled from preferences in InitView, then replaced by the typed account, "QQ" or "WeChat"
     * before a request. saveUser persists whatever it holds when the reply comes.
     */
    private String loginAccount = "";
    /**
     * 0 makes a successful login open MainNewFragmentActivity; 2 makes the back image return
     * result code 32; other values just finish on success.
     */
    int isFirst = 0;
    SharedPreferences sp;

    // 定义微信和QQ布局
    LinearLayout wexin_ll, qq_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 是否第一次登录
        isFirst = getIntent().getIntExtra("isFirst", 0);
        InitView();

    }

    /**
     * Returns the password-login request with {name} and {pwd} still in place for onClick to fill.
     * As a side effect it sets appversion, deviceid and registrationid. An empty IMEI or push ID
     * is replaced by a fixed fallback so every key still has a value.
     */
    private String InitInfo() {
        String udid = MyApplication.getImei(getApplicationContext());
        String pushid = JPushInterface.getRegistrationID(getApplicationContext());
        appversion = getVersion();
        if (!udid.equals("")) {
            deviceid = udid;
        } else {
            deviceid = "123";
        }

        if (!pushid.equals("")) {
            registrationid = pushid;
        } else {
            registrationid = "321";
        }

        String data = "type=login@|@username={name}@|@userpwd={pwd}@|@deviceid="
                + deviceid
                + "@|@devicemodel="
                + devicemodel
                + "@|@deviceversion="
                + deviceversion
                + "@|@devicetype="
                + devicetype
                + "@|@registrationid="
                + registrationid
                + "@|@apptype=" + apptype + "@|@appversion=" + appversion;

        return data;
    }

    /**
     * Binds views and listeners and must run before any handler fires, since it is where sp, used
     * by userheadhandler and saveUser, is assigned.
     */
    private void InitView() {
        etxtUserid = (EditText) findViewById(R.id.etxtUserid);
        etxtPwd = (EditText) findViewById(R.id.etxtPwd);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        btnRegist = (TextView) findViewById(R.id.regist_txt);
        btnForget = (TextView) findViewById(R.id.forget_txt);
        imgShowPwd = (ImageView) findViewById(R.id.imgShowPwd);
        backIV = (ImageView) findViewById(R.id.back_img);
        loginHead = (CircleImageView) findViewById(R.id.Login_head);

        wexin_ll = (LinearLayout) findViewById(R.id.third_login_wexin_ll);
        qq_ll = (LinearLayout) findViewById(R.id.third_login_qq_ll);

        imgShowPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegist.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        backIV.setOnClickListener(this);
        wexin_ll.setOnClickListener(this);
        qq_ll.setOnClickListener(this);
        etxtUserid.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule: the button is enabled only while neither
                // field is empty, e.g. id "abc" with an empty password leaves it disabled.
                if (!etxtUserid.getText().toString().equals("")
                        && !etxtPwd.getText().toString().equals("")) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
        etxtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                // Each time the password field gains focus with a non-empty id, a new thread
                // requests that account's avatar; the reply is handled on the main thread by
                // userheadhandler.
                if (hasFocus && !etxtUserid.getText().toString().equals("")) {
                    String requestparam = etxtUserid.getText().toString();
                    // The request is encrypted first, then wrapped, and ApplicationGlobal.Apptype
                    // is appended outside the encryption.
                    String headData = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet("type=headimg@|@requestparam="
                            + requestparam)) + ApplicationGlobal.Apptype;
                    GetUserHeadThread thread = new GetUserHeadThread(userheadhandler,
                            headData);
                    thread.start();
                }
            }
        });
        etxtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!etxtUserid.getText().toString().equals("")
                        && !etxtPwd.getText().toString().equals("")) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
        sp = MyApplication.getSharePre();

        loginAccount = sp.getString(ApplicationGlobal.LOGINACCOUNT, "");
        // setText fires the id watcher; with the password still empty it disables the login
        // button.
        etxtUserid.setText(loginAccount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Only a caller that passed isFirst 2 receives result code 32; otherwise the
                // screen just closes.
                if (isFirst == 2) {
                    Intent intent = new Intent();
                    setResult(32, intent);
                }
                finish();
                break;
            case R.id.imgShowPwd:
                if (!isShowPwd) {
                    // HideReturnsTransformationMethod shows the characters;
                    // PasswordTransformationMethod masks them again.
                    etxtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPwd = true;
                } else {
                    etxtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPwd = false;
                }

                break;
            case R.id.btnLogin:

                // Checked again on click rather than trusting the button's enabled state alone.
                if (etxtUserid.getText().toString().equals("")
                        || etxtPwd.getText().toString().equals("")) {
                    Tool.initToast(this, "用户名或密码不能为空!");

                } else {
                    // The dialog is dismissed by the handler on every reply, success or failure.
                    ProgressDialogUtil.show(this, "登录中…", true);
                    String data = InitInfo();
                    data = data.replace("{name}", etxtUserid.getText().toString()
                            .trim());
                    data = data.replace("{pwd}", etxtPwd.getText().toString()
                            .trim());
                    // Recorded before sending so that saveUser, which runs when the reply arrives,
                    // stores the account as typed and trimmed.
                    loginAccount = etxtUserid.getText().toString().trim();
                    data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) +
                            apptypes;
                    LoginThread loginthread = new LoginThread(handler, data);
                    loginthread.start();
                }
                break;
            case R.id.regist_txt:
                Intent intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_txt:
                Intent forgetIntent = new Intent(LoginActivity.this,
                        ForgetActivity.class);
                startActivity(forgetIntent);
                break;
            // 使用友盟授权
            case R.id.third_login_wexin_ll:
                isQQ = 1;
                // The result comes back to authListener; the platform needs onActivityResult below
                // to be forwarded to UMShareAPI to deliver it.
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this,
                        SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.third_login_qq_ll:
                isQQ = 0;
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this,
                        SHARE_MEDIA.QQ, authListener);
                break;

            default:
                break;
        }
    }

    /**
     * For what 1 the reply text is a path relative to Constants.BASE_URL: "img/a.png" becomes
     * BASE_URL + "img/a.png", which is saved under USERHEAD and loaded into loginHead. Other codes
     * are ignored.
     */
    private Handler userheadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultText = msg.getData().getString("resultText");
            switch (msg.what) {
                case 1:
                    // 保存用户头像链接
                    sp.edit()
                            .putString(ApplicationGlobal.USERHEAD,
                                    Constants.BASE_URL + resultText).commit();
                    ImageUtil.SetUserHeadImg(Constants.BASE_URL + resultText,
                            loginHead);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            // Picks the three needed values out of the authorization map; other keys are skipped.
            Set<String> set = data.keySet();
            for (String key : set) {
                if (key.equals("uid")) {
                    uId = data.get(key);
                }

                if (key.equals("name")) {
                    uName = data.get(key);
                }

                if (key.equals("iconurl")) {
                    uIcon = data.get(key);
                }

            }

            // Only a platform named "QQ" takes the QQ route; any other platform, WEIXIN included,
            // is sent as a WeChat login.
            if (platform.name().equals("QQ")) {
                loginAccount = "QQ";
                QQLogin("QQLogin");
            } else {
                loginAccount = "WeChat";
                QQLogin("WeChatLogin");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this, platform + "登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply first dismisses the progress dialog, whichever login path sent it.
            super.handleMessage(msg);
            ProgressDialogUtil.dismiss();
            switch (msg.what) {
                case 1:
                    // A reply without "resultCode" counts as 200. The user is saved and this
                    // screen finished before branching. With 200 the main screen opens only when
                    // isFirst is 0; any other code opens AuthQQActivity with the platform type and
                    // third-party id.
                    String code = msg.getData().getString("resultCode", "200");
                    User user = (User) msg.getData()
                            .getSerializable(ApplicationGlobal.DATA);
                    //保存登录信息
                    saveUser(user);
                    LoginActivity.this.finish();
                    if (code.equals("200")) {
                        if (isFirst == 0) {
                            startActivity(new Intent(LoginActivity.this,
                                    MainNewFragmentActivity.class));
                        }
                    } else {
                        Intent i = new Intent(LoginActivity.this, AuthQQActivity.class);
                        // 标志位//0为QQ 1为微信
                        i.putExtra("uType", isQQ);
                        // QQ或者微信用户id
                        i.putExtra("uId", uId);
                        startActivity(i);
                    }

                    break;

                case 2:
                    // An empty or missing "ex" falls back to a generic wrong-credentials message.
                    String errorMsg = msg.getData().getString("ex", "");
                    if (errorMsg.equals("")) {
                        Tool.initToast(LoginActivity.this, "用户名或密码错误!");
                    } else {
                        Tool.initToast(LoginActivity.this, errorMsg);
                    }

                    break;
            }
        }
    };

    /**
     * Builds the same device fields as InitInfo, but takes the login type from typeLogin
     * ("QQLogin" or "WeChatLogin"). It sends the third-party nickname as username with an empty
     * password, plus the avatar URL and third-party uid, then reuses LoginThread and handler.
     */
    public void QQLogin(String typeLogin) {
        String udid = MyApplication.getImei(getApplicationContext());
        String pushid = JPushInterface.getRegistrationID(getApplicationContext());
        appversion = getVersion();
        if (!udid.equals("")) {
            deviceid = udid;
        } else {
            deviceid = "123";
        }

        if (!pushid.equals("")) {
            registrationid = pushid;
        } else {
            registrationid = "321";
        }
        String data = "type={type}@|@username={name}@|@userpwd={pwd}@|@deviceid="
                + deviceid
                + "@|@devicemodel="
                + devicemodel
                + "@|@deviceversion="
                + deviceversion
                + "@|@devicetype="
                + devicetype
                + "@|@registrationid="
                + registrationid
                + "@|@apptype="
                + apptype
                + "@|@appversion="
                + appversion
                + "@|@headImage={headImage}@|@uid={uid}";
        data = data.replace("{type}", typeLogin);
        // Each placeholder appears once in the template, so each replace fills exactly one value.
        data = data.replace("{name}", uName).replace("{pwd}", "");
        data = data.replace("{headImage}", uIcon);
        data = data.replace("{uid}", uId);
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) +
                apptypes;
        LoginThread loginthread = new LoginThread(handler, data);
        loginthread.start();
    }

    // 保存用户登录信息
    private void saveUser(User user) {
        // Each key gets its own edit and synchronous commit, so all seven values are on disk
        // before the caller finishes the activity.
        sp.edit().putString(ApplicationGlobal.USERID, user.getUserid())
                .commit();
        sp.edit().putString(ApplicationGlobal.GUID, user.getGuid()).commit();
        sp.edit().putString(ApplicationGlobal.DGUID, user.getDguid()).commit();
        sp.edit().putString(ApplicationGlobal.LOGINACCOUNT, loginAccount)
                .commit();
        sp.edit().putString(ApplicationGlobal.USERTYPE, user.getUsertype()).commit();
        //主账号id
        sp.edit().putString(ApplicationGlobal.MEMBERID, user.getMemberid()).commit();

        sp.edit().putString(ApplicationGlobal.MEMBERID2, user.getMember2id()).commit();
    }

    /**
     * 返回应用程序的版本号
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "can't find versionName";
        }
    }

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("Login Page") // TODO: Define
                // a title for
                // the content
                // shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

        return new Action.Builder(Action.TYPE_VIEW).setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back image, the hardware back key sets result 32 whatever isFirst holds, then
        // finishes with the slide transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32, intent);
            finish();
            overridePendingTransition(R.anim.slide_right_to_left,
                    R.anim.slide_left_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for UMShareAPI to complete the authorization started in onClick and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees UMShareAPI's hold on this activity once it is gone.
        UMShareAPI.get(this).release();
    }

}
