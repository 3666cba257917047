/*
 * Shows the detail screen for one report item. The item is identified by the module name and pid
 * passed in the Intent; the screen also handles collecting, rating, sharing and downloading the
 * item. Each onResume checks the stored token on a worker thread. When that check succeeds, three
 * requests start: report detail, praise counts and collection state. Every request follows one
 * pattern: a key=value template joined by "@|@" has its placeholders replaced, passes through
 * EncryptAsDoNet and HttpClient.generateBaseData, and gets "&apptype=android" appended; a thread
 * then posts its result to a dedicated Handler on the main thread. Those handlers update the
 * shared fields state, cstate and noAccess, which later clicks read. When the server's limit info
 * restricts access, a full-screen popup with a web page and a JavaScript bridge covers the
 * content.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.ReportInfoListAdapter;
import telderia.com.hzyy.bean.AttchInfoList;
import telderia.com.hzyy.bean.AttchUrlBean;
import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.bean.ReportList;
import telderia.com.hzyy.bean.ReportNum1Bean;
import telderia.com.hzyy.bean.ReportNumBean;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.CheckTokenThread;
import telderia.com.hzyy.thread.CollectThread;
import telderia.com.hzyy.thread.GetReportDetailThread;
import telderia.com.hzyy.thread.GetReportNumThread;
import telderia.com.hzyy.thread.UploadAttchListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ShareUtils;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.uitl.UrlUtils;
import telderia.com.hzyy.view.ListViewForScrollView;
import telderia.com.hzyy.view.ObservableWebView;

/**
 * 报告详情
 */
public class AnalysisReportDetail extends SuperActivity implements OnClickListener {
    /**
     * Appended to the app's private files directory to form the database and app-cache path for
     * the web view in showPopup.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Replaced by the parsed detail in the main handler; the empty instance only keeps the field
     * non-null before the first response arrives.
     */
    private ReportList reportBean = new ReportList();
    /**
     * Link URL from the "linkUrl" extra; it is only handed to UrlUtils.urladdvalue when a popup
     * menu row is clicked.
     */
    private String url = "";
    /**
     * Module code from the "moname" extra; it picks the screen title in initView and fills the
     * modulename placeholder of every request.
     */
    private String type = "";
    private TextView titleTV;
    private TextView resoureTV;
    private TextView timeTV;

    private ListViewForScrollView listview;
    private ReportInfoListAdapter adapter;

    private LinearLayout zan_ll;
    private LinearLayout my_ll;
    private ImageView zan_iv;
    private ImageView my_iv;
    private TextView zan_tv;
    private TextView my_tv;
    private LinearLayout upload_ll;
    /**
     * Collection state: "0" means not collected, and any other value means collected.
     * collectStateHandler sets it from the server, and the add and cancel handlers set it after
     * success; showInspectionAddWindow and onClick branch on it.
     */
    private String state = "0";
    private PopupWindow pw;
    /**
     * Set to "add" or "cancel" in onClick, according to which collection request was sent.
     */
    private String puttype = "add";
    /**
     * Item id sent as pid or keepid in every request and used as the key of the local read record.
     */
    private String pid = "";
    /**
     * Item title; it is sent as the collection title and used as the share description.
     */
    private String keeptitle = "";
    /**
     * Display text from the "text" extra; it is used as the share title for every platform except
     * WechatMoments.
     */
    private String modulename = "";
    private String publictime = "";
    private String pkidInfo = "";
    private String sourceUrl = "";
    private String sourceName = "";
    /**
     * Category sent with the cancel-collection request and stored as the info type of the local
     * read record.
     */
    private String collectname = "";
    /**
     * Holds the last share link that showShare built.
     */
    private String shareurl = "";

    /**
     * When the extra is missing, this defaults to 2, so onCreate writes no local record.
     */
    private int clickType = 0;// 首页栏目点击类型，0 表示click 1表示searchclick 2表示状态没有变化的不操作
    /**
     * Only the value 2 lets the like and dissatisfied buttons send a rating. praiseCountHandler
     * overwrites it after every count request.
     */
    private int cstate = 1;// 1 表示已赞 2表示尚未评价

    // 下载附件
    private ArrayList<AttchUrlBean> attchData = new ArrayList<AttchUrlBean>();

    private boolean isMoveLeft = false;
    private float mPosX;// 原始x
    private float mPosY;//原始y
    private float mCurPosX;//当前x
    private float mCurPosY;//当前y

    private List<String> imageurl = new ArrayList<String>();
    /**
     * Names and URLs of the attachments from the last attachment response, kept in the same order
     * so that index 0 of each list describes the same file.
     */
    List<String> nameitems = new ArrayList<String>();
    List<String> urlitems = new ArrayList<String>();
    /**
     * Set only in onActivityResult, just before the activity finishes.
     */
    int refreshFlag = 0; //1需要刷新 0不需要刷新
    /**
     * Access limit from the detail response. "no" finishes the page once the block popup closes,
     * and "partial" shows the popup at the bottom of the content and lets a downward swipe close
     * it. The initial value is "no" until the detail response arrives.
     */
    private String noAccess="no";
    private ScrollView scrollView;
    private Button toTopBtn;
    /**
     * Single child of the scroll view; its measured height is compared with the scroll offset to
     * detect the bottom.
     */
    private View contentView;
    /**
     * Scroll offset recorded when scrolling comes to rest.
     */
    private int scrollY=0;
    /**
     * Window height in pixels, read once in onCreate. Three times this value is the scroll depth
     * past which the back-to-top button stays visible.
     */
    private int mScreenHeight=0;
    private GestureDetector mGestureDetector;
    /**
     * Access-limit popup. Once it is non-null, the detail handler skips creating another, so
     * repeated resumes do not stack popups.
     */
    PopupWindow pw1;
    private ObservableWebView webView;
    /**
     * Reads the item's identity and display values from the Intent, shows the loading dialog and
     * wires the views. The dialog is dismissed by whichever response handler runs first. When the
     * caller marks the open as a click (0 or 1), a local read record is stored the first time this
     * pid is seen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_report_detail);
        mScreenHeight=DeviceUtil.getWindowH(this);
        // Every extra is read before findView and initView run, because initView uses type
        // immediately.
        url = getIntent().getStringExtra("linkUrl");
        type = getIntent().getStringExtra("moname");
        pid = getIntent().getStringExtra("pid");
        keeptitle = getIntent().getStringExtra("title");
        modulename = getIntent().getStringExtra("text");
        collectname = getIntent().getStringExtra("collrctName");
        publictime = getIntent().getStringExtra("time");
        sourceUrl = getIntent().getStringExtra("sourceurl");
        sourceName = getIntent().getStringExtra("sourcename");
        clickType = getIntent().getIntExtra("click", 2);
        pkidInfo = getIntent().getStringExtra("pkidInfo");
        // The dialog stays up until one of the response handlers dismisses it.
        ProgressDialogUtil.show1(this);
        findView();
        initView();
        // Click type 2 means the caller wants no change, so the local database is skipped.
        if (clickType != 2) {
            boolean exists = ListInfoStateManage
                    .getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
                    .isInfoExists(pid);
            // A record is written only if the pid is absent from the database, so reopening the
            // same item leaves the first stored time in place.
            if (!exists) {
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
                ListInfoStateManage
                        .getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
                        .saveUserChannel(info);
                // Only a plain click (0) broadcasts "reportClick"; a search click (1) saves the
                // record silently.
                if (clickType == 0) {
                    Intent intent = new Intent("reportClick");
                    MyApplication.getAppInstance().sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Looks up the views. It also sets up the back-to-top button and a touch listener that tracks
     * scrolling after the finger lifts until the position settles, then runs the border check.
     */
    public void findView() {
        titleTV = (TextView) findViewById(R.id.report_detail_title);
        resoureTV = (TextView) findViewById(R.id.report_detail_resoure);
        timeTV = (TextView) findViewById(R.id.report_detail_time);
        listview = (ListViewForScrollView) findViewById(R.id.info_list);
        zan_ll = (LinearLayout) findViewById(R.id.report_zan_layout);
        my_ll = (LinearLayout) findViewById(R.id.report_my_layout);
        zan_iv = (ImageView) findViewById(R.id.report_zan_iv);
        my_iv = (ImageView) findViewById(R.id.report_my_iv);
        zan_tv = (TextView) findViewById(R.id.report_zan_tv);
        my_tv = (TextView) findViewById(R.id.report_my_tv);
        upload_ll = (LinearLayout) findViewById(R.id.report_upload_layout);
        scrollView = (ScrollView) findViewById(R.id.my_scrollView);
        // contentView is taken from the scroll view only once, so later calls keep the same child
        // reference.
        if(contentView  == null) {
            contentView = scrollView.getChildAt(0);
        }
        toTopBtn = (Button) findViewById(R.id.top_btn);
        toTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScroll is posted to the view's queue so it runs after any layout still
                // pending.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                toTopBtn.setVisibility(View.GONE);
            }
        });
        // 底线检测
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Scroll offset seen at the previous poll. It starts at 0 and is carried over between
            // gestures.
            private int lastY = 0;
            // This value tags the polling messages so the handler reacts only to its own messages.
            private int touchEventId = -9983761;
            // Polls the scroll position every 5 ms after a touch ends. A fling keeps changing
            // getScrollY, so polling continues until two readings match. For example, readings of
            // 800, 950, 1010 and 1010 stop at the fourth poll.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Equal readings mean the fling has ended, so the resting position is
                        // handled once.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(touchEventId, scroller),
                                    5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Polling starts only on finger lift, so movement during the drag itself is not
                // evaluated.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    handler.sendMessageDelayed(
                            handler.obtainMessage(touchEventId, v),
                            5);
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling and
                // flinging still work.
                return false;
            }
            // Stores the resting offset and decides whether the top button and the partial-access
            // popup should appear.
            private void handleStop (Object view) {
                Log.i(TAG,"handleStop");
                ScrollView scroller = (ScrollView) view;
                scrollY=scroller.getScrollY();
                doOnBorderListener();
            }
        });
    }

    /**
     * Sets the title from the module code, attaches the attachment list adapter and wires the
     * action bar menu, the two rating buttons and the bottom download bar.
     */
    private void initView() {
        // type comes straight from the "moname" extra and is dereferenced here, so that extra must
        // be supplied. Unknown codes fall through to the generic title.
        if (type.equals("zbdt")) {
            setActivityTitle("招标动态详情");
        } else if (type.equals("zbgg")) {
            setActivityTitle("招标公告详情");
        } else if (type.equals("dijiayao")) {
            setActivityTitle("低价药详情");
        } else if (type.equals("yibao")) {
            setActivityTitle("医保详情");
        } else if (type.equals("jiyao")) {
            setActivityTitle("基药详情");
        } else if (type.equals("xinnonghe")) {
            setActivityTitle("新农合详情");
        } else if (type.equals("kangjunyao")) {
            setActivityTitle("抗菌药详情");
        } else if (type.equals("wujia")) {
            setActivityTitle("物价详情");
        } else if (type.equals("otc")) {
            setActivityTitle("OTC详情");
        } else if (type.equals("fxbg")) {
            setActivityTitle("分析报告详情");
        } else if (type.equals("fafx")) {
            setActivityTitle("方案分析详情");
        } else if (type.equals("jgfx")) {
            setActivityTitle("结果分析详情");
        } else if (type.equals("zcjx")) {
            setActivityTitle("政策解析详情");
        } else if (type.equals("rdts")) {
            setActivityTitle("热点透视详情");
        } else if (type.equals("qghz")) {
            setActivityTitle("全国汇总详情");
        } else if (type.equals("bzhg")) {
            setActivityTitle("本周回顾详情");
        } else if (type.equals("xztx")) {
            setActivityTitle("下周提醒详情");
        } else if (type.equals("hyqk")) {
            setActivityTitle("行业期刊详情");
        } else if (type.equals("wzgg")) {
            setActivityTitle("网站公告详情");
        } else if (type.equals("xmzb")) {
            setActivityTitle("项目周报详情");
        } else if (type.equals("gmp")) {
            setActivityTitle("GMP详情");
        } else if (type.equals("tgof")) {
            setActivityTitle("两保合一详情");
        } else if (type.equals("hyqkzb")) {
            setActivityTitle("行业期刊-周报");
        } else if (type.equals("hyqkyb")) {
            setActivityTitle("行业期刊-月报");
        } else if (type.equals("hyqkjk")) {
            setActivityTitle("行业期刊-季刊");
        } else if (type.equals("hyqkbnk")) {
            setActivityTitle("行业期刊-半年刊");
        } else if (type.equals("hyqknk")) {
            setActivityTitle("行业期刊-年刊");
        } else {
            setActivityTitle("详情");
        }
        // The adapter starts empty; the detail handler fills it when the response lists attachment
        // URLs.
        adapter = new ReportInfoListAdapter(this);
        listview.setAdapter(adapter);
        // The right action bar button opens the collect/share menu built from the current state.
        showRightActionBarBtn(R.mipmap.title_more, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showInspectionAddWindow();
            }
        });

        zan_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A rating is sent only while the user has none (cstate 2). With cstate 1 the
                // click does nothing.
                if (cstate == 1) {
                } else if (cstate == 2) {
                    // insertPraise(0) sends operation "1", the like.
                    insertPraise(0);
                }
            }

        });

        my_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dissatisfied rating also requires cstate 2, and it asks for confirmation
                // first. The second listener only closes the dialog.
                if (cstate == 0) {
                } else if (cstate == 2) {
                    ProgressDialogUtil.showAlertDialogThree(AnalysisReportDetail.this,
                            "您确定不满意?", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // insertPraise(1) sends operation "0", the dissatisfied rating.
                            insertPraise(1);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                        }
                    });

                }
            }

        });
        // 底部下载附件
        upload_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadAttchData();
            }
        });
    }

    /**
     * Asks the server whether the current user has collected this item; collectStateHandler stores
     * the answer in state.
     */
    public void checkCollect() {

        // Each placeholder is filled by a plain string replace, so the values are inserted into
        // the template verbatim.
        String sourcestrData = "type=collectionstate@|@userid={userid}@|@pid={pid}@|@modulename={modulename}";
        sourcestrData = sourcestrData.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
        sourcestrData = sourcestrData.replace("{pid}", pid);
        sourcestrData = sourcestrData.replace("{modulename}", type);
        // Encrypted and wrapped the same way as the other requests, then tagged with the platform
        // before the thread starts.
        String sourceParam = EncryptAsDoNet.encryptAsDoNet(sourcestrData);
        String base = HttpClient.generateBaseData(sourceParam);
        base = base + "&apptype=android";
        CollectThread collectThread = new CollectThread(collectStateHandler, base);
        collectThread.start();
    }

    /**
     * Requests the report detail with the token, both member ids and the item key. The result goes
     * to the main handler, which fills the header, the attachment list and the access limit.
     */
    private void getData() {
        String dataString = "type=analysis@|@tokenid={tokenid}@|@modulename={modulename}@|@pid={pid}@|@member1id={member1id}@|@member2id={member2id}";
        dataString = dataString.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
        dataString = dataString.replace("{modulename}", type);
        dataString = dataString.replace("{pid}", pid);
        dataString = dataString.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
        dataString = dataString.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
        String param = EncryptAsDoNet.encryptAsDoNet(dataString);
        String base = HttpClient.generateBaseData(param);
        base = base + "&apptype=android";
        GetReportDetailThread thread = new GetReportDetailThread(handler, base);
        thread.start();
    }

    /**
     * Requests the praise counts and the user's own rating; praiseCountHandler redraws the rating
     * bar from them.
     */
    private void getzanData() {
        String sourcestrData = "type=splist@|@modulename={modulename}@|@pid={pid}@|@userid={userid}";
        sourcestrData = sourcestrData.replace("{modulename}", type);
        sourcestrData = sourcestrData.replace("{pid}", pid);
        sourcestrData = sourcestrData.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
        String sourceParam = EncryptAsDoNet.encryptAsDoNet(sourcestrData);
        String base = HttpClient.generateBaseData(sourceParam);
        base = base + "&apptype=android";
        GetReportNumThread thread = new GetReportNumThread(praiseCountHandler, base);
        thread.start();
    }

    /**
     * The parameter shadows the collection-state field, which stays untouched. The value 0 maps to
     * operation "1" and any other value to "0"; for example, insertPraise(1) sends "0".
     */
    private void insertPraise(int state) {
        String sourcestrData = "type=spotrecord@|@modulename={modulename}@|@pid={pid}@|@operation={operation}@|@userid={userid}";
        sourcestrData = sourcestrData.replace("{modulename}", type);
        sourcestrData = sourcestrData.replace("{pid}", pid);
        sourcestrData = sourcestrData.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
        if (state == 0) {
            sourcestrData = sourcestrData.replace("{operation}", "1");
        } else {
            sourcestrData = sourcestrData.replace("{operation}", "0");
        }

        String sourceParam = EncryptAsDoNet.encryptAsDoNet(sourcestrData);
        String base = HttpClient.generateBaseData(sourceParam);
        base = base + "&apptype=android";
        CollectThread thread = new CollectThread(praiseHandler, base);
        thread.start();
    }

    /**
     * Builds the action bar menu with two rows, collect or cancel collect followed by share, and
     * shows it near the top-right corner. The rows are dispatched through the activity's own
     * onClick by row index.
     */
    private void showInspectionAddWindow() {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // The first row's icon and text reflect the current collection state, and onClick
        // re-checks state to choose the request.
        if (state.equals("0")) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("res", R.mipmap.collect);
            item.put("text", "收藏");
            items.add(item);
        } else {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("res", R.mipmap.collect_press);
            item.put("text", "取消收藏");
            items.add(item);
        }

        HashMap<String, Object> item2 = new HashMap<String, Object>();
        item2.put("res", R.drawable.share);
        item2.put("text", "分享");
        items.add(item2);
        // init popupwindow view
        View mContentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_inspection_type3, null);
        // The width is 46% of the window width; for example, 1080 px × 0.46 = 496.8, truncated to
        // 496. The height is the row count times the item dimension plus the arrow dimension, so
        // adding a row grows the window.
        PopupWindow window = new PopupWindow(mContentView, (int) (DeviceUtil.getWindowW(this) * 0.46), (int) (
            items.size()
                * getResources().getDimension(R.dimen.inpsection_addwindow_item_h))
                + (int) getResources().getDimension(R.dimen.inpsection_addwindow_arrow_wh), true);

        LinearLayout itemsLL = (LinearLayout) mContentView.findViewById(R.id.popupwindow_inspection_items);
        LayoutInflater li = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            View v = li.inflate(R.layout.item_popupwindow_inspection_type3, null);
            ImageView resIV = (ImageView) v.findViewById(R.id.item_popupwindow_grid_image);
            TextView textTV = (TextView) v.findViewById(R.id.item_popupwindow_grid_text);
            resIV.setImageResource(Integer.parseInt(items.get(i).get("res").toString()));
            textTV.setText(items.get(i).get("text").toString());
            // The row index becomes the view id that onClick switches on (0 collect, 1 share), and
            // the tag carries the window so onClick can dismiss it.
            v.setId(i);
            v.setTag(window);
            v.setOnClickListener(this);
            // Only the last row hides its separator line.
            if (i == (items.size() - 1)) {
                // 最后一个隐藏分隔线
                View lineView = v.findViewById(R.id.item_popupwindow_grid_line);
                lineView.setVisibility(View.INVISIBLE);
            }
            itemsLL.addView(v);
        }

        // The transparent background drawable together with focus lets a touch outside or the back
        // key dismiss the menu.
        window.setAnimationStyle(R.style.popwindow_anim_style);
        window.setBackgroundDrawable(new PaintDrawable(CommonUtils.getResColor(R.color.transparent)));
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        //在右上角显示
        window.showAtLocation((View) this.findViewById(R.id.report_upload_layout),
                Gravity.RIGHT | Gravity.TOP, 20, getActionBar().getHeight()
                        + CommonUtils.dip2px(this, 24));
    }

    /**
     * Shows a full-width sharing sheet at the bottom of the screen. Each of its four targets calls
     * share with its index and then closes the sheet.
     */
    private void showShareWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout qq_ll = (LinearLayout) contentView.findViewById(R.id.share_qq_layout);
        LinearLayout qqzone_ll = (LinearLayout) contentView.findViewById(R.id.share_qqzone_layout);
        LinearLayout wechat_ll = (LinearLayout) contentView.findViewById(R.id.share_wechat_layout);
        LinearLayout wechatm_ll = (LinearLayout) contentView.findViewById(R.id.share_wechatm_layout);
        pw.setContentView(contentView);

        // The indices 0–3 match the cases of getPlatform: QQ, QZone, Wechat, WechatMoments.
        qq_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0);
                pw.dismiss();
            }
        });
        qqzone_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share(1);
                pw.dismiss();
            }
        });
        wechat_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share(2);
                pw.dismiss();
            }
        });
        wechatm_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share(3);
                pw.dismiss();
            }
        });

        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new PaintDrawable(CommonUtils
                .getResColor(R.color.transparent)));
        // Dismissing again from the dismiss callback leaves the window closed.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pw.dismiss();
            }
        });
        // The back key on the sheet's content closes the sheet and is consumed, so the activity's
        // own back handling does not run.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.dismiss();
                    ret = true;
                }
                return ret;
            }
        });
        //在底部显示
        pw.showAtLocation((View) this.findViewById(R.id.report_upload_layout),
                Gravity.BOTTOM, 20, 0);

    }


    /**
     * Each index from 0 to 3 takes the same path. Any other index shares nothing.
     */
    private void share(int which) {
        if (which == 0) {
            showShare(getPlatform(which));
        } else if (which == 1) {
            showShare(getPlatform(which));
        } else if (which == 2) {
            showShare(getPlatform(which));
        } else if (which == 3) {
            showShare(getPlatform(which));
        }
    }

    /**
     * Builds the public share link from the encrypted module name and pid, then opens the share
     * SDK for the chosen platform. A platform string outside the four known ones still sets
     * shareurl but shares nothing.
     */
    private void showShare(String platform) {
        String keeperparam = "modulename={modulename}@|@pid={pid}";
        keeperparam = keeperparam.replace("{modulename}", type);
        keeperparam = keeperparam.replace("{pid}", pid);
        String param = EncryptAsDoNet.encryptAsDoNet(keeperparam);
        String base = HttpClient.generateBaseData(param);
        // The link is the server base URL plus the share path and the wrapped parameters, so it
        // points at the same item as the detail request.
        shareurl = Constants.BASE_URL + "/DataDetail/Share?"
                + base + "&apptype=android";
        if (platform.equals("QQ")) {
            ShareUtils.shareWeb(this,
                    shareurl,
                    modulename,
                    keeptitle,
                    "https://app.portal.example/logoyy.png",
                    R.mipmap.logoyy,
                    SHARE_MEDIA.QQ);
        } else if (platform.equals("QZone")) {
            ShareUtils.shareWeb(this,
                    shareurl,
                    modulename,
                    keeptitle,
                    "https://app.portal.example/logoyy.png",
                    R.mipmap.logoyy,
                    SHARE_MEDIA.QZONE);
        } else if (platform.equals("Wechat")) {
            ShareUtils.shareWeb(this,
                    shareurl,
                    modulename,
                    keeptitle,
                    "https://app.portal.example/logoyy.png",
                    R.mipmap.logoyy,
                    SHARE_MEDIA.WEIXIN);
        } else if (platform.equals("WechatMoments")) {
            // Unlike the other three platforms, moments uses the item title for both the title and
            // the description.
            ShareUtils.shareWeb(this,
                    shareurl,
                    keeptitle,
                    keeptitle,
                    "https://app.portal.example/logoyy.png",
                    R.mipmap.logoyy,
                    SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * Maps 0–3 to the platform names that showShare compares against; any other value yields an
     * empty string.
     */
    private String getPlatform(int which) {

        String platform = "";
        switch (which) {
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
        }
        return platform;
    }

    /**
     * Handles only the rows of the menu popup. Each view given this listener must carry its
     * PopupWindow as its tag, because the window is cast from the tag and dismissed after the
     * switch.
     */
    @Override
    public void onClick(View v) {
        PopupWindow window = (PopupWindow) v.getTag();
        UrlUtils.urladdvalue(url);
        sp.getString(ApplicationGlobal.USERID, "");
        switch (v.getId()) {
            case 0:
                // Collect when state is "0"; otherwise cancel. The result handler updates state,
                // so the menu text matches after the next open.
                if (state.equals("0")) {
                    puttype = "add";
                    String putstrData = "type=addcollection@|@tokenid={tokenid}@|@userid={userid}@|@keepid={keepid}@|@title={title}@|@modulename={modulename}";
                    putstrData = putstrData.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                    putstrData = putstrData.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
                    putstrData = putstrData.replace("{keepid}", pid);
                    putstrData = putstrData.replace("{title}", keeptitle);
                    putstrData = putstrData.replace("{modulename}", type);

                    String putParam = EncryptAsDoNet.encryptAsDoNet(putstrData);
                    String putBase = HttpClient.generateBaseData(putParam);
                    putBase = putBase + "&apptype=android";
                    CollectThread thread1 = new CollectThread(addCollectHandler, putBase);
                    thread1.start();
                } else {
                    // Cancelling sends collectname as the category, and success finishes the
                    // activity.
                    puttype = "cancel";
                    String putstrData = "type=cancelonecollection@|@tokenid={tokenid}@|@userid={userid}@|@keepid={keepid}@|@category={category}";
                    putstrData = putstrData.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
                    putstrData = putstrData.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
                    putstrData = putstrData.replace("{keepid}", pid);
                    putstrData = putstrData.replace("{category}", collectname);
                    String putParam = EncryptAsDoNet.encryptAsDoNet(putstrData);
                    String putBase = HttpClient.generateBaseData(putParam);
                    putBase = putBase + "&apptype=android";
                    CollectThread thread2 = new CollectThread(cancelCollectHandler, putBase);
                    thread2.start();
                }
                break;
            case 1:
                showShareWindow();
                break;
        }
        // The menu closes after either action. For sharing, the sheet was already shown before
        // this dismissal.
        window.dismiss();
    }

    /**
     * Requests the attachment list for this item. It is reached from the bottom bar and from the
     * web page's openFileDownload, and attchHandler opens a preview or download screen from the
     * reply.
     */
    private void uploadAttchData() {
        String dataString = "type=enclosure@|@tokenid={tokenid}@|@modulename={modulename}@|@pid={pid}";
        dataString = dataString.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
        dataString = dataString.replace("{modulename}", type);
        dataString = dataString.replace("{pid}", pid);
        String param = EncryptAsDoNet.encryptAsDoNet(dataString);
        String base = HttpClient.generateBaseData(param);
        base = base + "&apptype=android";
        UploadAttchListThread thread = new UploadAttchListThread(attchHandler, base);
        thread.start();
    }

    /**
     * Receives the report detail. what 1 fills the header, the attachment list and the access
     * limit; what 2 shows an error toast with a default text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    // reportBean stays null when the bundle lacks "succ_data", and then nothing on
                    // screen changes apart from the dialog.
                    reportBean = data.getParcelable("succ_data");
                    if(reportBean != null) {
                        titleTV.setText(reportBean.getModel().getTitle());
                        resoureTV.setText(reportBean.getModel().getSource());
                        timeTV.setText(reportBean.getModel().getBegintime());
                        // The limit value is stored before the popup check below and is read again
                        // by doOnBorderListener and the web view's touch listener.
                        noAccess=reportBean.getModel().getLimitinfo();
                        // Attachments are shown only when the list has entries, so an empty reply
                        // leaves the previous adapter contents in place.
                        attchData = (ArrayList<AttchUrlBean>) reportBean.getUrls();
                        if (attchData.size() > 0) {
                            adapter.setItems(attchData);
                        }
                        // The condition reduces to noAccess equal to "no". The popup opens only if
                        // this screen is in front and none is open yet, because every onResume
                        // reloads the detail.
                        if((noAccess!=null&&!noAccess.equals(""))&&noAccess.equals("no")) {
                             if(CommonUtils.
                                     isShowContextFront(AnalysisReportDetail.this,AnalysisReportDetail.class)) {
                                 if (pw1==null) {
                                     showPopup();
                                 }
                             }
                        }
                    }
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    CommonUtils.showErrMessageToast(AnalysisReportDetail.this,data,"加载消息列表失败!");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Checks the network and then the token on every resume, so the detail, counts and collection
     * state are reloaded each time the screen returns to the foreground. Without a network no
     * request is sent.
     */
    @Override
    protected void onResume() {
        if (DeviceUtil.checkNetWorkReady(context)) {
            String guid = sp.getString(ApplicationGlobal.GUID, "");
            // An empty stored token means no session, so the login screen is opened instead of
            // validating.
            if (guid.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                CheckTokenThread tokenThread = new CheckTokenThread(
                        checktokenHandler, guid);
                tokenThread.start();
            }
        }
        super.onResume();
    }

    /**
     * Only a successful token check (what 1) starts the three loads. They run concurrently, and
     * each reports to its own handler.
     */
    Handler checktokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getData();
                getzanData();
                checkCollect();
            }
        }
    };

    /**
     * Handles the add-collection reply. Success sets state to "1" so the next menu offers cancel;
     * failure only closes the dialog.
     */
    private Handler addCollectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    ToastUtil.showLongToast(AnalysisReportDetail.this, "收藏成功");
                    state = "1";
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the cancel-collection reply. Success resets state to "0" and closes this screen.
     */
    private Handler cancelCollectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    ToastUtil.showLongToast(AnalysisReportDetail.this, "取消收藏成功");
                    state = "0";
                    finish();
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Redraws the rating bar. "succ_data" carries the item's counts and "succ_data1" the current
     * user's rating, and either missing list falls back to the unrated look.
     */
    private Handler praiseCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    // When these lists are present they are read at index 0, so the server must
                    // send at least one entry in each.
                    ArrayList<ReportNumBean> mReportNum = data.getParcelableArrayList("succ_data");
                    ArrayList<ReportNum1Bean> mReportNum1 = data.getParcelableArrayList("succ_data1");
                    if (mReportNum != null) {
                        // Both branches below print the like count, showing "0" for zero. The
                        // dissatisfied count is read but not displayed.
                        int likens = mReportNum.get(0).getPraise();
                        int dislikens = mReportNum.get(0).getUnsatisfy();
                        if (likens != 0) {
                            zan_tv.setText(likens + "");
                        } else {
                            zan_tv.setText("0");
                        }
                    } else {
                        zan_iv.setImageResource(R.mipmap.icon_nzan);
                        zan_tv.setText("0");
                        my_iv.setImageResource(R.mipmap.icon_bmy);
                    }
                    // A state of 1 highlights the like button in red; any other value highlights
                    // the dissatisfied button in green, and cstate keeps that value, which blocks
                    // further rating.
                    if (mReportNum1 != null) {
                        cstate = mReportNum1.get(0).getState();
                        if (cstate == 1) {
                            zan_tv.setTextColor(Color.parseColor("#e71f19"));
                            my_tv.setTextColor(Color.parseColor("#666666"));
                            zan_iv.setImageResource(R.mipmap.icon_zan);
                            my_iv.setImageResource(R.mipmap.icon_bmy);
                        } else {
                            zan_tv.setTextColor(Color.parseColor("#666666"));
                            my_tv.setTextColor(Color.parseColor("#7dbb34"));
                            my_iv.setImageResource(R.mipmap.icon_my);
                            zan_iv.setImageResource(R.mipmap.icon_nzan);

                        }
                    } else {
                        // No rating record means unrated: cstate 2 re-enables both buttons, and
                        // both icons show neutral.
                        cstate = 2;
                        zan_iv.setImageResource(R.mipmap.icon_nzan);
                        my_iv.setImageResource(R.mipmap.icon_bmy);
                    }
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    CommonUtils.showErrMessageToast(AnalysisReportDetail.this,data,"加载消息列表失败!");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * After a rating is stored, the counts are fetched again, which updates cstate and the
     * highlights.
     */
    private Handler praiseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    // Re-fetching instead of changing the counts locally keeps the displayed
                    // numbers equal to the server's.
                    getzanData();
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the attachment list. Several files go to the preview screen as pipe-joined names and
     * URLs; a single file goes straight to the download screen with its short name and a coarse
     * type.
     */
    private Handler attchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    ArrayList<AttchInfoList> datalist = data.getParcelableArrayList("succ_data");
                    // A missing list means the item has no attachments, so only a toast is shown.
                    if (datalist == null) {
                        ToastUtil.showLongToast(AnalysisReportDetail.this, "暂无附件供下载");
                        break;
                    }
                    StringBuffer fileTitle = new StringBuffer();
                    StringBuffer fileUrl = new StringBuffer();
                    // The lists are cleared so that entries from an earlier request do not mix
                    // with this one.
                    if(nameitems.size() > 0) {
                        nameitems.clear();
                    }
                    if(urlitems.size() > 0) {
                        urlitems.clear();
                    }
                    // Each name and URL is followed by "|"; for files a and b the strings become
                    // "a|b|", trailing separator included.
                    for(int i = 0; i < datalist.size(); i++)  {
                        String fileName = datalist.get(i).getTitle();
                        String fileAttch = datalist.get(i).getFileUrl();
                        nameitems.add(fileName);
                        urlitems.add(fileAttch);
                        fileTitle.append(fileName+"|");
                        fileUrl.append(fileAttch+"|");
                    }
                    // The single-file branch reads index 0 of both arrays, so it expects exactly
                    // one entry.
                    if(datalist.size() > 1) {
                        Intent intent = new Intent(AnalysisReportDetail.this,AttchPreviewActivity.class);
                        FileBean file = new FileBean();
                        file.setFileName(fileTitle.toString());
                        file.setFileSize("");
                        file.setFileUrl(fileUrl.toString());

                        intent.putExtra("item_data",file);
                        startActivity(intent);
                    } else {
                        String[] nameStr = nameitems.toArray(new String[nameitems.size()]);
                        String[] urlStr = urlitems.toArray(new String[urlitems.size()]);
                        String fileUrl1 = urlStr[0];
                        // The download name is the text after the last slash; for example,
                        // "dir/sub/report.pdf" gives "report.pdf".
                        String fastName = fileUrl1.substring(fileUrl1.lastIndexOf("/")+1,fileUrl1.length());
                        String fileType = "other";
                        // The extension check is case-sensitive: .jpg and .png map to "png", the
                        // listed document types to "txt", and everything else, including
                        // upper-case extensions, to "other".
                        if (fileUrl1.endsWith(".jpg") || fileUrl1.endsWith(".png")) {
                            fileType = "png";
                        } else if (fileUrl1.endsWith(".txt") || fileUrl1.endsWith(".docx") ||
                                fileUrl1.endsWith(".doc") || fileUrl1.endsWith(".xlsx") || fileUrl1.endsWith(".xls")
                                || fileUrl1.endsWith(".pdf")) {
                            fileType = "txt";
                        }
                        Intent intent = new Intent(AnalysisReportDetail.this,Download1Activity.class);
                        FileBean file = new FileBean();
                        file.setFileName(nameStr[0]);
                        file.setFastName(fastName);
                        file.setFileType(fileType);
                        file.setFileUrl(fileUrl1);
                        file.setType(1); //标注单文件下载
                        intent.putExtra("downloadType",1);
                        intent.putExtra("item_data",file);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    ToastUtil.showLongToast(AnalysisReportDetail.this,
                            data.getString("resultText"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stores the server's collection state, which showInspectionAddWindow and onClick compare with
     * "0".
     */
    private Handler collectStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    state = data.getString("resultText");
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The request and result code pair 101/32 marks the page for refresh and closes it. Every
     * result is forwarded to the share SDK so its callbacks complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 指定请求返回后标记刷新并关闭页面
        if(resultCode == 32 && requestCode == 101) {
            refreshFlag = 1;
            finish();
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after scrolling settles. At the bottom it shows the top button and, for partial access,
     * the limit popup. Above the bottom, the button stays hidden within three screen heights and
     * shows beyond them.
     */
    private void doOnBorderListener() {
        // The bottom is reached when the scrolled offset plus the viewport height covers the
        // content height; for example, 1500 + 1800 ≥ 3300.
        if (contentView != null && contentView.getMeasuredHeight() <=
                scrollView.getScrollY() + scrollView.getHeight()) {
            // 底部 显示按钮
            toTopBtn.setVisibility(View.VISIBLE);
            // For partial access the popup is shown each time the bottom is reached, since this
            // path does not check pw1 first.
            if((noAccess!=null&&!noAccess.equals(""))&&noAccess.equals("partial")) {
                showPopup();
            }
            Log.i(TAG, "bottom");
        } else if (scrollView.getScrollY() <= mScreenHeight*3) {
            // 顶部 隐藏按钮
            toTopBtn.setVisibility(View.GONE);
            Log.i(TAG, "top");
        } else if(scrollView.getScrollY() > mScreenHeight*3) {
            toTopBtn.setVisibility(View.VISIBLE);
            Log.i(TAG, "test");
        }
    }
    /**
     * Opens a full-screen popup whose web view loads the no-access page. The page can call back
     * through the nativeWebView bridge, and dismissing the popup closes this screen when access is
     * "no".
     */
    private void showPopup(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.noaccesspopup_layout, null);
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole screen below
        // its anchor.
        pw1 = new PopupWindow(contentView,-1, -1, true);
        webView=(ObservableWebView) contentView.findViewById(R.id.scorllableWebview);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The page address is the server base URL plus the no-access page path.
        webView.loadUrl(Constants.BASE_URL + "/NoLimit/NoAccess.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
	    /*web Setting 缓存设置*/
        webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        // js 处理
        webView.addJavascriptInterface(new JavascriptImgInterface(), "nativeWebView");
        // Every navigation goes to VIPServiceListActivity.loadOrBrowse. Returning true keeps the
        // web view from loading the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VIPServiceListActivity.loadOrBrowse(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClientBase());
        // Tracks the vertical distance of a gesture to detect a downward swipe. The listener
        // returns false, except when it dismisses the popup, so the web view still scrolls.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的坐标
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 记录移动时的坐标
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A downward move of more than 25 px counts as a swipe; for example, down
                        // at y 100 and last move at y 140 gives 40. Only partial access lets that
                        // swipe close the popup.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向下滑动
                            if((noAccess!=null&&!noAccess.equals(""))&&noAccess.equals("partial")) {
                                pw1.dismiss();
                                return true;
                            }
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向上滑动
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        pw1.setContentView(contentView);
        pw1.setBackgroundDrawable(new PaintDrawable());
        pw1.setFocusable(true);
        pw1.setAnimationStyle(R.style.take_photo_anim);
        // For "no" access, closing the popup by any means also finishes the activity, so the
        // blocked content never stays visible.
        pw1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pw1.dismiss();
                if ((noAccess != null) && !noAccess.equals("")) {
                    if(noAccess.equals("no")) {
                        AnalysisReportDetail.this.finish();
                    }
                }
            }
        });
        // The popup is anchored below the common action bar layout.
        pw1.showAsDropDown(findViewById(R.id.common_actionbar_layout));
    }
    /**
     * Back closes the screen with a slide transition in place of the default animation, then
     * passes the key on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){   //如果返回键按下
            finish();  //finish当前activity
            overridePendingTransition(R.anim.slide_right_to_left, R.anim.slide_left_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge exposed to the popup page as "nativeWebView". The page's script calls these methods,
     * and each method ignores its string argument except toSource.
     */
    public class JavascriptImgInterface {
        JavascriptImgInterface() {
        }

        /**
         * Starts the same attachment request as the bottom download bar.
         */
        @JavascriptInterface
        public void openFileDownload(String str) {
            uploadAttchData();
        }
        @JavascriptInterface
        public void openNoLimitContent(String str) {
            Intent i = new Intent(AnalysisReportDetail.this,VIPServiceListActivity.class);
            startActivity(i);
        }
        @JavascriptInterface
        public void openCSContent(String str){
            Intent i = new Intent(AnalysisReportDetail.this,CustomerServiceActivity.class);
            startActivity(i);
        }
        /**
         * Opens the given source address in an external viewer. A null or empty address shows a
         * toast instead.
         */
        @JavascriptInterface
        public void toSource(String source) {
            if (source != null && !source.equals("")) {
                Uri uri;
                if (source.contains("http://") || source.contains("https://")) {
                    uri = Uri.parse(source);
                } else {
                    uri = Uri.parse("http://" + source);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                ToastUtil.showLongToast(AnalysisReportDetail.this, "来源地址无效");
            }
        }
    }

    /**
     * 处理网页标题，网页打不开时显示错误页
     */
    private class WebChromeClientBase extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //获取Web页中的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page title containing either "page cannot be opened" phrase or the "page not
            // found" phrase makes the web view stop loading and show the bundled network error
            // page instead.
            super.onReceivedTitle(view, title);
            //判断是否显示错误信息，并实现跳转
            String pnotfound = "网页无法打开";
            String pnotfound1 = "找不到网页";

            if (title.contains(pnotfound) || title.contains(pnotfound1)) {
                view.stopLoading();
                view.loadUrl("file:///android_asset/networkerror/network.html");
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * Defers to the default behavior, so multiple-window support enabled in showPopup opens no
         * new window through this client.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }
}
