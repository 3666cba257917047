/*
 * Runs the home screen. It shows an image carousel, a grid of the user's channels read from the
 * local database, a rotating one-line schedule ticker and a paged news list inside a
 * pull-to-refresh scroll view. onCreateView wires the views and listeners, starts three
 * worker-thread loads and registers a broadcast receiver; each thread reports to its own Handler,
 * which fills adlist, the news adapter or tickerList on the main thread. onStart starts two
 * schedulers that post to handlerPic and handlerTicker to advance the carousel and ticker, and
 * onStop shuts them down. Taps on news rows, carousel pages and ticker items build one placeholder
 * parameter string, encrypt it and open a detail screen, sending users without a stored user id to
 * login first.
 */
package telderia.com.hzyy.ui.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.HomeChannelListAdapter;
import telderia.com.hzyy.adapter.HomeInfoListAdapter;
import telderia.com.hzyy.adapter.HomeViewPagerAdapter;
import telderia.com.hzyy.bean.HomeADInfoList;
import telderia.com.hzyy.bean.HomeChannelItem;
import telderia.com.hzyy.bean.HomeChannelManage;
import telderia.com.hzyy.bean.HomeInfoList;
import telderia.com.hzyy.bean.ScheduleList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.HomeADListThread;
import telderia.com.hzyy.thread.HomeInfoListThread;
import telderia.com.hzyy.thread.HomeScollDataListThread;
import telderia.com.hzyy.ui.activity.AnalysisReportDetail;
import telderia.com.hzyy.ui.activity.BrowseHistoryActivity;
import telderia.com.hzyy.ui.activity.CustomerServiceActivity;
import telderia.com.hzyy.ui.activity.DrugSuperviseActivity;
import telderia.com.hzyy.ui.activity.HomeChannelActivity;
import telderia.com.hzyy.ui.activity.HomeSearchActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.MyAttentionActivity;
import telderia.com.hzyy.ui.activity.MyCollectListActivity;
import telderia.com.hzyy.ui.activity.MyFileActivity;
import telderia.com.hzyy.ui.activity.QRShareActivity;
import telderia.com.hzyy.ui.activity.ScheduleActivity;
import telderia.com.hzyy.ui.activity.TenderFileActivity;
import telderia.com.hzyy.ui.activity.TestActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.ui.activity.WebSiteMenuActivity;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.ChildViewPager;
import telderia.com.hzyy.view.ListViewForScrollView;
import telderia.com.hzyy.view.MyGridView;
import telderia.com.hzyy.view.ScrollViewListener;
import telderia.com.hzyy.view.pullview.ControlTransparentScrollView;
import telderia.com.hzyy.view.pullview.PullRefreshUtil;
import telderia.com.hzyy.view.pullview.PullRefreshView;
import telderia.com.hzyy.view.pullview.TitleManager;
import telderia.com.hzyy.zxing.CaptureActivity;

/**
 * Acts as the click listener for the scan icon and search box, as the scroll listener that fades
 * the title bar, and as the pull view's external listener that hides or shows the top bar.
 */
public class HomeNewFragment extends SuperFragment implements View.OnClickListener, ScrollViewListener, PullRefreshView.OnChangeExternalListener {
  private HomeChannelListAdapter homeChannelListAdapter;
  /**
   * Preferences read for the stored user id. An empty USERID is treated throughout as "not logged
   * in" and redirects to LoginActivity.
   */
  private SharedPreferences sp = MyApplication.getSharePre();
  /**
   * Replaced on each initColumnData call. Its size also fixes the grid position of the trailing
   * add-channel tile (see isShowAddItem).
   */
  private List<HomeChannelItem> userChannelList = new ArrayList<HomeChannelItem>();
  private List<HomeChannelItem> otherChannelList = new ArrayList<HomeChannelItem>();
  /**
   * Carousel page that handlerPic shows next. ScrollTask advances it on the scheduler thread, and
   * handlerPic reads it on the main thread.
   */
  private int currentItem = 0;
  /**
   * Carousel data. topListHandler replaces the whole list, and ScrollTask uses its size to wrap
   * currentItem.
   */
  ArrayList<HomeADInfoList> adlist = new ArrayList<HomeADInfoList>();
  /**
   * Schedule entries for the ticker. tickerListHandler replaces the list only when a reply carries
   * data, so a failed reload keeps the old entries.
   */
  ArrayList<ScheduleList> tickerList = new ArrayList<ScheduleList>();
  /**
   * Index of the ticker entry that handlerTicker loads next, kept within tickerList by
   * TickerScrollTask's modulo.
   */
  private int tickerItem = 0;
  private int pageIndex = 1;
  private int total = 0;
  private int oldPosition = 0;
  /**
   * Flag handed to the channel adapter with userChannelList. initColumnData sets it from the
   * channels' isNew values.
   */
  private int showNew = 0;
  /**
   * Next news page to request, starting at 1. A pull-down resets it to 1, setListFootLisenter
   * increments it after each non-null reply, and newsListHandler steps it back after an empty
   * reply beyond page 1.
   */
  private int currentPage = 1;
  private MyGridView gridView;
  LinearLayout layoutImg;
  private ChildViewPager mViewPaper;
  HomeViewPagerAdapter pagerAdapter;
  /**
   * Created fresh in each onStart and shut down in onStop, so between those calls this always
   * refers to a running executor.
   */
  private ScheduledExecutorService scheduledExecutorService;
  private ScheduledExecutorService tickerExecutorService;
  /**
   * One indicator dot per carousel page, in page order; onPageSelected marks only the dot at the
   * selected index.
   */
  private List<ImageView> iconViews;
  /**
   * Two-child switcher used as the ticker. handlerTicker fills the hidden child and then flips to
   * it.
   */
  private ViewSwitcher mViewSwitcher;
  public HomeInfoListAdapter infoListAdapter;
  private ListViewForScrollView listview;
  private TextView tvnone;
  private ControlTransparentScrollView mScrollView;
  private PullRefreshView mRefreshView;
  private ImageView scanIV;
  private EditText searchEd;
  private View mAlphaView;
  /**
   * Owns the title bar's look. onScrollChanged switches it between its initial and scrolled states
   * and sets its alpha.
   */
  private TitleManager manager;
  private RelativeLayout rl_top;
  /**
   * Request code for the channel editor. onActivityResult acts only on results that carry this
   * code.
   */
  public static final int CHANNELREQUEST = 1;
  private RelativeLayout mine_user_layout;
  private int titleHeight = 0;
  private int imageHeight = 0;
  /**
   * Scroll offset in pixels. Below it the title bar keeps its initial state with alpha 0.
   */
  private final int THRESHOLD_VALUE = 55;
  /**
   * Created once and kept, so re-creating the view reuses the same receiver object; onDestroy
   * unregisters it.
   */
  private UpMessageReceiver mUpMessageReceiver;
  /**
   * The s_ fields hold the ticker entry that handlerTicker loaded last. The ticker's click
   * listener reads them when tapped, not when the listener was attached.
   */
  private String s_areaName = "";
  private String s_content = "";
  private String s_rowid = "";
  private String s_text = "";
  private String s_time = "";
  private String s_sourceurl = "";
  private String s_sourcename = "";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // TAG comes from SuperFragment and tags the scroll logging in onScrollChanged.
    TAG = "HomeNewFragment";
  }

  @TargetApi(23)
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_home1, null);
    rl_top = (RelativeLayout) view.findViewById(R.id.home_titlelayout);
    mRefreshView = (PullRefreshView) view.findViewById(R.id.refresh_view);
    mScrollView = (ControlTransparentScrollView) view.findViewById(R.id.scrollView);
    mAlphaView = view.findViewById(R.id.alpha_view);
    scanIV = (ImageView) view.findViewById(R.id.home_scan);
    searchEd = (EditText) view.findViewById(R.id.home_allsearchEt);
    mViewPaper = (ChildViewPager) view.findViewById(R.id.home_viewpager);
    layoutImg = (LinearLayout) view.findViewById(R.id.home_viewpager_index_layout);
    gridView = (MyGridView) view.findViewById(R.id.grid_view);
    mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.home_switcher);
    listview = (ListViewForScrollView) view.findViewById(R.id.info_list);
    tvnone = (TextView) view.findViewById(R.id.tv_none);
    // The manager gets the alpha overlay, scan icon, search box and top layout. initState gives
    // them the same look onScrollChanged restores whenever the offset is under THRESHOLD_VALUE.
    manager = new TitleManager(getActivity(), mAlphaView, scanIV, searchEd, rl_top);
    manager.initState();
    // The adapter starts empty. newsListHandler fills it with setItems for page 1 and addItems for
    // later pages.
    infoListAdapter = new HomeInfoListAdapter(getActivity());
    listview.setAdapter(infoListAdapter);
    // Grid positions 0 to size-1 are the user's channels; the position just past them is the
    // add-channel tile.
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (isShowAddItem(position)) //添加频道
        {
          Intent intent_channel = new Intent(getActivity(), HomeChannelActivity.class);
          // onActivityResult only reacts when the request code is CHANNELREQUEST.
          startActivityForResult(intent_channel, CHANNELREQUEST);
        }
        else
        {
          // The tapped channel is read from the adapter's own data at the same position, so the
          // adapter list and userChannelList must stay in step.
          HomeChannelItem bean = homeChannelListAdapter.getData().get(position);
          // Dispatches on the channel id. Ids 1 to 11 each have a fixed destination and any other
          // id opens TestActivity. All ids except 2, 8 and 9 first require a stored user id.
          if (bean.getId() == 1)
          {
            Intent intent = new Intent();
            // With no stored user id the login screen opens instead. It gets isFirst=1 and
            // FLAG_ACTIVITY_CLEAR_TOP, as every login redirect from the grid does.
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), TenderFileActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 2)
          {
            // The cast assumes MainNewFragmentActivity hosts this fragment; any other host throws
            // ClassCastException. onActivityResult makes the same tab switch for result code 33.
            MainNewFragmentActivity parentac = (MainNewFragmentActivity) getActivity();
            parentac.setTabSelection(getString(R.string.home_menu_hzreport_string), 3);
          }
          else if (bean.getId() == 3)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              // ScheduleActivity receives an "index" extra of 0; none of the other grid
              // destinations gets one.
              intent.putExtra("index", 0);
              intent.setClass(getActivity(), ScheduleActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 4)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), MyFileActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 5)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), MyAttentionActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 6)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), MyCollectListActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 7)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), CustomerServiceActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 8)
          {
            // Ids 8 and 9 open their screens without a login check.
            Intent intent = new Intent(getActivity(), QRShareActivity.class);
            startActivity(intent);
          }
          else if (bean.getId() == 9)
          {
            Intent intent = new Intent(getActivity(), BrowseHistoryActivity.class);
            startActivity(intent);
          }
          else if (bean.getId() == 10)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), WebSiteMenuActivity.class);
            }
            startActivity(intent);
          }
          else if (bean.getId() == 11)
          {
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), DrugSuperviseActivity.class);
            }
            startActivity(intent);
          }
          else
          {
            // Every id not handled above lands here, behind the same login check.
            Intent intent = new Intent();
            if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
            {
              intent.setClass(getActivity(), LoginActivity.class);
              intent.putExtra("isFirst", 1);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
              intent.setClass(getActivity(), TestActivity.class);
            }
            startActivity(intent);
          }
        }
      }
    });
    // Opens the detail page for a tapped news row, or the login screen when no user id is stored.
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
      {
        // This path reads the same preferences through MyApplication, and its login redirect
        // carries no isFirst extra, unlike the grid's.
        if (MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "").equals(""))
        {
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
        else
        {
          // Each getter re-reads row i from the adapter's current data.
          String rowid = infoListAdapter.getData().get(i).getPkid();
          String pkidinfo = infoListAdapter.getData().get(i).getPkidInfo();
          String keeptitle = infoListAdapter.getData().get(i).getTitle();
          int iscollect = infoListAdapter.getData().get(i).getPay();
          String text = infoListAdapter.getData().get(i).getInfotype();
          String time = infoListAdapter.getData().get(i).getPublishdate();
          String sourcename = infoListAdapter.getData().get(i).getSource();
          String sourceurl = infoListAdapter.getData().get(i).getOriginalurl();
          String data = "";
          String moname = "";
          // Parameters are key=value pairs joined by "@|@". Each brace placeholder is later
          // swapped in with String.replace.
          data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}@|@member2id={member2id}";
          // The info-type label picks the module name. Some labels must match exactly (equals) and
          // others match as substrings (contains). The first matching branch wins, so a label
          // holding one of the earlier substrings never reaches a later branch. If nothing
          // matches, the {modulename} placeholder stays in the string and moname stays empty.
          if (text.equals("招标动态"))
          {
            data = data.replace("{modulename}", "zbdt");
            moname = "zbdt";
          }
          else if (text.equals("招标公告"))
          {
            data = data.replace("{modulename}", "zbgg");
            moname = "zbgg";
          }
          else if (text.contains("低价药"))
          {
            data = data.replace("{modulename}", "dijiayao");
            moname = "dijiayao";
          }
          else if (text.contains("医保"))
          {
            data = data.replace("{modulename}", "yibao");
            moname = "yibao";
          }
          else if (text.contains("基药"))
          {
            data = data.replace("{modulename}", "jiyao");
            moname = "jiyao";
          }
          else if (text.contains("新农合"))
          {
            data = data.replace("{modulename}", "xinnonghe");
            moname = "xinnonghe";
          }
          else if (text.contains("抗菌药"))
          {
            data = data.replace("{modulename}", "kangjunyao");
            moname = "kangjunyao";
          }
          else if (text.contains("物价"))
          {
            data = data.replace("{modulename}", "wujia");
            moname = "wujia";
          }
          else if (text.contains("OTC"))
          {
            data = data.replace("{modulename}", "otc");
            moname = "otc";
          }
          else if (text.equals("分析报告"))
          {
            data = data.replace("{modulename}", "fxbg");
            moname = "fxbg";
          }
          else if (text.equals("方案分析"))
          {
            data = data.replace("{modulename}", "fafx");
            moname = "fafx";
          }
          else if (text.equals("结果分析"))
          {
            data = data.replace("{modulename}", "jgfx");
            moname = "jgfx";
          }
          else if (text.equals("政策解析"))
          {
            data = data.replace("{modulename}", "zcjx");
            moname = "zcjx";
          }
          else if (text.equals("热点透视"))
          {
            data = data.replace("{modulename}", "rdts");
            moname = "rdts";
          }
          else if (text.equals("全国汇总"))
          {
            data = data.replace("{modulename}", "qghz");
            moname = "qghz";
          }
          else if (text.equals("本周回顾"))
          {
            data = data.replace("{modulename}", "bzhg");
            moname = "bzhg";
          }
          else if (text.equals("下周提醒"))
          {
            data = data.replace("{modulename}", "xztx");
            moname = "xztx";
          }
          else if (text.equals("行业期刊"))
          {
            data = data.replace("{modulename}", "hyqk");
            moname = "hyqk";
          }
          else if (text.equals("网站公告"))
          {
            data = data.replace("{modulename}", "wzgg");
            moname = "wzgg";
          }
          else if (text.equals("项目周报"))
          {
            data = data.replace("{modulename}", "xmzb");
            moname = "xmzb";
          }
          else if (text.equals("重点监控"))
          {
            data = data.replace("{modulename}", "zdjk");
            moname = "zdjk";
          }
          else if (text.equals("GMP"))
          {
            data = data.replace("{modulename}", "gmp");
            moname = "gmp";
          }
          else if (text.equals("两保合一"))
          {
            data = data.replace("{modulename}", "tgof");
            moname = "tgof";
          }
          else if (text.equals("行业期刊-周报"))
          {
            data = data.replace("{modulename}", "hyqkzb");
            moname = "hyqkzb";
          }
          else if (text.equals("行业期刊-月报"))
          {
            data = data.replace("{modulename}", "hyqkyb");
            moname = "hyqkyb";
          }
          else if (text.equals("行业期刊-季刊"))
          {
            data = data.replace("{modulename}", "hyqkjk");
            moname = "hyqkjk";
          }
          else if (text.equals("行业期刊-半年刊"))
          {
            data = data.replace("{modulename}", "hyqkbnk");
            moname = "hyqkbnk";
          }
          else if (text.equals("行业期刊-年刊"))
          {
            data = data.replace("{modulename}", "hyqknk");
            moname = "hyqknk";
          }
          // The token is the stored GUID, or an empty string when none is stored.
          data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
          // These replaces run after the module name, so the user id and ids cannot be re-matched
          // as a {modulename} placeholder.
          data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "")).replace("{pid}", rowid).replace("{pkidinfo}", pkidinfo);
          data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
          data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
          // The readable parameter string is kept before encryption and passed on as linkUrl1.
          String linkurl = data;
          // The filled string is encrypted, wrapped by generateBaseData and given an apptype
          // suffix, then appended to the detail path below.
          data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
          data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
          Intent intent = new Intent(getActivity(), WebDetailActivity.class);
          intent.putExtra("linkUrl", data);
          intent.putExtra("linkUrl1", linkurl);
          intent.putExtra("moname", moname);
          intent.putExtra("pid", rowid);
          intent.putExtra("title", keeptitle);
          intent.putExtra("text", text);
          // Only this path passes the row's pay value as iscollect; the carousel and ticker paths
          // always pass 0.
          intent.putExtra("iscollect", iscollect);
          intent.putExtra("collrctName", text);
          intent.putExtra("time", time);
          intent.putExtra("sourceurl", sourceurl);
          intent.putExtra("sourcename", sourcename);
          // Only the news-list path sets "click" and "pkidInfo" extras and passes real source name
          // and URL values.
          intent.putExtra("click", 0);
          intent.putExtra("pkidInfo", pkidinfo);
          startActivity(intent);
        }
      }
    });
    // This must run before onStart starts the ticker scheduler, because handlerTicker looks up
    // views inside the children that this factory creates.
    initScollData();//上下滚动数据
    // The three loads run on separate threads, and each reply comes back through its own Handler
    // in whatever order it finishes.
    loadTopList();
    loadNewsList();
    loadScollList();
    // Uses the same call that setListFootLisenter makes after a non-null page.
    PullRefreshUtil.setRefresh(mRefreshView, true, true);
    mRefreshView.setOnPullDownRefreshListener(new PullRefreshView.OnPullDownRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        // The Handler is created on the main thread, so the reload runs there 2000 ms after the
        // pull. It ends the refresh animation, shows the top bar again if onDismissView hid it,
        // then reloads all three sources.
        new Handler().postDelayed(new Runnable()
        {
          public void run()
          {
            if (mRefreshView != null)
              mRefreshView.refreshFinish();
            if (rl_top.getVisibility() == View.GONE)
              rl_top.setVisibility(View.VISIBLE);
            // Resetting to page 1 makes newsListHandler replace the list rather than append to it.
            currentPage = 1;
            loadTopList();
            loadNewsList();
            loadScollList();
          }
        }, 2000);
      }
    });
    mRefreshView.setOnPullUpRefreshListener(new PullRefreshView.OnPullUpRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        new Handler().postDelayed(new Runnable()
        {
          public void run()
          {
            if (mRefreshView != null)
              mRefreshView.refreshFinish();
            if (rl_top.getVisibility() == View.GONE)
              rl_top.setVisibility(View.VISIBLE);
            // currentPage was already advanced by the previous non-null reply, so this fetches the
            // next page and newsListHandler appends it.
            loadNewsList();
          }
        }, 2000);
      }
    });
    mRefreshView.setOnChangeExternalListener(this);
    scanIV.setOnClickListener(this);
    searchEd.setOnClickListener(this);
    // The scroll view reports offsets to onScrollChanged, which drives the title bar's fade.
    mScrollView.setListener(this);
    if (mUpMessageReceiver == null)
    {
      mUpMessageReceiver = new UpMessageReceiver();
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("homeclick");
    // Listens for the "homeclick" action; UpMessageReceiver then redraws the news list.
    getActivity().registerReceiver(mUpMessageReceiver, intentFilter);
    return view;
  }


  /**
   * Reads the user's and the other channels from the database through the SQL helper. showNew ends
   * as the isNew flag of the last item checked: the last item of otherChannelList when that list
   * is non-empty, otherwise the last of userChannelList. For example, user flags [1,0] and other
   * flags [0,1] give 1. If both lists are empty, showNew keeps its previous value.
   */
  private void initColumnData()
  {
    userChannelList = HomeChannelManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).getUserChannel();
    otherChannelList = HomeChannelManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).getOtherChannel();
    if (userChannelList.size() > 0)
    {
      for (int i = 0; i < userChannelList.size(); i++)
      {
        HomeChannelItem info = userChannelList.get(i);
        if (info.getIsNew() == 1)
        {
          showNew = 1;
        }
        else
        {
          showNew = 0;
        }
      }
    }
    if (otherChannelList.size() > 0)
    {
      for (int i = 0; i < otherChannelList.size(); i++)
      {
        HomeChannelItem info = otherChannelList.get(i);
        if (info.getIsNew() == 1)
        {
          showNew = 1;
        }
        else
        {
          showNew = 0;
        }
      }
    }
  }

  /**
   * Rebuilds the carousel from the given list: a fresh adapter, one indicator dot per item with
   * the first selected, and new page-change and tap listeners. The tap listener reads the adlist
   * parameter captured here, not the field.
   */
  public void initNewsPic(final ArrayList<HomeADInfoList> adlist)
  {
    pagerAdapter = new HomeViewPagerAdapter(getActivity(), adlist);
    // iconViews is null on the first call. Later calls drop the old dots so their count matches
    // the new list.
    if (iconViews != null)
    {
      iconViews.clear();
      layoutImg.removeAllViews();
    }
    iconViews = new ArrayList<ImageView>();
    // One LayoutParams object with 2-pixel side margins is shared by every dot.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    iconParams.leftMargin = 2;
    iconParams.rightMargin = 2;
    for (int i = 0; i < adlist.size(); i++)
    {
      ImageView iconView = new ImageView(getActivity());
      iconView.setLayoutParams(iconParams);
      iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      iconView.setFocusable(false);
      iconView.setBackgroundResource(R.drawable.viewpager_index_point);
      if (i == 0)
      {
        iconView.setSelected(true);
      }
      else
      {
        iconView.setSelected(false);
      }
      layoutImg.addView(iconView);
      iconViews.add(iconView);
    }
    mViewPaper.setAdapter(pagerAdapter);
    // A new adapter shows page 0 without calling onPageSelected, so the tapped page starts at 0 too.
    oldPosition = 0;
    // Each page change records the page for taps and moves the selected state to the dot at that
    // index.
    mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        oldPosition = position;
        for (int i = 0; i < iconViews.size(); i++)
        {
          if (i == position)
          {
            iconViews.get(i).setSelected(true);
          }
          else
          {
            iconViews.get(i).setSelected(false);
          }
        }
      }
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {

      }
      @Override
      public void onPageScrollStateChanged(int state)
      {
      }
    });
    // A single tap on the carousel opens the item shown at oldPosition, as long as the list is not
    // empty.
    mViewPaper.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener()
    {
      @Override
      public void onSingleTouch()
      {
        // The tapped page is taken from oldPosition, which onPageSelected keeps in step with the
        // visible page. It is 0 for each new adapter.
        if (adlist.size() > 0)
        {
          String ishtml = adlist.get(oldPosition).getIsusehtml();
          String url = adlist.get(oldPosition).getHtmlurl();
          String rowid = adlist.get(oldPosition).getTypeid();
          String keeptitle = adlist.get(oldPosition).getNewstitle();
          String text = adlist.get(oldPosition).getNewstype();
          String pkidinfo = adlist.get(oldPosition).getPkidInfo();
          String time = adlist.get(oldPosition).getAddtime();
          // An isusehtml value of "0" opens the item inside the app; any other value opens htmlurl
          // in an external viewer.
          if (ishtml.equals("0"))
          {
            // Website-notice items skip the login check and go to the else branch below; every
            // other type needs a stored user id.
            if (!text.equals("网站公告"))
            {
              if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
              {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("isFirst", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
              }
              else
              {
                // jumpType chooses the screen. 1 opens AnalysisReportDetail and 0 opens
                // WebDetailActivity; for example, an item typed "分析报告" sets it to 1.
                int jumpType = 0;//0普通信息 1分析报告
                String data = "";
                String moname = "";
                data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}@|@member2id={member2id}";
                // The label-to-module mapping matches the news list's mapping, and it also sets
                // jumpType. As there, the first match wins and an unmatched label leaves the
                // placeholder in place.
                if (text.equals("招标动态"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "zbdt");
                  moname = "zbdt";
                }
                else if (text.equals("招标公告"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "zbgg");
                  moname = "zbgg";
                }
                else if (text.contains("低价药"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "dijiayao");
                  moname = "dijiayao";
                }
                else if (text.contains("医保"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "yibao");
                  moname = "yibao";
                }
                else if (text.contains("基药"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "jiyao");
                  moname = "jiyao";
                }
                else if (text.contains("新农合"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "xinnonghe");
                  moname = "xinnonghe";
                }
                else if (text.contains("抗菌药"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "kangjunyao");
                  moname = "kangjunyao";
                }
                else if (text.contains("物价"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "wujia");
                  moname = "wujia";
                }
                else if (text.contains("OTC"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "otc");
                  moname = "otc";
                }
                else if (text.equals("分析报告"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "fxbg");
                  moname = "fxbg";
                }
                else if (text.equals("方案分析"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "fafx");
                  moname = "fafx";
                }
                else if (text.equals("结果分析"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "jgfx");
                  moname = "jgfx";
                }
                else if (text.equals("政策解析"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "zcjx");
                  moname = "zcjx";
                }
                else if (text.equals("热点透视"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "rdts");
                  moname = "rdts";
                }
                else if (text.equals("全国汇总"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "qghz");
                  moname = "qghz";
                }
                else if (text.equals("本周回顾"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "bzhg");
                  moname = "bzhg";
                }
                else if (text.equals("下周提醒"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "xztx");
                  moname = "xztx";
                }
                else if (text.equals("行业期刊"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "hyqk");
                  moname = "hyqk";
                }
                else if (text.equals("网站公告"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "wzgg");
                  moname = "wzgg";
                }
                else if (text.equals("项目周报"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "xmzb");
                  moname = "xmzb";
                }
                else if (text.equals("网站公告"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "wzgg");
                  moname = "wzgg";
                }
                else if (text.equals("项目周报"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "xmzb");
                  moname = "xmzb";
                }
                else if (text.equals("重点监控"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "zdjk");
                  moname = "zdjk";
                }
                else if (text.equals("GMP"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "gmp");
                  moname = "gmp";
                }
                else if (text.equals("两保合一"))
                {
                  jumpType = 0;
                  data = data.replace("{modulename}", "tgof");
                  moname = "tgof";
                }
                else if (text.equals("行业期刊-周报"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "hyqkzb");
                  moname = "hyqkzb";
                }
                else if (text.equals("行业期刊-月报"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "hyqkyb");
                  moname = "hyqkyb";
                }
                else if (text.equals("行业期刊-季刊"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "hyqkjk");
                  moname = "hyqkjk";
                }
                else if (text.equals("行业期刊-半年刊"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "hyqkbnk");
                  moname = "hyqkbnk";
                }
                else if (text.equals("行业期刊-年刊"))
                {
                  jumpType = 1;
                  data = data.replace("{modulename}", "hyqknk");
                  moname = "hyqknk";
                }
                data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "")).replace("{pid}", rowid).replace("{pkidinfo}", pkidinfo);
                data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
                data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
                String linkurl = data;
                data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
                data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
                Intent intent = new Intent();
                // The same extras go to either screen; only the target class depends on jumpType.
                if (jumpType == 1)
                {
                  intent.setClass(getActivity(), AnalysisReportDetail.class);
                }
                else
                {
                  intent.setClass(getActivity(), WebDetailActivity.class);
                }
                intent.putExtra("linkUrl", data);
                intent.putExtra("linkUrl1", linkurl);
                intent.putExtra("moname", moname);
                intent.putExtra("pid", rowid);
                intent.putExtra("title", keeptitle);
                intent.putExtra("text", text);
                // Carousel items carry no collection state or source, so iscollect is 0 and the
                // source fields are empty.
                intent.putExtra("iscollect", 0);
                intent.putExtra("collrctName", text);
                intent.putExtra("time", time);
                intent.putExtra("sourceurl", "");
                intent.putExtra("sourcename", "");
                startActivity(intent);
              }
            }
            else
            {
              // Website notices open without a login check, so the token and user id filled in
              // below can be empty strings.
              String data = "";
              String moname = "";
              data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}";
              data = data.replace("{modulename}", "wzgg");
              moname = "wzgg";
              data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
              data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "")).replace("{pid}", rowid).replace("{pkidinfo}", pkidinfo);
              data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
              data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
              String linkurl = data;
              data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
              data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
              Intent intent = new Intent(getActivity(), WebDetailActivity.class);
              intent.putExtra("linkUrl", data);
              intent.putExtra("linkUrl1", linkurl);
              intent.putExtra("moname", moname);
              intent.putExtra("pid", rowid);
              intent.putExtra("title", keeptitle);
              intent.putExtra("text", text);
              intent.putExtra("iscollect", 0);
              intent.putExtra("collrctName", text);
              intent.putExtra("time", time);
              intent.putExtra("sourceurl", "");
              intent.putExtra("sourcename", "");
              startActivity(intent);
            }
          }
          else
          {
            // A null or empty htmlurl shows a long toast instead of opening anything.
            if (url != null && !url.equals(""))
            {
              Uri uri;
              if (url.contains("http://") || url.contains("https://"))
              {
                uri = Uri.parse(url);
              }
              else
              {
                uri = Uri.parse("http://" + url);
              }
              // ACTION_VIEW hands the URI to whichever installed app handles it.
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
            }
            else
            {
              ToastUtil.showLongToast(getActivity(), "来源地址无效");
            }
          }
        }
      }
    });

  }

  /**
   * Sets up the ticker's switcher: a factory for its two children and the slide-in and slide-out
   * animations used on each showNext.
   */
  public void initScollData()
  {
    mViewSwitcher.setFactory(new ViewSwitcher.ViewFactory()
    {
      @Override
      public View makeView()
      {
        // ViewSwitcher calls the factory for each of its two children. Both use the same ticker
        // item layout, whose views handlerTicker looks up by id.
        return getActivity().getLayoutInflater().inflate(R.layout.item_viewswitch, null);
      }
    });
    //设置动画
    TranslateAnimation animationTop = new TranslateAnimation(0, 0, 200, 0);
    // The incoming view slides up from 200 px below its place to its place in 200 ms. fillAfter
    // keeps it there when the animation ends.
    animationTop.setFillAfter(true);
    animationTop.setDuration(200);
    // The outgoing view slides 200 px upward over 1500 ms, so it is still leaving while the new
    // one has already arrived.
    TranslateAnimation animationBottom = new TranslateAnimation(0, 0, 0, -200);
    animationBottom.setFillAfter(true);
    animationBottom.setDuration(1500);
    mViewSwitcher.setInAnimation(animationTop);
    mViewSwitcher.setOutAnimation(animationBottom);
  }

  /**
   * Re-reads the channels and builds a new grid adapter on every resume, so changes made in the
   * channel editor appear on return. initColumnData runs first because setItems needs showNew.
   */
  @Override
  public void onResume()
  {
    initColumnData();
    homeChannelListAdapter = new HomeChannelListAdapter(getActivity());
    gridView.setAdapter(homeChannelListAdapter);
    homeChannelListAdapter.setItems(userChannelList, showNew);
    super.onResume();
  }

  /**
   * True only for the position just past the last channel. For example, with 6 channels position 6
   * is the add tile; with a null or empty list it is position 0.
   */
  private boolean isShowAddItem(int position)
  {
    final int size = userChannelList == null ? 0 : userChannelList.size();
    return position == size;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Result code 32 from the channel editor reloads the channels into the existing adapter. Code
    // 33 switches the parent to tab index 3, as grid id 2 does. Other codes do nothing here.
    if (resultCode == 32 && requestCode == CHANNELREQUEST)
    {
      initColumnData();
      homeChannelListAdapter.setItems(userChannelList, showNew);
    }
    else if (resultCode == 33 && requestCode == CHANNELREQUEST)
    {
      MainNewFragmentActivity parentac = (MainNewFragmentActivity) getActivity();
      parentac.setTabSelection(getString(R.string.home_menu_hzreport_string), 3);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Creates new executors on every start, because onStop shuts the old ones down and a shut-down
   * executor accepts no more tasks. The carousel advances every 10 s and the ticker every 5 s,
   * each after a 1 s delay.
   */
  @Override
  public void onStart()
  {
    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    // 当Activity显示出来后，每10秒钟切换一次图片显示
    scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
    tickerExecutorService = Executors.newSingleThreadScheduledExecutor();
    tickerExecutorService.scheduleAtFixedRate(new TickerScrollTask(), 1, 5, TimeUnit.SECONDS);
    Log.i("userid", "onStart");
    super.onStart();
  }

  @Override
  public void onStop()
  {
    // shutdown stops future runs of both periodic tasks; a run already in progress may still post
    // one last message.
    scheduledExecutorService.shutdown();
    tickerExecutorService.shutdown();
    super.onStop();
  }

  @Override
  public void onClick(View view)
  {
    // Only the scan icon and search box register this listener; any other id is ignored.
    switch (view.getId())
    {
      case R.id.home_scan:
        Intent i = new Intent(getActivity(), CaptureActivity.class);
        startActivity(i);
        break;
      case R.id.home_allsearchEt:
        Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  /**
   * t is the scroll view's vertical offset. Between THRESHOLD_VALUE and the pager's height, alpha
   * = t / (pagerHeight - 55) * 255, clamped to 255. With a 455 px pager, t=55 gives 35, t=255
   * gives 162 and t=455 gives 290, which is clamped to 255. Past the pager's height only
   * changeState runs, so the last alpha stays.
   */
  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    Log.d(TAG, "y:" + t);
    if (t >= THRESHOLD_VALUE)
    {
      manager.changeState();
      if (t <= mViewPaper.getHeight())
      {
        // Float operands force floating-point division. If the pager were exactly 55 px high, the
        // quotient is infinite, and the int cast gives Integer.MAX_VALUE, which falls to the 255
        // branch.
        int alpha = (int) ((new Float(t) / new Float(mViewPaper.getHeight() - THRESHOLD_VALUE)) * 255);
        Log.d(TAG, "alpha:" + alpha);
        if (alpha >= 0 && alpha < 255)
        {
          manager.changeViewState(alpha);
        }
        else
        {
          manager.changeViewState(255);
        }
      }
    }
    else
    {
      // Above the threshold the bar returns to its initial state and becomes fully transparent.
      manager.initState();
      manager.changeViewState(0);
    }
  }

  /**
   * Called by the pull view to hide the top bar while pulling; both refresh runnables and
   * onShowView make it visible again.
   */
  @Override
  public void onDismissView()
  {
    if (rl_top.getVisibility() == View.VISIBLE)
    {
      rl_top.setVisibility(View.GONE);
    }
  }

  @Override
  public void onShowView()
  {
    if (rl_top.getVisibility() == View.GONE)
    {
      rl_top.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs on the carousel scheduler thread. It only computes the next index and leaves the page
   * change to handlerPic on the main thread.
   */
  private class ScrollTask implements Runnable
  {
    public void run()
    {
      // This task is the only code shown that locks mViewPaper.
      synchronized (mViewPaper)
      {
        System.out.println("currentItem: " + currentItem);
        if (adlist.size() > 0)
        {
          // Wraps to the start; for example, with 3 items and currentItem 2 the next value is 0.
          // With no items the index cycles 0 to 3.
          currentItem = (currentItem + 1) % adlist.size();
        }
        else
        {
          currentItem = (currentItem + 1) % 4;
        }
        // Posting to handlerPic moves the page change onto the main thread, where views may be
        // touched.
        handlerPic.obtainMessage().sendToTarget();
      }
    }
  }

  /**
   * Runs on the ticker scheduler thread, every 5 s while the fragment is started.
   */
  private class TickerScrollTask implements Runnable
  {
    public void run()
    {
      System.out.println("currentItem1: ======" + tickerItem);
      // The ticker index only advances once schedule data exists. The message is still sent every
      // tick, and handlerTicker checks the size again.
      if (tickerList.size() > 0)
      {
        tickerItem = (tickerItem + 1) % tickerList.size();
      }
      handlerTicker.obtainMessage().sendToTarget();
    }
  }

  /**
   * Requests page currentPage of the home news list, five items per page. The reply goes to
   * newsListHandler, which decides whether to replace or append.
   */
  public void loadNewsList()
  {
    String data = "type=homepage@|@pageIndex=" + String.valueOf(currentPage) + "@|@pageSize=5@|@member1id={member1id}@|@member2id={member2id}";
    data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
    data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
    data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
    // Each call starts its own thread, so overlapping pulls can have more than one request in
    // flight.
    HomeInfoListThread thread = new HomeInfoListThread(newsListHandler, data);
    thread.start();
  }

  public void loadTopList()
  {
    // The carousel request carries only its type. Its results arrive through topListHandler.
    String data = "type=carouselimg";
    data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
    HomeADListThread thread = new HomeADListThread(topListHandler, data);
    thread.start();
  }

  public void loadScollList()
  {
    // The schedule ticker request carries only its type. Its results arrive through
    // tickerListHandler.
    String data = "type=agendabytime";
    data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
    HomeScollDataListThread thread = new HomeScollDataListThread(tickerListHandler, data);
    thread.start();
  }

  /**
   * Message what=1 carries the carousel list under "succ_data"; what=2 only closes the progress
   * dialog.
   */
  private Handler topListHandler = new Handler()
  {
    public void handleMessage(android.os.Message msg)
    {
      Bundle bundle = msg.getData();
      // 成功获取数据
      switch (msg.what)
      {
        case 1:
          ProgressDialogUtil.dismiss();
          ArrayList<HomeADInfoList> data = bundle.getParcelableArrayList("succ_data");
          adlist = data;
          if (data != null)
          {
            // Builds the pager and dots only for a non-null list.
            initNewsPic(data);
          }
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
   * Message what=1 carries a news page under "succ_data", and what=2 only closes the progress
   * dialog. For example, with a null reply to page 3, currentPage drops to 2 and
   * setListFootLisenter leaves it at 2. A non-null reply to page 1 replaces the list and moves
   * currentPage to 2.
   */
  private Handler newsListHandler = new Handler()
  {
    public void handleMessage(android.os.Message msg)
    {
      Bundle bundle = msg.getData();
      // 成功获取数据
      switch (msg.what)
      {
        case 1:
          ProgressDialogUtil.dismiss();
          ArrayList<HomeInfoList> data = bundle.getParcelableArrayList("succ_data");
          // the page that this reply answers, before an empty reply steps currentPage back
          int page = currentPage;
          if (data == null)
          {
            // A null reply beyond page 1 keeps the rows already shown. A null reply on page 1
            // swaps the list for the "none" text.
            if (currentPage != 1)
            {
              currentPage--;
              tvnone.setVisibility(View.GONE);
              listview.setVisibility(View.VISIBLE);
            }
            else
            {
              tvnone.setVisibility(View.VISIBLE);
              listview.setVisibility(View.GONE);
            }
          }
          else
          {
            tvnone.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
          }
          // Page 1 replaces the adapter contents; any other page appends. Any non-null result,
          // even an empty list, then advances currentPage.
          if (page == 1)
          {
            infoListAdapter.setItems(data);
          }
          else
          {
            infoListAdapter.addItems(data);
          }
          // The page counter advances only here, after the adapter has been updated.
          setListFootLisenter(data);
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
   * Stores the schedule entries for the ticker. Nothing is drawn here; handlerTicker shows them on
   * its next tick.
   */
  private Handler tickerListHandler = new Handler()
  {
    public void handleMessage(android.os.Message msg)
    {
      Bundle bundle = msg.getData();
      // 成功获取数据
      switch (msg.what)
      {
        case 1:
          ProgressDialogUtil.dismiss();
          ArrayList<ScheduleList> data = bundle.getParcelableArrayList("succ_data");
          if (data != null)
          {
            tickerList = data;
          }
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
   * Moves the paging state on after a news reply. A null reply leaves currentPage as it is and
   * sets the refresh view with a false second flag. A non-null reply advances to the next page and
   * uses the same setting as onCreateView.
   */
  private void setListFootLisenter(ArrayList<HomeInfoList> data)
  {
    if (data == null)
    {
      PullRefreshUtil.setRefresh(mRefreshView, true, false);
    }
    else
    {
      currentPage++;
      PullRefreshUtil.setRefresh(mRefreshView, true, true);
    }
  }

  /**
   * On a "homeclick" broadcast, redraws the news rows from the adapter's current data without
   * reloading.
   */
  private class UpMessageReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("homeclick"))
      {
        infoListAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onDestroy()
  {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // the call is wrapped and the error only printed.
    try
    {
      if (mUpMessageReceiver != null)
      {
        getActivity().unregisterReceiver(mUpMessageReceiver);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * Runs on the main thread for each ScrollTask tick. Changing the page fires onPageSelected,
   * which updates oldPosition and the dots.
   */
  private Handler handlerPic = new Handler()
  {
    public void handleMessage(android.os.Message msg)
    {
      mViewPaper.setCurrentItem(currentItem);
    }
  };

  /**
   * On each tick with data, fills the switcher's hidden child with entry tickerItem and flips to
   * it with showNext, so the two children take turns. With no data the tick does nothing.
   */
  private Handler handlerTicker = new Handler()
  {
    public void handleMessage(android.os.Message msg)
    {
      if (tickerList.size() > 0)
      {
        // The s_ fields are overwritten on every tick. The click listener attached below reads
        // these fields when tapped.
        s_areaName = tickerList.get(tickerItem).getAreaName();
        s_content = tickerList.get(tickerItem).getContent();
        s_rowid = tickerList.get(tickerItem).getContentID();
        s_text = tickerList.get(tickerItem).getContentType();
        s_time = tickerList.get(tickerItem).getAddTime();
        ((TextView) mViewSwitcher.getNextView().findViewById(R.id.item_viewswitch_area)).setVisibility(View.VISIBLE);
        ((TextView) mViewSwitcher.getNextView().findViewById(R.id.item_viewswitch_area)).setText(s_areaName);
        ((TextView) mViewSwitcher.getNextView().findViewById(R.id.item_viewswitch_news)).setText(s_content);
        ((TextView) mViewSwitcher.getNextView().findViewById(R.id.item_viewswitch_news)).setSelected(true);
        ((TextView) mViewSwitcher.getNextView().findViewById(R.id.item_viewswitch_news)).setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            Intent intent = new Intent();
            // Website-notice entries skip the login check and go to the else branch; every other
            // type needs a stored user id.
            if (!s_text.equals("网站公告"))
            {
              if (sp.getString(ApplicationGlobal.USERID, "").equals(""))
              {
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("isFirst", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              }
              else
              {
                String data = "";
                String moname = "";
                data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}@|@member2id={member2id}";
                // Same label-to-module mapping as the news list: the first matching branch wins,
                // and an unmatched label leaves {modulename} in the string.
                if (s_text.equals("招标动态"))
                {
                  data = data.replace("{modulename}", "zbdt");
                  moname = "zbdt";
                }
                else if (s_text.equals("招标公告"))
                {
                  data = data.replace("{modulename}", "zbgg");
                  moname = "zbgg";
                }
                else if (s_text.contains("低价药"))
                {
                  data = data.replace("{modulename}", "dijiayao");
                  moname = "dijiayao";
                }
                else if (s_text.contains("医保"))
                {
                  data = data.replace("{modulename}", "yibao");
                  moname = "yibao";
                }
                else if (s_text.contains("基药"))
                {
                  data = data.replace("{modulename}", "jiyao");
                  moname = "jiyao";
                }
                else if (s_text.contains("新农合"))
                {
                  data = data.replace("{modulename}", "xinnonghe");
                  moname = "xinnonghe";
                }
                else if (s_text.contains("抗菌药"))
                {
                  data = data.replace("{modulename}", "kangjunyao");
                  moname = "kangjunyao";
                }
                else if (s_text.contains("物价"))
                {
                  data = data.replace("{modulename}", "wujia");
                  moname = "wujia";
                }
                else if (s_text.contains("OTC"))
                {
                  data = data.replace("{modulename}", "otc");
                  moname = "otc";
                }
                else if (s_text.equals("分析报告"))
                {
                  data = data.replace("{modulename}", "fxbg");
                  moname = "fxbg";
                }
                else if (s_text.equals("方案分析"))
                {
                  data = data.replace("{modulename}", "fafx");
                  moname = "fafx";
                }
                else if (s_text.equals("结果分析"))
                {
                  data = data.replace("{modulename}", "jgfx");
                  moname = "jgfx";
                }
                else if (s_text.equals("政策解析"))
                {
                  data = data.replace("{modulename}", "zcjx");
                  moname = "zcjx";
                }
                else if (s_text.equals("热点透视"))
                {
                  data = data.replace("{modulename}", "rdts");
                  moname = "rdts";
                }
                else if (s_text.equals("全国汇总"))
                {
                  data = data.replace("{modulename}", "qghz");
                  moname = "qghz";
                }
                else if (s_text.equals("本周回顾"))
                {
                  data = data.replace("{modulename}", "bzhg");
                  moname = "bzhg";
                }
                else if (s_text.equals("下周提醒"))
                {
                  data = data.replace("{modulename}", "xztx");
                  moname = "xztx";
                }
                else if (s_text.equals("行业期刊"))
                {
                  data = data.replace("{modulename}", "hyqk");
                  moname = "hyqk";
                }
                else if (s_text.equals("网站公告"))
                {
                  data = data.replace("{modulename}", "wzgg");
                  moname = "wzgg";
                }
                else if (s_text.equals("项目周报"))
                {
                  data = data.replace("{modulename}", "xmzb");
                  moname = "xmzb";
                }
                else if (s_text.equals("网站公告"))
                {
                  data = data.replace("{modulename}", "wzgg");
                  moname = "wzgg";
                }
                else if (s_text.equals("项目周报"))
                {
                  data = data.replace("{modulename}", "xmzb");
                  moname = "xmzb";
                }
                else if (s_text.equals("重点监控"))
                {
                  data = data.replace("{modulename}", "zdjk");
                  moname = "zdjk";
                }
                else if (s_text.equals("GMP"))
                {
                  data = data.replace("{modulename}", "gmp");
                  moname = "gmp";
                }
                else if (s_text.equals("两保合一"))
                {
                  data = data.replace("{modulename}", "tgof");
                  moname = "tgof";
                }
                else if (s_text.equals("行业期刊-周报"))
                {
                  data = data.replace("{modulename}", "hyqkzb");
                  moname = "hyqkzb";
                }
                else if (s_text.equals("行业期刊-月报"))
                {
                  data = data.replace("{modulename}", "hyqkyb");
                  moname = "hyqkyb";
                }
                else if (s_text.equals("行业期刊-季刊"))
                {
                  data = data.replace("{modulename}", "hyqkjk");
                  moname = "hyqkjk";
                }
                else if (s_text.equals("行业期刊-半年刊"))
                {
                  data = data.replace("{modulename}", "hyqkbnk");
                  moname = "hyqkbnk";
                }
                else if (s_text.equals("行业期刊-年刊"))
                {
                  data = data.replace("{modulename}", "hyqknk");
                  moname = "hyqknk";
                }
                data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                // Ticker entries have no pkidinfo, so the placeholder is filled with an empty
                // string and the content id becomes pid.
                data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "")).replace("{pid}", s_rowid).replace("{pkidinfo}", "");
                data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
                data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
                String linkurl = data;
                data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
                data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
                intent.setClass(getActivity(), WebDetailActivity.class);
                intent.putExtra("linkUrl", data);
                intent.putExtra("linkUrl1", linkurl);
                intent.putExtra("moname", moname);
                intent.putExtra("pid", s_rowid);
                intent.putExtra("title", s_content);
                intent.putExtra("text", s_text);
                intent.putExtra("iscollect", 0);
                intent.putExtra("collrctName", s_text);
                intent.putExtra("time", s_time);
                intent.putExtra("sourceurl", "");
                intent.putExtra("sourcename", "");
              }
            }
            else
            {
              String data = "";
              String moname = "";
              data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}@|@member2id={member2id}";
              data = data.replace("{modulename}", "wzgg");
              moname = "wzgg";
              data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
              data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "")).replace("{pid}", s_rowid).replace("{pkidinfo}", "");
              data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
              data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
              String linkurl = data;
              data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
              data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
              intent.setClass(getActivity(), WebDetailActivity.class);
              intent.putExtra("linkUrl", data);
              intent.putExtra("linkUrl1", linkurl);
              intent.putExtra("moname", moname);
              intent.putExtra("pid", s_rowid);
              intent.putExtra("title", s_content);
              intent.putExtra("text", s_text);
              intent.putExtra("iscollect", 0);
              intent.putExtra("collrctName", s_text);
              intent.putExtra("time", s_time);
              intent.putExtra("sourceurl", "");
              intent.putExtra("sourcename", "");
            }
            // Starts either the login intent or the detail intent; every branch above sets a
            // target class.
            startActivity(intent);
          }
        });
        // Slides the freshly filled child in with the animations set in initScollData.
        mViewSwitcher.showNext();
      }
    }
  };
}
