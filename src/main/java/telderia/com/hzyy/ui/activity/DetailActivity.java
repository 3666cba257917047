/*
 * Shows one article in a WebView, picking the server page from the type extra and passing id, type
 * and the stored token as query parameters. onCreate sets up the WebView and then loads the URL,
 * since InitData uses the WebView that InitView binds. DetailWebViewClient handles navigation. Any
 * URL containing login closes this screen and opens the login screen, URLs on the base host load
 * in place, and any other URL goes to an outside app. Pages can call JsInterface under the name
 * AndroidWebView, and a load error shows a bundled error page instead.
 */
package telderia.com.hzyy.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import telderia.com.hzyy.JsInterface;
import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.Tool;

public class DetailActivity extends Activity implements View.OnClickListener {


    private ImageView btnBack, btnShare;
    private WebView detailWebView;
    /**
     * Both are read from the launching intent in InitData.
     */
    private String id, type;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        // InitView must run before InitData, because InitData calls loadUrl on the WebView that
        // InitView binds.
        InitView();
        InitData();
    }

    private void InitData() {

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        String detailurl = "";
        // Cases without a break fall through to the next shared path, so every type in a group
        // gets the same page. A type not listed leaves the path empty, and the request then goes
        // to BASE_URL itself.
        switch (type) {
            case "notice":
                detailurl = "/IOS/Info_Notice";
                break;
            case "dynamic":
                // 行业动态
                detailurl = "/IOS/InfoDetail";
                break;
            case "dijiayao":
                // 低价药
            case "yibao":
                // 医保
            case "jiyao":
                // 基药
            case "xinnonghe":
                // 新农合
            case "kangjunyao":
                // 抗菌药
            case "wujia":
            case "otc":
                // OTC

                detailurl = "/IOS/Info_BidData";
                break;
            case "fxbg":
                // 分析报告
            case "fafx":
            case "jgfx":
            case "zcjx":
                // 政策解析
            case "rdts":
                // 热点透视
            case "xmzb":
                // 项目中标
            case "hyqk":
            // This percent-encoded type value also maps to the report page.
            case "%E5%88%86%E6%9E%90%E6%8A%A5%E5%91%8A":

                detailurl = "/IOS/Info_Report";
                break;
            default:

                break;
        }
        // The token is stored under ApplicationGlobal.GUID and is empty when none is stored; the
        // server receives it as tokenid.
        String token = MyApplication.getSharePre().getString(ApplicationGlobal.GUID, "");
        // Example: id 12 and type otc give BASE_URL + /IOS/Info_BidData?id=12&type=otc&tokenid=
        // followed by the token.
        String url = Constants.BASE_URL + detailurl + "?id=" + id + "&type=" + type + "&tokenid=" + token;

        detailWebView.loadUrl(url);


    }

    private void InitView() {

        // 按钮视图从未被查找赋值，为空时跳过
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        // 分享
        if (btnShare != null) {
            btnShare.setOnClickListener(this);
        }


        detailWebView = (WebView) findViewById(R.id.detailWebView);
        detailWebView.setHorizontalScrollBarEnabled(false); // 水平不显示
        detailWebView.setVerticalScrollBarEnabled(false); // 垂直不显示

        WebSettings webSettings = this.detailWebView.getSettings();
        // JavaScript is needed by the pages and by the interface added below.
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);

        // 设置js接口能供H5调用
        detailWebView.addJavascriptInterface(new JsInterface(this, detailWebView),
                "AndroidWebView");

        detailWebView.setWebViewClient(new DetailWebViewClient());
        detailWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once loading reaches 100, and nothing here shows it again for
                // later pages.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Case-insensitive substring test: a URL with login anywhere, in the host or the path,
            // is treated as an expired session.
            if (url.toLowerCase().contains("login")) {
                Tool.initToast(DetailActivity.this, "会话验证失效，请重新登陆");
                // The login screen is opened only when one is not already running, and this screen
                // closes either way.
                if (!MyApplication.isActivityRunning(DetailActivity.this,
                        "telderia.com.hzyy.ui.activity.LoginActivity")) {
                    Intent intent = new Intent(DetailActivity.this,
                            LoginActivity.class);
                    intent.putExtra("isFirst", 1);
                    intent.putExtra("startmain", "");
                    startActivity(intent);
                }
                finish();
            } else if (isSiteUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 无可处理该链接的应用
                }
            }
            // Returning true tells the WebView that the URL was handled here, so it does not load
            // the URL itself.
            return true;
        }

        private boolean isSiteUrl(String url) {
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            String host = target.getHost();
            // The match ignores case but needs the exact host, so a subdomain of the base host
            // goes to an outside app.
            String baseHost = Uri.parse(Constants.BASE_URL).getHost();
            return scheme != null
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host != null && host.equalsIgnoreCase(baseHost);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Replaces the failing page with a page bundled in the app's assets.
            view.loadUrl("file:///android_asset/networkerror/network.html");
        }

    }
}
