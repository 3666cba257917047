/*
 * Shows the backend's VIP service page in a WebView and sends the user to the customer service
 * screen, either from the right action bar button or from the page's openCSContent call through
 * the nativeWebView bridge. loadBackendPage and loadOrBrowse are static, and WebDetailActivity
 * reuses loadOrBrowse, so both screens follow the same link rule: links under Constants.BASE_URL
 * stay in the WebView and others go to an outside viewer. A load error replaces the page with the
 * bundled network error page.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.Constants;

/**
 * VIP服务：后台页面列出可开通的付费服务，开通须联系客服（本页面不开通任何服务）
 */
public class VIPServiceListActivity extends SuperActivity {
    private static final String ERROR_PAGE = "file:///android_asset/networkerror/network.html";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipservice);
        setActivityTitle(getString(R.string.screens_vip_title));
        // Resource 0 gives the button no background, so only the text shows.
        showRightActionBarBtn(0, getString(R.string.screens_customer_service), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerService();
            }
        });
        webView = (WebView) findViewById(R.id.vipservice_webview);
        loadBackendPage(webView, new JavascriptInterfaceImpl(), "/NoLimit/VIPService.html");
    }

    /** Shows a page of the backend in the WebView with its "nativeWebView" bridge, and the asset error page on errors. */
    static void loadBackendPage(WebView webView, Object bridge, String path) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(bridge, "nativeWebView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadOrBrowse(view, url);
                // Returning true tells the WebView that the app has handled the URL, so the
                // WebView does not load it a second time itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the failed load first, so the asset error page is not overwritten by the
                // rest of it.
                view.stopLoading();
                view.loadUrl(ERROR_PAGE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(Constants.BASE_URL + path);
    }

    /** Loads a page of the backend in the WebView; a page of another host opens in the browser, away from the bridge. */
    static void loadOrBrowse(WebView view, String url) {
        // Appending "/" to both sides makes the match end at a path boundary. With BASE_URL "B",
        // both "B" and "B/page" load here, but "Bx/page" opens outside.
        if ((url + "/").startsWith(Constants.BASE_URL + "/")) {
            view.loadUrl(url);
        } else {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private void openCustomerService() {
        startActivity(new Intent(this, CustomerServiceActivity.class));
    }

    /**
     * 网页调用的方法（nativeWebView）
     */
    public class JavascriptInterfaceImpl {
        /**
         * Page script calls this on a WebView thread, not the main thread; here it only starts an
         * activity.
         */
        @JavascriptInterface
        public void openCSContent(String str) {
            openCustomerService();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
