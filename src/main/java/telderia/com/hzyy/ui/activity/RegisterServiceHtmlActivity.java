/*
 * Shows the user agreement, a page bundled in the app's assets, in a WebView under the agreement
 * title; SuperActivity supplies the action bar, and the WebView is destroyed before the screen
 * itself is.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import telderia.com.hzyy.R;

/**
 * 用户协议（注册页面的协议链接）
 */
public class RegisterServiceHtmlActivity extends SuperActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_service);
        setActivityTitle(getString(R.string.screens_agreement_title));
        webView = (WebView) findViewById(R.id.register_service_webview);
        webView.loadUrl("file:///android_asset/register/agreement.html");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
