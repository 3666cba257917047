/*
 * Shows a QR-code screen whose title-bar share button opens a bottom popup with four share
 * targets. Tapping a target turns its position into a platform name and then into a share SDK
 * media type, and ShareUtils.shareWeb receives a fixed download link, type text, description and
 * logo. The popup is rebuilt on each button press and kept in the pw field so the click, key and
 * dismiss listeners can close it. Results returning from the platform apps are passed to
 * UMShareAPI through onActivityResult.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import telderia.com.hzyy.R;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.ShareUtils;

public class QRShareActivity extends SuperActivity{
    /**
     * Popup currently on screen; it is replaced each time showShareWindow runs, so the listeners
     * only ever reach the latest one.
     */
    private PopupWindow pw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        TAG = "QRShareActivity";
        initView();

    }
    private void initView() {

        setActivityTitle("二维码分享");
        // The action-bar share button is the only place in this class that opens the popup.
        showRightActionBarBtn(R.mipmap.ic_title_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareWindow();
            }
        });

    }

    private void showShareWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        // The focusable flag lets the popup receive key events, which the back-key listener below
        // depends on.
        pw = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout qq_ll = (LinearLayout) contentView.findViewById(R.id.share_qq_layout);
        LinearLayout qqzone_ll = (LinearLayout) contentView.findViewById(R.id.share_qqzone_layout);
        LinearLayout wechat_ll = (LinearLayout) contentView.findViewById(R.id.share_wechat_layout);
        LinearLayout wechatm_ll = (LinearLayout) contentView.findViewById(R.id.share_wechatm_layout);
        pw.setContentView(contentView);

        // Each row passes a fixed position (0 QQ, 1 QZone, 2 Wechat, 3 WechatMoments), and the
        // popup closes after the share call returns.
        qq_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0);
                pw.dismiss();
            }
        });
        qqzone_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
                pw.dismiss();
            }
        });
        wechat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(2);
                pw.dismiss();
            }
        });
        wechatm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(3);
                pw.dismiss();
            }
        });

        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A background drawable is set, transparent here, because on older Android versions a
        // PopupWindow only dismisses on outside touches when it has a background.
        pw.setBackgroundDrawable(new PaintDrawable(CommonUtils.getResColor(R.color.transparent)));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pw.dismiss();
            }
        });

        // The back key closes the popup and returns true so the press is consumed there.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.dismiss();
                    result = true;
                }
                return result;
            }
        });

        // The popup is anchored to bg_view at the bottom of the screen with a 20 px horizontal
        // offset, so this activity's layout must contain that id.
        pw.showAtLocation((View) findViewById(R.id.bg_view), Gravity.BOTTOM, 20, 0);

    }

    /**
     * Maps a row position to the name that showShare matches on. Any other position yields an
     * empty string, which matches none of showShare's branches, so nothing is shared.
     */
    private String getPlatform(int position) {
        String platform = "";
        switch (position) {
            case 0:
                platform = "QQ";
                break;
            case 1:
                platform = "QZone";
                break;
            case 2:
                platform = "Wechat";
                break;
            case 3:
                platform = "WechatMoments";
                break;
            default:
                break;
        }
        return platform;
    }
    /**
     * Only positions 0 to 3 reach showShare; any other value returns without doing anything.
     */
    private void share(int position){
        if (position == 0){
            showShare(getPlatform(position));
        }else if (position == 1){
            showShare(getPlatform(position));
        }else if (position == 2){
            showShare(getPlatform(position));
        }else if (position == 3){
            showShare(getPlatform(position));
        }
    }

    /**
     * @param platform
     *          分享的平台
     */
    private void showShare(String platform) {
        UMImage image=new UMImage(context, "https://app.share.example/logoyy.png");
        String shareurl = "https://app.share.example/download.html";
        String infoType ="APP应用分享";
        String infoTitle ="示例平台，依托国企优势资源，运用“互联网+”和大数据理念，专注打造成为国内一流的药品信息整合 及数据分析应用。目前提供超万条招标信息，独家图表+数据式分析报告，日程提醒，个性区域信息推送 等多元化功能服务，帮助医药招标行业人群提升工作效率。";

        // The name selects the SHARE_MEDIA target. The link, type text, description, image URL and
        // icon resource are the same for all four targets.
        if(platform.equals("QQ")){
            ShareUtils.shareWeb(QRShareActivity.this, shareurl, infoType, infoTitle, "https://app.share.example/logoyy.png",R.mipmap.logoyy, SHARE_MEDIA.QQ);

        }else if(platform.equals("QZone")){
            ShareUtils.shareWeb(QRShareActivity.this, shareurl, infoType, infoTitle, "https://app.share.example/logoyy.png",R.mipmap.logoyy, SHARE_MEDIA.QZONE);

        }else if(platform.equals("Wechat")){

            ShareUtils.shareWeb(QRShareActivity.this, shareurl, infoType, infoTitle, "https://app.share.example/logoyy.png", R.mipmap.logoyy, SHARE_MEDIA.WEIXIN);
        }else if(platform.equals("WechatMoments")){
            ShareUtils.shareWeb(QRShareActivity.this, shareurl, infoType, infoTitle, "https://app.share.example/logoyy.png", R.mipmap.logoyy, SHARE_MEDIA.WEIXIN_CIRCLE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share SDK learns the outcome from the
        // platform app it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
