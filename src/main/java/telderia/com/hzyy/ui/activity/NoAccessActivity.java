/*
 * Shows the backend's no-access page in a WebView and lets that page call back into the app
 * through JavascriptInterfaceImpl. The page can open the VIP service list, customer service, or an
 * outside source address, which goes to whatever app handles the link.
 * VIPServiceListActivity.loadBackendPage sets up and loads the WebView, and onDestroy destroys it.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.uitl.ToastUtil;

/**
 * 无权限页面：后台的无权限说明页，可转到VIP服务、客服或来源网址
 */
public class NoAccessActivity extends SuperActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noaccess);
        setActivityTitle(getString(R.string.screens_noaccess_title));
        webView = (WebView) findViewById(R.id.noaccess_webview);
        VIPServiceListActivity.loadBackendPage(webView, new JavascriptInterfaceImpl(), "/NoLimit/NoAccess.html");
    }

    /**
     * 网页调用的方法（nativeWebView）
     */
    public class JavascriptInterfaceImpl {
        @JavascriptInterface
        public void openNoLimitContent(String str) {
            startActivity(new Intent(NoAccessActivity.this, VIPServiceListActivity.class));
        }

        @JavascriptInterface
        public void openCSContent(String str) {
            startActivity(new Intent(NoAccessActivity.this, CustomerServiceActivity.class));
        }

        @JavascriptInterface
        public void toSource(String source) {
            if (source != null && !source.equals("")) {
                Uri uri = Uri.parse(source);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    uri = Uri.parse("http://" + source);
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                // A null or empty source starts nothing and only shows a toast.
                ToastUtil.showLongToast(NoAccessActivity.this, "来源地址无效");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so that the page and its JavaScript bridge end with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
