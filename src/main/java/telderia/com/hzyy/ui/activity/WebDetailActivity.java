/*
 * Shows one information item as a backend web page and lets the user favourite it, share it and
 * download its attachments. onCreate reads the item from Intent extras and may record it as read.
 * Each onResume checks the network and the stored GUID token, and the token check's handler loads
 * the page once and then asks the backend for the favourite state. Backend requests are built as
 * "key=value@|@..." strings, encrypted with EncryptAsDoNet and wrapped by
 * HttpClient.generateBaseData, and worker threads report back to Handlers on the main thread. The
 * page calls back through the nativeWebView bridge.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.AttchInfoList;
import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.CheckTokenThread;
import telderia.com.hzyy.thread.CollectThread;
import telderia.com.hzyy.thread.UploadAttchListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ShareUtils;
import telderia.com.hzyy.uitl.ToastUtil;

/**
 * 信息详情：网页显示一条信息（招标动态、招标公告、政策资讯等），可收藏、分享、下载附件。
 * 与报告详情 AnalysisReportDetail 读取相同的参数。
 */
public class WebDetailActivity extends SuperActivity implements OnClickListener {
    /**
     * Bundled asset page shown instead of the item when loading fails, or when there is no network
     * and nothing is loaded yet.
     */
    private static final String ERROR_PAGE = "file:///android_asset/networkerror/network.html";
    /**
     * Maps the moname module code to the screen title; initView falls back to "详情" for any code
     * not listed here.
     */
    private static final HashMap<String, String> TITLES = new HashMap<String, String>();

    static {
        TITLES.put("zbdt", "招标动态详情");
        TITLES.put("zbgg", "招标公告详情");
        TITLES.put("dijiayao", "低价药详情");
        TITLES.put("yibao", "医保详情");
        TITLES.put("jiyao", "基药详情");
        TITLES.put("xinnonghe", "新农合详情");
        TITLES.put("kangjunyao", "抗菌药详情");
        TITLES.put("wujia", "物价详情");
        TITLES.put("otc", "OTC详情");
        TITLES.put("wzgg", "网站公告详情");
        TITLES.put("xmzb", "项目周报详情");
        TITLES.put("zdjk", "重点监控详情");
        TITLES.put("gmp", "GMP详情");
        TITLES.put("tgof", "两保合一详情");
    }

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Every string field starts as "" and extra() keeps it non-null, so the String.replace calls
     * that build request strings never get a null replacement, which would throw.
     */
    private String url = "";
    private String type = "";// 模块代码 moname
    private String pid = "";
    private String keeptitle = "";
    private String modulename = "";// 模块名称 text
    private String collectname = "";
    private String publictime = "";
    private String sourceUrl = "";
    private String sourceName = "";
    private String pkidInfo = "";
    private int clickType = 2;// 0 首页列表 1 栏目列表 2 不改变已读状态
    private boolean isAdjump = false;// 从启动广告打开，离开时进入主界面
    /**
     * Set the first time finish() opens the main screen, so a later finish call does not open it
     * again.
     */
    private boolean mainOpened = false;
    /**
     * True once the item URL has been handed to the WebView. It keeps later token checks from
     * reloading the item and keeps onResume from covering a shown page with the error page.
     */
    private boolean loaded = false;
    /**
     * Starts as "1" when the caller passes iscollect 1. Afterwards it is replaced by the backend's
     * answer and switched by the add and cancel handlers.
     */
    private String state = "0";// 收藏状态 0 未收藏 1 已收藏
    /**
     * The share popup, kept so that onDestroy can dismiss it if it is still showing.
     */
    private PopupWindow pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webdetail);
        Intent intent = getIntent();
        url = extra(intent, "linkUrl");
        type = extra(intent, "moname");
        pid = extra(intent, "pid");
        keeptitle = extra(intent, "title");
        modulename = extra(intent, "text");
        collectname = extra(intent, "collrctName");
        publictime = extra(intent, "time");
        sourceUrl = extra(intent, "sourceurl");
        sourceName = extra(intent, "sourcename");
        pkidInfo = extra(intent, "pkidInfo");
        // The default of 2 leaves the read state alone when the caller sends no click extra.
        clickType = intent.getIntExtra("click", 2);
        isAdjump = intent.getBooleanExtra("isAdjump", false);
        if (intent.getIntExtra("iscollect", 0) == 1) {
            state = "1";
        }
        findView();
        initView();
        // Only taps from a list (0 or 1) record the item as read.
        if (clickType != 2) {
            markRead();
        }
    }

    /**
     * getStringExtra gives null for a missing extra; returning "" instead keeps later replace
     * calls and equals checks from failing.
     */
    private static String extra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value == null ? "" : value;
    }

    /**
     * 记为已读，并通知列表刷新（首页列表 homeclick，栏目列表 clumclick）
     */
    private void markRead() {
        // Records the item only the first time, keyed by pid, so opening the same pid again saves
        // nothing and sends no refresh broadcast.
        ListInfoStateManage manage = ListInfoStateManage
                .getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper());
        if (!manage.isInfoExists(pid)) {
            ListInfoStateItem info = new ListInfoStateItem();
            info.setPkid(pid);
            info.setName(keeptitle);
            info.setTime(DateUtils.getTime());
            info.setClum(type);
            info.setSourceurl(sourceUrl);
            info.setSourcename(sourceName);
            info.setPublishtime(publictime);
            info.setPkidInfo(pkidInfo);
            info.setInfoType(collectname);
            manage.saveUserChannel(info);
            // 0 refreshes the home list and 1 the column list; any other value records the item
            // without a broadcast.
            if (clickType == 0) {
                MyApplication.getAppInstance().sendBroadcast(new Intent("homeclick"));
            } else if (clickType == 1) {
                MyApplication.getAppInstance().sendBroadcast(new Intent("clumclick"));
            }
        }
    }

    private void findView() {
        webView = (WebView) findViewById(R.id.webdetail_webview);
        progressBar = (ProgressBar) findViewById(R.id.webdetail_progress);
    }

    private void initView() {
        String title = TITLES.get(type);
        setActivityTitle(title != null ? title : "详情");
        // The title_more icon opens the favourite and share menu.
        showRightActionBarBtn(R.mipmap.title_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuWindow();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their own
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Uses the same bridge name as VIPServiceListActivity, so backend pages reach both screens
        // under one object name.
        webView.addJavascriptInterface(new JavascriptInterfaceImpl(), "nativeWebView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Follows the VIP screen's rule: backend links load here, and any other link opens
                // outside the app.
                VIPServiceListActivity.loadOrBrowse(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.loadUrl(ERROR_PAGE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Keeps the bar visible while the page loads and hides it once progress reaches
                // 100.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 网页打不开时显示错误页
                if (title != null && (title.contains("网页无法打开") || title.contains("找不到网页"))) {
                    view.stopLoading();
                    view.loadUrl(ERROR_PAGE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from login or from another screen checks the token
        // again.
        if (DeviceUtil.checkNetWorkReady(context)) {
            String guid = sp.getString(ApplicationGlobal.GUID, "");
            // An empty GUID means nobody is logged in. The login screen opens, and the page waits
            // for a later resume that finds a GUID.
            if (guid.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // The thread reports to checktokenHandler; only a message with what 1 loads the
                // page.
                CheckTokenThread tokenThread = new CheckTokenThread(checktokenHandler, guid);
                tokenThread.start();
            }
        } else if (!loaded) {
            // Only while nothing is loaded, so a page already shown is not replaced when the
            // network drops.
            webView.loadUrl(ERROR_PAGE);
        }
        super.onResume();
    }

    /**
     * Created with the activity on the main thread, so its messages run there and may touch the
     * WebView.
     */
    private Handler checktokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The item URL loads only on the first successful check; later resumes only
                // refresh the favourite state.
                if (!loaded) {
                    loaded = true;
                    webView.loadUrl(url);
                }
                checkCollect();
            }
        }
    };

    /**
     * Asks the backend whether this user has favourited pid in module type, and stateHandler
     * stores the answer.
     */
    private void checkCollect() {
        // With userid 7, pid 42 and type zbgg, the plain text becomes
        // "type=collectionstate@|@userid=7@|@pid=42@|@modulename=zbgg" before encryption.
        String data = "type=collectionstate@|@userid={userid}@|@pid={pid}@|@modulename={modulename}";
        data = data.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
        data = data.replace("{pid}", pid);
        data = data.replace("{modulename}", type);
        // The text is encrypted first and then passed to generateBaseData, and "&apptype=android"
        // is appended outside the encrypted part; the favourite, share and attachment requests use
        // the same steps.
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
        new CollectThread(stateHandler, data).start();
    }

    /**
     * Takes resultText as the new state whenever the request reports success. showMenuWindow
     * treats any value other than "0" as favourited.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String result = msg.getData().getString("resultText");
                if (result != null) {
                    state = result;
                }
            }
        }
    };

    /**
     * 右上角菜单：收藏/取消收藏、分享
     */
    private void showMenuWindow() {
        // Each menu entry is a map of an icon resource and a text. Its list position becomes the
        // view id that onClick switches on.
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        // Only "0" shows the add entry; every other state shows the cancel entry.
        if (state.equals("0")) {
            item.put("res", R.mipmap.collect);
            item.put("text", "收藏");
        } else {
            item.put("res", R.mipmap.collect_press);
            item.put("text", "取消收藏");
        }
        items.add(item);
        HashMap<String, Object> item2 = new HashMap<String, Object>();
        item2.put("res", R.drawable.share);
        item2.put("text", "分享");
        items.add(item2);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_inspection_type3, null);
        // The width is 46% of the window. The height is one item height per entry plus the arrow
        // size, so two entries give twice the item height plus the arrow.
        PopupWindow window = new PopupWindow(contentView, (int) (DeviceUtil.getWindowW(this) * 0.46),
                (int) (items.size() * getResources().getDimension(R.dimen.inpsection_addwindow_item_h))
                        + (int) getResources().getDimension(R.dimen.inpsection_addwindow_arrow_wh), true);
        LinearLayout itemsLL = (LinearLayout) contentView.findViewById(R.id.popupwindow_inspection_items);
        LayoutInflater li = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            View v = li.inflate(R.layout.item_popupwindow_inspection_type3, null);
            ImageView resIV = (ImageView) v.findViewById(R.id.item_popupwindow_grid_image);
            TextView textTV = (TextView) v.findViewById(R.id.item_popupwindow_grid_text);
            resIV.setImageResource((Integer) items.get(i).get("res"));
            textTV.setText(items.get(i).get("text").toString());
            // Id 0 is the favourite entry and id 1 is the share entry, matching the cases in
            // onClick. The tag lets onClick close this popup.
            v.setId(i);
            v.setTag(window);
            v.setOnClickListener(this);
            // The last entry hides its divider line.
            if (i == items.size() - 1) {
                v.findViewById(R.id.item_popupwindow_grid_line).setVisibility(View.INVISIBLE);
            }
            itemsLL.addView(v);
        }
        window.setAnimationStyle(R.style.popwindow_anim_style);
        window.setBackgroundDrawable(new PaintDrawable(CommonUtils.getResColor(R.color.transparent)));
        window.setFocusable(true);
        window.setTouchable(true);
        // Places the popup below the action bar, 20 px from the right edge and 24 dp lower; with
        // no action bar it measures from the top.
        int top = getActionBar() != null ? getActionBar().getHeight() : 0;
        window.showAtLocation(webView, Gravity.RIGHT | Gravity.TOP, 20,
                top + CommonUtils.dip2px(this, 24));
    }

    @Override
    public void onClick(View v) {
        // Only the menu entries use this listener, and each carries its popup as its tag.
        PopupWindow window = (PopupWindow) v.getTag();
        switch (v.getId()) {
            case 0:
                // The current state picks the request: "0" adds a favourite with title and module
                // code, and any other value cancels it by category collectname.
                if (state.equals("0")) {
                    String data = "type=addcollection@|@tokenid={tokenid}@|@userid={userid}@|@keepid={keepid}@|@title={title}@|@modulename={modulename}";
                    data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
                    data = data.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
                    data = data.replace("{keepid}", pid);
                    data = data.replace("{title}", keeptitle);
                    data = data.replace("{modulename}", type);
                    data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
                    new CollectThread(addHandler, data).start();
                } else {
                    String data = "type=cancelonecollection@|@tokenid={tokenid}@|@userid={userid}@|@keepid={keepid}@|@category={category}";
                    data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
                    data = data.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
                    data = data.replace("{keepid}", pid);
                    data = data.replace("{category}", collectname);
                    data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
                    new CollectThread(cancelHandler, data).start();
                }
                break;
            case 1:
                showShareWindow();
                break;
            default:
                break;
        }
        // The menu closes after either action, including after the share popup has opened.
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * On success the state becomes "1", so the menu offers cancel next time. Failures go to
     * showErrMessageToast with the message bundle.
     */
    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showLongToast(WebDetailActivity.this, "收藏成功");
                state = "1";
            } else {
                CommonUtils.showErrMessageToast(WebDetailActivity.this, msg.getData(), "收藏失败");
            }
        }
    };

    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showLongToast(WebDetailActivity.this, "取消收藏成功");
                state = "0";
                // A cancelled favourite also closes the screen. That goes through finish() below,
                // which may open the main screen.
                finish();
            } else {
                CommonUtils.showErrMessageToast(WebDetailActivity.this, msg.getData(), "取消收藏失败");
            }
        }
    };

    private void showShareWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        // Full width, content height and focusable, so the back key and outside touches reach it.
        pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // ids and medias pair by index: the i-th layout shares to the i-th SHARE_MEDIA target.
        int[] ids = {R.id.share_qq_layout, R.id.share_qqzone_layout, R.id.share_wechat_layout,
                R.id.share_wechatm_layout};
        final SHARE_MEDIA[] medias = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local on each pass, so every listener keeps its own target.
            final SHARE_MEDIA media = medias[i];
            contentView.findViewById(ids[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(media);
                    pw.dismiss();
                }
            });
        }
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new PaintDrawable(CommonUtils.getResColor(R.color.transparent)));
        // The back key closes only the popup, not the screen.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        pw.showAtLocation(webView, Gravity.BOTTOM, 20, 0);
    }

    private void share(SHARE_MEDIA media) {
        String param = "modulename={modulename}@|@pid={pid}";
        param = param.replace("{modulename}", type);
        param = param.replace("{pid}", pid);
        // The link carries the module code and pid encrypted in the query, in the same way as
        // backend requests; for pid 42 in zbgg the plain text is "modulename=zbgg@|@pid=42".
        String shareurl = Constants.BASE_URL + "/DataDetail/Share?"
                + HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(param)) + "&apptype=android";
        // 朋友圈只显示标题
        String title = media == SHARE_MEDIA.WEIXIN_CIRCLE ? keeptitle : modulename;
        ShareUtils.shareWeb(this, shareurl, title, keeptitle, "", R.mipmap.logoyy, media);
    }

    /**
     * 附件列表：一个附件直接下载，多个附件先选择
     */
    private void uploadAttchData() {
        // Requests the attachment list for pid, and attchHandler picks the next screen from the
        // number of attachments.
        String data = "type=enclosure@|@tokenid={tokenid}@|@modulename={modulename}@|@pid={pid}";
        data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
        data = data.replace("{modulename}", type);
        data = data.replace("{pid}", pid);
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
        new UploadAttchListThread(attchHandler, data).start();
    }

    private Handler attchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what != 1) {
                // A failed request shows the server's resultText, or the no-attachment text when
                // there is none.
                ToastUtil.showLongToast(WebDetailActivity.this, data.getString("resultText", "暂无附件供下载"));
                return;
            }
            ArrayList<AttchInfoList> datalist = data.getParcelableArrayList("succ_data");
            // A null list and an empty list both count as no attachments.
            if (datalist == null || datalist.size() == 0) {
                ToastUtil.showLongToast(WebDetailActivity.this, "暂无附件供下载");
                return;
            }
            // Several attachments go to AttchPreviewActivity as one FileBean. Its name and url
            // fields hold all titles and all urls, each followed by "|", so two files a and b give
            // "a|b|".
            if (datalist.size() > 1) {
                StringBuilder fileTitle = new StringBuilder();
                StringBuilder fileUrl = new StringBuilder();
                for (AttchInfoList attch : datalist) {
                    fileTitle.append(attch.getTitle()).append("|");
                    fileUrl.append(attch.getFileUrl()).append("|");
                }
                FileBean file = new FileBean();
                file.setFileName(fileTitle.toString());
                file.setFileSize("");
                file.setFileUrl(fileUrl.toString());
                Intent intent = new Intent(WebDetailActivity.this, AttchPreviewActivity.class);
                intent.putExtra("item_data", file);
                startActivity(intent);
            } else {
                String fileUrl = datalist.get(0).getFileUrl();
                // The part after the last "/" names the download. A url without "/" keeps the
                // whole string, because lastIndexOf gives -1 and substring then starts at 0.
                String fastName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                String fileType = "other";
                // Only the listed extensions are sorted: images become "png", documents become
                // "txt" and anything else "other". The checks match case, so ".PDF" stays "other".
                if (fileUrl.endsWith(".jpg") || fileUrl.endsWith(".png")) {
                    fileType = "png";
                } else if (fileUrl.endsWith(".txt") || fileUrl.endsWith(".docx")
                        || fileUrl.endsWith(".doc") || fileUrl.endsWith(".xlsx")
                        || fileUrl.endsWith(".xls") || fileUrl.endsWith(".pdf")) {
                    fileType = "txt";
                }
                FileBean file = new FileBean();
                file.setFileName(datalist.get(0).getTitle());
                file.setFastName(fastName);
                file.setFileType(fileType);
                file.setFileUrl(fileUrl);
                file.setType(1); //标注单文件下载
                Intent intent = new Intent(WebDetailActivity.this, Download1Activity.class);
                intent.putExtra("downloadType", 1);
                intent.putExtra("item_data", file);
                startActivity(intent);
            }
        }
    };

    /**
     * 网页调用的方法（nativeWebView）
     */
    public class JavascriptInterfaceImpl {
        JavascriptInterfaceImpl() {
        }

        @JavascriptInterface
        public void openFileDownload(String str) {
            // The request is posted to the main thread before it starts; the other bridge methods
            // start activities straight from the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadAttchData();
                }
            });
        }

        @JavascriptInterface
        public void openNoLimitContent(String str) {
            startActivity(new Intent(WebDetailActivity.this, VIPServiceListActivity.class));
        }

        @JavascriptInterface
        public void openCSContent(String str) {
            startActivity(new Intent(WebDetailActivity.this, CustomerServiceActivity.class));
        }

        @JavascriptInterface
        public void toSource(String source) {
            if (source != null && !source.equals("")) {
                Uri uri;
                if (source.startsWith("http://") || source.startsWith("https://")) {
                    uri = Uri.parse(source);
                } else {
                    uri = Uri.parse("http://" + source);
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                ToastUtil.showLongToast(WebDetailActivity.this, "来源地址无效");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands results to UMShareAPI, so the share library sees what comes back from the share
        // target screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从启动广告打开时，离开详情进入主界面
     */
    @Override
    public void finish() {
        // finish() can run more than once, for example from the back button and from a cancelled
        // favourite; mainOpened makes the main screen open at most once.
        if (isAdjump && !mainOpened) {
            mainOpened = true;
            startActivity(new Intent(this, MainNewFragmentActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the share popup if it is still showing, before the window goes away.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }
}
