/*
 * Sends a fast-login request built from a guid passed in the launching intent and the user id kept
 * in shared preferences, once the user taps the login button. onCreate joins the two values into
 * one string. FastLogin passes that string to a background thread. The thread's result comes back
 * through loginHandler, which closes the progress dialog, shows a toast and finishes the activity.
 * The back and cancel controls only finish the activity.
 */
package telderia.com.hzyy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.FastLoginThread;
import telderia.com.hzyy.thread.bean.FastLoginRequertBean;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;

public class FastLoginActivity extends Activity implements View.OnClickListener {
    private ImageView backImg;
    private Button loginBtn, cancelBtn;
    /**
     * Holds the value sent with the request: the intent's "guid" extra, then "#", then the user
     * id. For example, extra "ab12" and user id "7" give "ab12#7".
     */
    private String guid = "";
    private SharedPreferences sp;
    private String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_confirmlogin);
        sp = MyApplication.getSharePre();
        // A missing user id reads as an empty string, so the joined value then ends with "#".
        userid = sp.getString(ApplicationGlobal.USERID, "");
        Intent intent = getIntent();
        guid = intent.getStringExtra("guid");
        // If the intent has no "guid" extra, getStringExtra returns null, and string concatenation
        // then gives "null#" followed by the user id.
        guid = guid + "#" + userid;
        initView();
    }

    public void initView() {
        backImg = (ImageView) findViewById(R.id.backimg);
        loginBtn = (Button) findViewById(R.id.login);
        cancelBtn = (Button) findViewById(R.id.cancellogin);
        backImg.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * 发送快速登录请求
     *
     * @param guid
     */
    public void FastLogin(String guid) {
        // The dialog stays up until loginHandler receives result code 1 or 2, because only those
        // branches dismiss it.
        ProgressDialogUtil.show(FastLoginActivity.this, "\u6b63\u5728\u767b\u5f55\u4e2d...", true);
        FastLoginRequertBean requert = new FastLoginRequertBean();
        requert.setGuid(guid);
        // The request runs off the main thread. Its result is delivered to loginHandler, which was
        // created on the main thread with the activity, so UI calls there are allowed.
        FastLoginThread thread = new FastLoginThread(loginHandler, requert);
        thread.start();
    }

    /**
     * 处理快速登录结果的handler
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // 处理登录失败
            if (msg.what == 2) {
                ProgressDialogUtil.dismiss();
                Tool.initToast(FastLoginActivity.this, "\u767b\u5f55\u5931\u8d25");
                finish();
            } else if (msg.what == 1) { // 处理登录成功
                ProgressDialogUtil.dismiss();
                Tool.initToast(FastLoginActivity.this, "\u767b\u5f55\u6210\u529f");
                finish();
            }
            // A code other than 1 or 2 leaves the dialog showing and the activity open.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.login:
                // Each tap starts a new request thread with the same joined guid.
                FastLogin(guid);
                break;
            case R.id.cancellogin:
                finish();
                break;
        }
    }

}
