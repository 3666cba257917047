/*
 * Hosts one web page in a WebView as a tab of MainFragmentActivity. newInstance stores a tag and a
 * URL as arguments, onCreate reads them, and onCreateView sets up the WebView with JavaScript and
 * a bridge named "AndroidWebView", then loads the URL. The private webViewClient handles every
 * navigation. Login URLs open LoginActivity and finish the host activity. Detail links open
 * DetailActivity. Other hosts open in the browser. Same-site URLs that match a menu are handed to
 * that menu's HomeFragment, whose tab is then selected; anything else loads here. Load errors show
 * a bundled error page.
 */
package telderia.com.hzyy.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import telderia.com.hzyy.JsInterface;
import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.DetailActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MainFragmentActivity;
import telderia.com.hzyy.ui.view.AVLoadingIndicatorView;
import telderia.com.hzyy.uitl.Tool;

public class HomeFragment extends Fragment {

    private static final String ARG_TAG = "tag";
    private static final String ARG_URL = "url";

    private String tag;
    private String url;

    private WebView webView;
    private AVLoadingIndicatorView avi;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String tag, String url) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        args.putString(ARG_URL, url);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tag and url stay null.
        if (getArguments() != null) {
            tag = getArguments().getString(ARG_TAG);
            url = getArguments().getString(ARG_URL);
        }
    }
    /**
     * Only works after onCreateView has run, since webView is assigned there and is null before.
     */
    public void setWebViewUrl(String s) {



        webView.loadUrl(s);
    }
    /**
     * The tag is compared with menu names to find which fragment belongs to a menu.
     */
    public String GetFragTag(){

        return  tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=  inflater.inflate(R.layout.fragment_home, container, false);
        webView = (WebView) view.findViewById(R.id.webview1);
        avi=(AVLoadingIndicatorView)view.findViewById( R.id.avi);
        avi.setIndicator("");

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);//启用JS脚本
        // Every page is fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Page scripts reach JsInterface as window.AndroidWebView.
        webView.addJavascriptInterface(new JsInterface(getContext(),webView),"AndroidWebView");
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading indicator is hidden once a page reports 100% progress.
                if(newProgress>=100){
                    avi.hide();
                }
            }
        });
        webView.loadUrl(url);

        return  view;
    }
    private class webViewClient extends WebViewClient
    {


        /**
         * This method always returns true, so the WebView never loads the URL by itself; each
         * branch must load it explicitly or send it elsewhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //页面加载前执行


            if(url.toLowerCase().contains("login/login")){//如果包含login到登录页面

                // A token failure also shows a toast and logs out before the login screen is
                // opened.
                if(url.toLowerCase().contains("tokenfailed")){
                    Tool.initToast(HomeFragment.this.getContext(),"请重新登录");
                    MyApplication.LogOut();
                }
                // The class name check keeps a second login screen from opening when one is
                // already running.
                if(!MyApplication.isActivityRunning(HomeFragment.this.getContext(),"telderia.com.hzyy.ui.activity.LoginActivity")){

                    startActivity(new Intent(HomeFragment.this.getContext(), LoginActivity.class));
                }

                // The host activity is finished whether or not a login screen was started.
                HomeFragment.this.getActivity().finish();
            }else if(url.toLowerCase().contains("&detail=hzwapp")){
                // Takes the query after '?'. Any parameter whose name starts with "id" or "type"
                // counts, ignoring case, and a later match overwrites an earlier one. For example,
                // "x?id=5&type=news&detail=hzwapp" gives Id "5" and type "news".
                String[]temps = url.split("[?]");
                String[] vars = temps[1].split("&");
                String Id = "";
                String type = "";
                for(String s:vars){
                    if (s.toLowerCase().startsWith("id")) {
                        Id = s.split("=", -1)[1];
                    }
                    if (s.toLowerCase().startsWith("type")) {
                        type = s.split("=", -1)[1];
                    }
                }
                // DetailActivity opens only when both values were found.
                if(!Id.equals("")&&!type.equals("")){
                    Intent intent = new Intent(HomeFragment.this.getContext(), DetailActivity.class);
                    intent.putExtra("id", Id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }else{
                    Tool.initToast(HomeFragment.this.getContext(),"无法打开该信息！");
                }

            }
            else if (!(url + "/").startsWith(Constants.BASE_URL + "/")) {
                // a page of another host opens in the browser, away from the "AndroidWebView" bridge
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            else {

                //判断当前页面是否相石主页
                if (url != null) {
                    //当前url与主页不同，定位到主页位置
                    for (int i = 0; i < MainFragmentActivity.menus.size(); i++) {

                        for (int j = 0; j < MainFragmentActivity.menus.get(i).getMenuurl().size(); j++) {
                            // Menu URLs are lowercased and matched as substrings of the lowercased
                            // URL.
                            String menuUrl = MainFragmentActivity.menus.get(i).getMenuurl().get(j).toLowerCase();
                            if (url.toLowerCase().contains(menuUrl)) {
                                MainFragmentActivity mainActivity = (MainFragmentActivity) HomeFragment.this.getActivity();
                                HomeFragment homefragment = null;
                                // Finds the tab fragment whose tag equals the menu's name.
                                for (HomeFragment hFragment : MainFragmentActivity.fragments) {
                                    if ( hFragment.GetFragTag().equals(MainFragmentActivity.menus.get(i).getMenuname())) {
                                        homefragment = hFragment;
                                        break;
                                    }
                                }
                                // no tab for this menu: try the next menu url
                                if (homefragment == null) {
                                    continue;
                                }
                                // The matching tab's WebView loads the URL; that tab can be this
                                // same fragment.
                                homefragment.setWebViewUrl(url);
                                // Brings the menu's tab to the front, and returning here skips the
                                // fallback load below.
                                mainActivity.setTabSelection(i);
                                return true;
                            }
                        }
                    }
                    // No menu matched, so the page loads in this WebView.
                    view.loadUrl(url);
                }
            }
            //返回true  不再执行其他事件
            return true;

        }



        //页面加载出错执行
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            //页面加载错误时，加载错误提示页面
            view.loadUrl("file:///android_asset/networkerror/network.html");

        }
    }

}
