/*
 * Shows a month calendar whose days are marked from a server reply, a list of the agenda for the
 * picked day, and a second tab with the user's own agenda, and lets a row's reminder be set or
 * cancelled. Each request is a "key=value" string joined by "@|@", encrypted by EncryptAsDoNet,
 * wrapped by HttpClient.generateBaseData, and run on a worker thread that answers a Handler on the
 * main thread. monthHandler calls getDayData, so the day list follows each month load. A reminder
 * passes through txPop, the pickers, choosePop and operagendaData to reminderHandler, which
 * updates the system calendar and a local record.
 */
package telderia.com.hzyy.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.CalendarAdapter;
import telderia.com.hzyy.adapter.ScheduleListAdapter;
import telderia.com.hzyy.bean.AgendaDayList;
import telderia.com.hzyy.bean.CalendarItem;
import telderia.com.hzyy.bean.CalendarManage;
import telderia.com.hzyy.bean.ScheduleList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.AgendaDayListThread;
import telderia.com.hzyy.thread.CollectThread;
import telderia.com.hzyy.thread.ScheduleListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.StringUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.ListViewForScrollView;
import telderia.com.hzyy.view.MyGridView;
import telderia.com.hzyy.view.ScrollViewListener;
import telderia.com.hzyy.view.pullview.ControlTransparentScrollView;
import telderia.com.hzyy.view.scrollview.ScrollListviewDelete;

/**
 * onClick handles the month arrows, the month header and the three tab layouts. ScrollViewListener
 * is registered on mScrollView, and its one callback is empty.
 */
public class ScheduleActivity extends SuperActivity implements
        View.OnClickListener, ScrollViewListener {
    /**
     * This field is static, so the offset belongs to the class and outlives any one activity
     * instance. initDateData, jumpToday and jumpYearofmonth reset it to 0 before they build a new
     * base. Only the month arrows in onClick move it.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Every write in this class sets jumpYear to 0. It is still passed to each CalendarAdapter
     * next to jumpMonth.
     */
    private static int jumpYear = 0;       //滑动跨越一年，则增加或者删除一年,默认为0(即当前年）
    /**
     * These three content URIs name the calendars, events and reminders tables of the calendar
     * provider. Only the static calendar helpers at the end of the class use them.
     */
    private static String CALENDAR_URL = "content://com.android.calendar/calendars";    //日历账户URL
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events"; //日历事件URL
    private static String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * These static initializers read the user ID from shared preferences once, when the class is
     * first loaded, and keep that value for the rest of the process. addCalendarAccount uses them
     * for the calendar it creates.
     */
    private static String CALENDARS_NAME = MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "");
    /**
     * The account name is the same user ID with a fixed mail suffix. addCalendarAccount also
     * stores it as OWNER_ACCOUNT and sends it as a query parameter on the insert URI.
     */
    private static String CALENDARS_ACCOUNT_NAME = MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "") + "@gmail.com";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "");
    /**
     * This is the list on the calendar tab. It is backed by adapter and refilled by
     * dayListHandler.
     */
    private ScrollListviewDelete list;
    private LinearLayout leftMonth;
    private LinearLayout rightMonth;
    private LinearLayout calendarLayout;
    private Context context;

    /**
     * currentPage picks the branch in the list handlers. On page 1 a reply replaces the adapter
     * rows. On any other page, an empty or failed reply moves currentPage back by one.
     */
    private int totalPage = 1;
    private int currentPage = 1;
    /**
     * Selected day as "y-M-d" without padding, sent by getDayData. currentMonth is the shown month
     * as "y-M", sent by getMonthData.
     */
    private String currentTime = "2014-10-1";
    private String currentMonth = "2014-10";
    /**
     * adapter backs the calendar tab's list, and myAdapter backs the "my" tab. Each row-click
     * listener reads rows from its own adapter.
     */
    private ScheduleListAdapter adapter;
    /**
     * This view is shown in place of the calendar list when the first page of a day reply holds no
     * list.
     */
    private TextView nodata;
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    List<Integer> listdata = new ArrayList<Integer>();
    /**
     * gridView is looked up again by each addGridView call, which also replaces its click
     * listener.
     */
    private MyGridView gridView = null;         //中间gridView
    /**
     * calendarAdapter is replaced on every month change. The grid click listener and
     * addTextToTopTextView read it at the moment they run, so they always see the adapter that is
     * currently set.
     */
    private CalendarAdapter calendarAdapter = null;            //日历gridView的adapter
    private TextView topText = null;

    /**
     * The row being acted on by txPop. operagendaData and reminderHandler read it.
     */
    ScheduleList txbean;


    private ControlTransparentScrollView mScrollView;

    /**
     * Order matters here. Views must be found before initView attaches adapters and listeners.
     * initDateData must create calendarAdapter before getMonthData, because monthHandler writes
     * into calendarAdapter. If DateUtils throws, currentTime and currentMonth keep their defaults.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedul_list);
        TAG = "ScheduleActivity";
        // The caller's "index" extra picks the starting tab. It defaults to 0, the calendar tab.
        index = getIntent().getIntExtra("index", 0);
        try {
            currentTime = DateUtils.getCurrentDate();
            currentMonth = DateUtils.getCurrentDate1();
        } catch (IOException e) {
            e.printStackTrace();
        }
        findView();
        initView();
        context = this;
        // initDateData builds the first calendar from today's date. It sets currentDate, which
        // jumpToday later reads.
        initDateData();
        // Only index 0 restyles the tabs here. getMonthData runs whatever the index is.
        if (index == 0) {
            topiv1.setImageResource(R.mipmap.ic_rctop1_press);
            topiv2.setImageResource(R.mipmap.ic_rctop2_normal);
            topiv3.setImageResource(R.mipmap.ic_rctop3_normal);
            toptv1.setTextColor(Color.parseColor("#157BAB"));
            toptv2.setTextColor(Color.parseColor("#4a4a4a"));
            toptv3.setTextColor(Color.parseColor("#4a4a4a"));
            showlayout1.setVisibility(View.VISIBLE);
            showlayout2.setVisibility(View.GONE);
        }
        getMonthData();
        // The App Indexing client is built last. onStart runs after onCreate and connects it, and
        // onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private ListViewForScrollView myListView;
    private LinearLayout toplayout1;
    private LinearLayout toplayout2;
    private LinearLayout toplayout3;
    private TextView toptv1;
    private TextView toptv2;
    private TextView toptv3;
    private LinearLayout showlayout1;
    private LinearLayout showlayout2;
    private ImageView topiv1;
    private ImageView topiv2;
    private ImageView topiv3;
    private TextView myNodata;

    /**
     * Binds every view field from activity_schedul_list. initView and initDateData dereference
     * these fields, so this method has to run before them.
     */
    private void findView() {
        mScrollView = (ControlTransparentScrollView) findViewById(R.id.scrollView);
        leftMonth = (LinearLayout) findViewById(R.id.btn_prev_month);
        rightMonth = (LinearLayout) findViewById(R.id.btn_next_month);
        topText = (TextView) findViewById(R.id.tv_month);
        calendarLayout = (LinearLayout) findViewById(R.id.candar_layout);
        list = (ScrollListviewDelete) findViewById(R.id.schedule_list);
        nodata = (TextView) findViewById(R.id.nodata);
        myListView = (ListViewForScrollView) findViewById(R.id.schedule_listview);
        myNodata = (TextView) findViewById(R.id.nodata1);
        showlayout1 = (LinearLayout) findViewById(R.id.schedule_showlayout1);
        showlayout2 = (LinearLayout) findViewById(R.id.schedule_showlayout2);
        toplayout1 = (LinearLayout) findViewById(R.id.tender_day_layout);
        toplayout2 = (LinearLayout) findViewById(R.id.tender_today_layout);
        toplayout3 = (LinearLayout) findViewById(R.id.tender_my_layout);
        topiv1 = (ImageView) findViewById(R.id.top_iv1);
        topiv2 = (ImageView) findViewById(R.id.top_iv2);
        topiv3 = (ImageView) findViewById(R.id.top_iv3);
        toptv1 = (TextView) findViewById(R.id.top_tv1);
        toptv2 = (TextView) findViewById(R.id.top_tv2);
        toptv3 = (TextView) findViewById(R.id.top_tv3);
    }

    /**
     * 0 is the calendar tab and 2 is the "my" tab. reminderHandler uses it to decide which list to
     * reload.
     */
    int index = 0;

    /**
     * Each list gets its own ScheduleListAdapter. The arrows, the month header and the tabs go to
     * onClick, and the right action-bar button calls jumpToday. The two row-click listeners build
     * the same detail link, one from adapter and one from myAdapter.
     */
    private void initView() {
        setActivityTitle("日程提醒");
        adapter = new ScheduleListAdapter(this);
        list.setAdapter(adapter);
        myAdapter = new ScheduleListAdapter(this);
        myListView.setAdapter(myAdapter);
        leftMonth.setOnClickListener(this);
        rightMonth.setOnClickListener(this);
        topText.setOnClickListener(this);
        toplayout1.setOnClickListener(this);
        toplayout2.setOnClickListener(this);
        toplayout3.setOnClickListener(this);
        mScrollView.setListener(this);
        showRightActionBarBtn(0, "今天", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This resets the calendar to the day stored when the activity was created, not to
                // the current clock date.
                jumpToday();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's content ID is used as pid in the parameters and in the "pid"
                // extra. Its content becomes the detail page's "title" extra.
                String rowid = adapter.getData().get(position).getContentID();
                String keeptitle = adapter.getData().get(position).getContent();
                // iscollect is fixed at 0 and passed on as the "iscollect" extra.
                int iscollect = 0;
                String text = adapter.getData().get(position).getContentType();
                String time = adapter.getData().get(position).getLastUpdateTime();
                String moname = "";
                // The template is a set of "name=value" pairs joined by "@|@". Each {placeholder}
                // in it is replaced below, before encryption.
                String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}"
                        + "@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}"
                        + "@|@member2id={member2id}";
                // The content type picks the module code that goes into {modulename} and into the
                // "moname" extra. Some branches test equals and others contains, so their order
                // matters: a type containing both "低价药" and "医保" gets "dijiayao" because that test
                // comes first. The "行业期刊-…" types never reach the plain "行业期刊" branch, because
                // that branch needs an exact match. When no branch matches, the literal
                // "{modulename}" stays in the text and moname stays empty.
                if (text.equals("招标动态")) {
                    data = data.replace("{modulename}", "zbdt");
                    moname = "zbdt";
                } else if (text.equals("招标公告")) {
                    data = data.replace("{modulename}", "zbgg");
                    moname = "zbgg";
                } else if (text.contains("低价药")) {
                    data = data.replace("{modulename}", "dijiayao");
                    moname = "dijiayao";
                } else if (text.contains("医保")) {
                    data = data.replace("{modulename}", "yibao");
                    moname = "yibao";
                } else if (text.contains("基药")) {
                    data = data.replace("{modulename}", "jiyao");
                    moname = "jiyao";
                } else if (text.contains("新农合")) {
                    data = data.replace("{modulename}", "xinnonghe");
                    moname = "xinnonghe";
                } else if (text.contains("抗菌药")) {
                    data = data.replace("{modulename}", "kangjunyao");
                    moname = "kangjunyao";
                } else if (text.contains("物价")) {
                    data = data.replace("{modulename}", "wujia");
                    moname = "wujia";
                } else if (text.contains("OTC")) {
                    data = data.replace("{modulename}", "otc");
                    moname = "otc";
                } else if (text.equals("分析报告")) {
                    data = data.replace("{modulename}", "fxbg");
                    moname = "fxbg";
                } else if (text.equals("方案分析")) {
                    data = data.replace("{modulename}", "fafx");
                    moname = "fafx";
                } else if (text.equals("结果分析")) {
                    data = data.replace("{modulename}", "jgfx");
                    moname = "jgfx";
                } else if (text.equals("政策解析")) {
                    data = data.replace("{modulename}", "zcjx");
                    moname = "zcjx";
                } else if (text.equals("热点透视")) {
                    data = data.replace("{modulename}", "rdts");
                    moname = "rdts";
                } else if (text.equals("全国汇总")) {
                    data = data.replace("{modulename}", "qghz");
                    moname = "qghz";
                } else if (text.equals("本周回顾")) {
                    data = data.replace("{modulename}", "bzhg");
                    moname = "bzhg";
                } else if (text.equals("下周提醒")) {
                    data = data.replace("{modulename}", "xztx");
                    moname = "xztx";
                } else if (text.equals("行业期刊")) {
                    data = data.replace("{modulename}", "hyqk");
                    moname = "hyqk";
                } else if (text.equals("网站公告")) {
                    data = data.replace("{modulename}", "wzgg");
                    moname = "wzgg";
                } else if (text.equals("项目周报")) {
                    data = data.replace("{modulename}", "xmzb");
                    moname = "xmzb";
                } else if (text.equals("重点监控")) {
                    data = data.replace("{modulename}", "zdjk");
                    moname = "zdjk";
                } else if (text.equals("GMP")) {
                    data = data.replace("{modulename}", "gmp");
                    moname = "gmp";
                } else if (text.equals("两保合一")) {
                    data = data.replace("{modulename}", "tgof");
                    moname = "tgof";
                } else if (text.equals("行业期刊-周报")) {
                    data = data.replace("{modulename}", "hyqkzb");
                    moname = "hyqkzb";
                } else if (text.equals("行业期刊-月报")) {
                    data = data.replace("{modulename}", "hyqkyb");
                    moname = "hyqkyb";
                } else if (text.equals("行业期刊-季刊")) {
                    data = data.replace("{modulename}", "hyqkjk");
                    moname = "hyqkjk";
                } else if (text.equals("行业期刊-半年刊")) {
                    data = data.replace("{modulename}", "hyqkbnk");
                    moname = "hyqkbnk";
                } else if (text.equals("行业期刊-年刊")) {
                    data = data.replace("{modulename}", "hyqknk");
                    moname = "hyqknk";
                }

                // The token and user ID come from MyApplication's shared preferences, while both
                // member IDs come from sp. {pkidinfo} is replaced with an empty string.
                data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
                data = data.replace("{pid}", rowid).replace("{pkidinfo}", "");
                data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
                data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
                // linkurl keeps the filled parameter string in plain text, taken before
                // encryption. It is sent as the "linkUrl1" extra.
                String linkurl = data;
                // The parameters are encrypted and wrapped, "&apptype=android" is appended, and
                // the result is prefixed with BASE_URL and "/DataDetail/Detail?". That full
                // address is sent as the "linkUrl" extra.
                data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                        + "&apptype=android";
                data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
                // WebDetailActivity receives the content type twice, as "text" and as
                // "collrctName". The source URL and source name are sent as empty strings.
                Intent intent = new Intent(ScheduleActivity.this, WebDetailActivity.class);
                intent.putExtra("linkUrl", data);
                intent.putExtra("linkUrl1", linkurl);
                intent.putExtra("moname", moname);
                intent.putExtra("pid", rowid);
                intent.putExtra("title", keeptitle);
                intent.putExtra("text", text);
                intent.putExtra("iscollect", iscollect);
                intent.putExtra("collrctName", text);
                intent.putExtra("time", time);
                intent.putExtra("sourceurl", "");
                intent.putExtra("sourcename", "");
                startActivity(intent);
            }
        });
        // This builds the same link as the calendar list's listener but reads its rows from
        // myAdapter, so it serves the "my" tab.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String rowid = myAdapter.getData().get(position).getContentID();
                String keeptitle = myAdapter.getData().get(position).getContent();
                int iscollect = 0;
                String text = myAdapter.getData().get(position).getContentType();
                String time = myAdapter.getData().get(position).getLastUpdateTime();
                String moname = "";
                String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}"
                        + "@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}"
                        + "@|@member2id={member2id}";
                // This is the same type-to-module table as the calendar list's listener. The same
                // table appears a third time in reminderHandler, so a change to one table has to
                // be copied to the other two.
                if (text.equals("招标动态")) {
                    data = data.replace("{modulename}", "zbdt");
                    moname = "zbdt";
                } else if (text.equals("招标公告")) {
                    data = data.replace("{modulename}", "zbgg");
                    moname = "zbgg";
                } else if (text.contains("低价药")) {
                    data = data.replace("{modulename}", "dijiayao");
                    moname = "dijiayao";
                } else if (text.contains("医保")) {
                    data = data.replace("{modulename}", "yibao");
                    moname = "yibao";
                } else if (text.contains("基药")) {
                    data = data.replace("{modulename}", "jiyao");
                    moname = "jiyao";
                } else if (text.contains("新农合")) {
                    data = data.replace("{modulename}", "xinnonghe");
                    moname = "xinnonghe";
                } else if (text.contains("抗菌药")) {
                    data = data.replace("{modulename}", "kangjunyao");
                    moname = "kangjunyao";
                } else if (text.contains("物价")) {
                    data = data.replace("{modulename}", "wujia");
                    moname = "wujia";
                } else if (text.contains("OTC")) {
                    data = data.replace("{modulename}", "otc");
                    moname = "otc";
                } else if (text.equals("分析报告")) {
                    data = data.replace("{modulename}", "fxbg");
                    moname = "fxbg";
                } else if (text.equals("方案分析")) {
                    data = data.replace("{modulename}", "fafx");
                    moname = "fafx";
                } else if (text.equals("结果分析")) {
                    data = data.replace("{modulename}", "jgfx");
                    moname = "jgfx";
                } else if (text.equals("政策解析")) {
                    data = data.replace("{modulename}", "zcjx");
                    moname = "zcjx";
                } else if (text.equals("热点透视")) {
                    data = data.replace("{modulename}", "rdts");
                    moname = "rdts";
                } else if (text.equals("全国汇总")) {
                    data = data.replace("{modulename}", "qghz");
                    moname = "qghz";
                } else if (text.equals("本周回顾")) {
                    data = data.replace("{modulename}", "bzhg");
                    moname = "bzhg";
                } else if (text.equals("下周提醒")) {
                    data = data.replace("{modulename}", "xztx");
                    moname = "xztx";
                } else if (text.equals("行业期刊")) {
                    data = data.replace("{modulename}", "hyqk");
                    moname = "hyqk";
                } else if (text.equals("网站公告")) {
                    data = data.replace("{modulename}", "wzgg");
                    moname = "wzgg";
                } else if (text.equals("项目周报")) {
                    data = data.replace("{modulename}", "xmzb");
                    moname = "xmzb";
                } else if (text.equals("重点监控")) {
                    data = data.replace("{modulename}", "zdjk");
                    moname = "zdjk";
                } else if (text.equals("GMP")) {
                    data = data.replace("{modulename}", "gmp");
                    moname = "gmp";
                } else if (text.equals("两保合一")) {
                    data = data.replace("{modulename}", "tgof");
                    moname = "tgof";
                } else if (text.equals("行业期刊-周报")) {
                    data = data.replace("{modulename}", "hyqkzb");
                    moname = "hyqkzb";
                } else if (text.equals("行业期刊-月报")) {
                    data = data.replace("{modulename}", "hyqkyb");
                    moname = "hyqkyb";
                } else if (text.equals("行业期刊-季刊")) {
                    data = data.replace("{modulename}", "hyqkjk");
                    moname = "hyqkjk";
                } else if (text.equals("行业期刊-半年刊")) {
                    data = data.replace("{modulename}", "hyqkbnk");
                    moname = "hyqkbnk";
                } else if (text.equals("行业期刊-年刊")) {
                    data = data.replace("{modulename}", "hyqknk");
                    moname = "hyqknk";
                }

                data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
                data = data.replace("{pid}", rowid).replace("{pkidinfo}", "");
                data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
                data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
                String linkurl = data;
                data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                        + "&apptype=android";
                data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
                Intent intent = new Intent(ScheduleActivity.this, WebDetailActivity.class);
                intent.putExtra("linkUrl", data);
                intent.putExtra("linkUrl1", linkurl);
                intent.putExtra("moname", moname);
                intent.putExtra("pid", rowid);
                intent.putExtra("title", keeptitle);
                intent.putExtra("text", text);
                intent.putExtra("iscollect", iscollect);
                intent.putExtra("collrctName", text);
                intent.putExtra("time", time);
                intent.putExtra("sourceurl", "");
                intent.putExtra("sourcename", "");
                startActivity(intent);
            }
        });
    }

    /**
     * A BaseAdapter over ScheduleList rows. Each row shows a title, an area and a date range, and
     * row views are reused through ViewHolder tags.
     */
    class ScheduleAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * This starts as an empty list and is replaced only by a non-null argument to setItems.
         */
        private ArrayList<ScheduleList> data = new ArrayList<ScheduleList>();
        private Context context;

        public ScheduleAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            super.notifyDataSetChanged();
        }

        /**
         * A null argument keeps the previous rows, but observers are still notified.
         */
        public void setItems(ArrayList<ScheduleList> data) {
            if (data != null) {
                this.data = data;
            }
            notifyDataSetChanged();
        }

        /**
         * Returns 0 for a null or empty list and the list size otherwise.
         */
        public int getCount() {
            return data != null && data.size() != 0 ? data.size() : 0;
        }

        /**
         * A position past the end returns null instead of throwing.
         */
        public Object getItem(int position) {
            return data != null && data.size() > position ? data.get(position)
                    : null;
        }

        /**
         * The item ID is simply the row position.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A convertView without a ViewHolder tag is treated as new and inflated again.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                            R.layout.listview_item_schedulelist, null);
                viewHolder.starttime = (TextView) convertView
                        .findViewById(R.id.time_txt);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.title_txt);
                viewHolder.area = (TextView) convertView
                        .findViewById(R.id.area_txt);
                convertView.setTag(viewHolder);
            }
            // The row is read from data directly. The position passed in must be below getCount.
            ScheduleList bean = data.get(position);

            viewHolder.name.setText(bean.getContent());
            // The area view is hidden when the area name is null or empty.
            if (bean.getAreaName() != null && !bean.getAreaName().equals("")) {
                viewHolder.area.setText("" + bean.getAreaName());
            } else {
                viewHolder.area.setVisibility(View.GONE);
            }
            // Dashes become slashes to fit the "yyyy/MM/dd" pattern, so "2016-3-5" parses as 5
            // March 2016. The lenient parser accepts one-digit months and days, and parse(String)
            // ignores any text after the date, such as a time. On a ParseException the date stays
            // null and is passed on unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = formatter.parse(bean.getStartTime().replace("-", "/"));
                date2 = formatter.parse(bean.getEndTime().replace("-", "/"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String stimes = DateUtils.ConverToString1(date1);
            String etimes = DateUtils.ConverToString1(date2);
            // The start and end dates are joined with "~", in the form DateUtils.ConverToString1
            // gives them.
            viewHolder.starttime.setText(stimes + "~" + etimes);
            return convertView;
        }

    }

    /**
     * Holds the three text views of one row, so getView can skip the findViewById calls on reuse.
     */
    class ViewHolder {
        TextView starttime;//开始时间
        TextView name;//主题
        TextView area;//地区
    }

    /**
     * Sets up the first calendar from today's date. If today is 2016-3-5, currentDate is
     * "2016-3-5" and year_c, month_c and day_c become 2016, 3 and 5. addGridView has to run before
     * the adapter is attached, because it is what assigns gridView.
     */
    private void initDateData() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);  //当期日期

        // Both offsets are static, so they are cleared here. An earlier instance may have left a
        // month step in jumpMonth.
        this.jumpMonth = 0;
        this.jumpYear = 0;

        addGridView();     //添加一个gridView
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        // With both offsets at 0, the adapter shows the month given by year_c and month_c.
        calendarAdapter = new CalendarAdapter(this, getResources(), this.jumpMonth, this.jumpYear, year_c, month_c, day_c);

        gridView.setAdapter(calendarAdapter);
        addTextToTopTextView(topText);
    }

    /**
     * Writes the adapter's shown year and month into the header, for example "2016年3月" followed by
     * a tab. A grid click replaces this text with a full date until something writes the header
     * again.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calendarAdapter.getShowYear()).append("年")
                .append(calendarAdapter.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    // 加载当月的日历数据
    private void getMonthData() {
        // Asks for the month's calendar marks, for example "type=calendar@|@time=2016-3". The
        // reply goes to monthHandler.
        String data = "type=calendar@|@time={time}";
        // currentMonth is sent as is. The arrows, jumpToday and jumpYearofmonth set it to
        // "year-month" before they call this method.
        data = data.replace("{time}", currentMonth);
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                + "&apptype=android";
        // monthHandler treats what 1 as success, with a parcelable "succ_data" list, and what 2 as
        // failure.
        AgendaDayListThread thread = new AgendaDayListThread(monthHandler, data);
        thread.start();
    }

    // 更新下面的list视图
    private void getDayData() {
        // Asks for the agenda of the day in currentTime. "module=module" is sent literally. The
        // reply goes to dayListHandler.
        String data = "type=agendabytime@|@module=module@|@time={time}@|@userid={userid}"
                + "@|@member1id={member1id}@|@member2id={member2id}";
        // currentTime is the unpadded "y-M-d" day, for example "2016-3-15". The user ID comes from
        // sp, and the member IDs come from MyApplication's preferences.
        data = data.replace("{time}", currentTime);
        data = data.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
        data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
        data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                + "&apptype=android";
        // The reply goes to dayListHandler, which fills the calendar tab's list and its
        // empty-state text.
        ScheduleListThread thread = new ScheduleListThread(dayListHandler, data);
        thread.start();
    }

    /**
     * Requests the list named by clumName. It starts as "currentdayagenda", and the "my" tab sets
     * it to "myagenda" before calling this method. The reply fills myListView through
     * myListHandler. reminderHandler also calls this method when index isn't 0.
     */
    private void getMyData() {
        String data = "type={type}@|@userid={userid}@|@member1id={member1id}@|@member2id={member2id}";
        data = data.replace("{type}", clumName);
        data = data.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""));
        data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
        data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                + "&apptype=android";
        ScheduleListThread thread = new ScheduleListThread(myListHandler, data);
        thread.start();
    }

    /**
     * Returns to the date stored in currentDate with zero offsets. It then resets currentTime and
     * currentMonth and reloads, for example to "2016-3-5" and "2016-3".
     */
    public void jumpToday() {
        this.jumpMonth = 0;
        this.jumpYear = 0;
        // Resetting the offsets and rebuilding the adapter from currentDate throws away any month
        // steps. currentDate is written only in initDateData, so "today" stays the day the
        // activity was created.
        addGridView();
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        // The grid gets a new adapter, so any selection or marks on the old one are lost until
        // monthHandler fills the new one.
        calendarAdapter = new CalendarAdapter(this, getResources(), this.jumpMonth, this.jumpYear, year_c, month_c, day_c);


        gridView.setAdapter(calendarAdapter);
        addTextToTopTextView(topText);
        // Both strings are built from the unpadded ints, the same "y-M-d" and "y-M" forms that a
        // grid click and the arrows produce.
        currentTime = year_c + "-" + month_c + "-" + day_c;
        currentMonth = year_c + "-" + month_c;
        getMonthData();
    }

    /**
     * Looks up the same grid each time and replaces its click listener. The listener reads
     * calendarAdapter when the click happens, so it always follows the latest adapter.
     */
    private void addGridView() {

        // findViewById returns the same grid on every call, so only the listener is new.
        gridView = (MyGridView) findViewById(R.id.gridview); // 获得GridView控件对象
        // 控件的Item的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // gridView的单击Item的事件监听

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
                                    long arg3) {
                // A click counts only when position lies between startPos − 7 and endPos − 7,
                // inclusive. With startPos 10 and endPos 40, positions 3 to 33 go through and all
                // others are ignored.
                int startPos = calendarAdapter.getStartPositon();
                int endPos = calendarAdapter.getEndPosition();
                if (startPos <= position + 7 && position <= endPos - 7) {
                    // Only the text before the first "." of the clicked item is used as the day
                    // number, so text starting "15." gives "15".
                    String scheduleDay = calendarAdapter.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calendarAdapter.getShowYear();
                    String scheduleMonth = calendarAdapter.getShowMonth();
                    // The day is joined with the adapter's shown year and month, giving for
                    // example "2016-3-15". currentMonth is left as it was.
                    currentTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                    String showDateTxt = scheduleYear + "年" + scheduleMonth + "月" + scheduleDay + "日";
                    topText.setText(showDateTxt);
                    // The clicked cell is marked in the adapter, then that day's agenda loads
                    // directly, without reloading the month.
                    calendarAdapter.setPosition(position);
                    getDayData();

                }

            }

        });
    }

    /**
     * 日期、时间选择对话框的id
     * 1：日期，2：时间
     */
    private final int DATE_DIALOG = 1;
    private final int TIME_DIALOG = 2;

    /**
     * Activity.showDialog calls this only the first time each id is shown and reuses the dialog
     * after that. The pickers therefore start from the date and time at which each was first
     * created. The date listener opens the time dialog and the time listener opens choosePop, so
     * setting a reminder goes through both pickers in that order.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar calendar = Calendar.getInstance();
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                DatePickerDialog.OnDateSetListener dateListener =
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months are 0-based, hence the +1. Picking 5 March
                                // 2016 stores "2016-3-5", without zero padding.
                                dateStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                                showDialog(TIME_DIALOG);
                            }
                        };
                dialog = new DatePickerDialog(
                        this,
                        dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case TIME_DIALOG:
                TimePickerDialog.OnTimeSetListener timeListener =
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
                                // hourOfDay is 0–23 even though the picker is in 12-hour mode.
                                // Picking 9:05 pm stores "21:5", again without padding.
                                timeStr = hourOfDay + ":" + minute;
                                choosePop();
                            }
                        };
                dialog = new TimePickerDialog(
                        this,
                        timeListener,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        false /*24小时标识*/);
                break;

        }
        return dialog;
    }

    /**
     * 0 means setting a reminder and any other value means cancelling one. txPop sets it, and
     * choosePop, operagendaData and reminderHandler each branch on it.
     */
    int txtype = 0;

    /**
     * type 0 starts the set-reminder chain through the pickers. Any other value skips straight to
     * the cancel confirmation. The bean is kept for operagendaData and reminderHandler, so it must be
     * set before either runs.
     */
    public void txPop(int type, ScheduleList bean) {
        // The bean and the type are stored before any dialog opens, because the picker and
        // confirmation callbacks read them later.
        txbean = bean;
        txtype = type;
        if (type == 0) {
            showDialog(DATE_DIALOG);
        } else {
            choosePop();
        }
    }

    /**
     * Sends the set or cancel request for txbean, so txPop must have set txbean first. keepid is
     * the bean's ID, title is its content and typename is its content type.
     */
    public void operagendaData() {
        String data = "type=operagenda@|@userid={userid}@|@keepid={keepid}@|@title={title}"
                + "@|@typename={typename}@|@state={state}@|@remindtime={remindtime}";
        data = data.replace("{userid}",
                sp.getString(ApplicationGlobal.USERID, ""));
        data = data.replace("{keepid}", txbean.getID());
        data = data.replace("{title}", txbean.getContent());
        data = data.replace("{typename}", txbean.getContentType());
        // Setting a reminder sends state 1 and the picked date and time joined by a space, for
        // example "2016-3-5 21:5". Cancelling sends state 0 with an empty remindtime.
        if (txtype == 0) {
            data = data.replace("{state}", "1");
            data = data.replace("{remindtime}", dateStr + " " + timeStr);
        } else {
            data = data.replace("{state}", "0").replace("{remindtime}", "");
        }
        data = HttpClient
                .generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                + "&apptype=android";
        // reminderHandler takes the reply. On success it reloads the list and updates the system
        // calendar.
        CollectThread thread = new CollectThread(reminderHandler, data);
        thread.start();
    }

    /**
     * The picker listeners fill dateStr and timeStr, and operagendaData and reminderHandler read
     * them. A cancel leaves them as they were.
     */
    private String dateStr = "";
    private String timeStr = "";

    /**
     * Asks for confirmation with a prompt chosen by txtype. The first listener only dismisses, so
     * no request is sent. The second dismisses and then calls operagendaData.
     */
    public void choosePop() {
        String strhint = "";
        if (txtype == 0) {
            strhint = "是否确认提醒?";
        } else {
            strhint = "是否取消提醒?";
        }
        ProgressDialogUtil.showAlertDialog(ScheduleActivity.this, "友情提示",
                strhint, "否", "是", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ProgressDialogUtil.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ProgressDialogUtil.dismiss();
                        operagendaData();
                    }
                });
    }

    /**
     * Reply to the month request. On success it applies the per-day marks and then always chains
     * getDayData, so the day list is only refreshed after the month loads. On failure the day list
     * is not reloaded.
     */
    private Handler monthHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
//			 清除进度条
                    ProgressDialogUtil.dismiss();
                    // isAll is copied from the reply into a field.
                    isAll = data.getString("isAll");
                    // A null list leaves the marks already in calendarAdapter unchanged.
                    List<AgendaDayList> datas = data.getParcelableArrayList("succ_data");
                    if (datas != null) {
                        calendarAdapter.setItemsList(datas);
                        calendarAdapter.notifyDataSetChanged();
                    }
                    // getDayData is requested here, not in getMonthData, so the two requests are sent
                    // one after the other.
                    getDayData();
                    break;

                case 2:
                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载失败
                    CommonUtils.showErrMessageToast(ScheduleActivity.this, data, "加载消息列表失败!");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Fills the calendar tab's list from a getDayData reply. On success, a null list shows nodata
     * on page 1, while any non-null list, even an empty one, shows the list. Page 1 then replaces
     * the adapter rows with the reply, null included. On failure, page 1 clears the rows with
     * setItems(null), and a later page moves currentPage back by one.
     */
    private Handler dayListHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载数据
                    ArrayList<ScheduleList> datas = data.getParcelableArrayList("succ_data");
                    if (datas == null) {
                        if (currentPage != 1) {
                            currentPage = currentPage - 1;
                            list.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                        } else {
                            list.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                    }
                    if (currentPage == 1) {
                        adapter.setItems(datas);
                    }
                    break;
                case 2:
                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载失败
                    CommonUtils.showErrMessageToast(ScheduleActivity.this, data, "加载消息列表失败!");
                    // On a later page the rows already shown are kept, and only the page counter
                    // goes back.
                    if (currentPage == 1) {
                        adapter.setItems(null);
                    } else {
                        currentPage = currentPage - 1;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Same handling as dayListHandler, applied to the "my" list and its empty text.
     */
    private Handler myListHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载数据
                    ArrayList<ScheduleList> datas = data.getParcelableArrayList("succ_data");
                    if (datas == null) {
                        if (currentPage != 1) {
                            currentPage = currentPage - 1;
                            myListView.setVisibility(View.VISIBLE);
                            myNodata.setVisibility(View.GONE);
                        } else {
                            myListView.setVisibility(View.GONE);
                            myNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        myNodata.setVisibility(View.GONE);
                        myListView.setVisibility(View.VISIBLE);
                    }

                    if (currentPage == 1) {
                        myAdapter.setItems(datas);
                    }

                    break;
                case 2:
                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载失败
                    CommonUtils.showErrMessageToast(ScheduleActivity.this, data, "加载消息列表失败!");
                    if (currentPage == 1) {
                        myAdapter.setItems(null);
                    } else {
                        currentPage = currentPage - 1;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Handles the operagendaData reply, using the txtype and txbean from the same round. On
     * success it reloads the current tab's list, shows the server's "resultText" and then applies
     * the change on the device: setting adds a system calendar event and a stored record, and
     * cancelling removes both. On failure it only shows an error toast.
     */
    private Handler reminderHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:

                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载数据
                    String msgtxt = bundle.getString("resultText");
                    // index is 0 on the calendar tab and 2 on the "my" tab, so a change on the
                    // "my" tab reloads the list through getMyData.
                    if (index == 0) {
                        getDayData();
                    } else {
                        getMyData();
                    }
                    ToastUtil.showLongToast(ScheduleActivity.this, msgtxt);
                    if (txtype == 0) {

                        // The setting branch rebuilds, unencrypted, the same parameter string that
                        // the row-click listeners use for their detail link.
                        String ids = txbean.getID();
                        String rowid = txbean.getContentID();
                        String keeptitle = txbean.getContent();
                        String text = txbean.getContentType();
                        String time = txbean.getLastUpdateTime();
                        String moname = "";
                        String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}"
                                + "@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}"
                                + "@|@member2id={member2id}";
                        if (text.equals("招标动态")) {
                            data = data.replace("{modulename}", "zbdt");
                            moname = "zbdt";
                        } else if (text.equals("招标公告")) {
                            data = data.replace("{modulename}", "zbgg");
                            moname = "zbgg";
                        } else if (text.contains("低价药")) {
                            data = data.replace("{modulename}", "dijiayao");
                            moname = "dijiayao";
                        } else if (text.contains("医保")) {
                            data = data.replace("{modulename}", "yibao");
                            moname = "yibao";
                        } else if (text.contains("基药")) {
                            data = data.replace("{modulename}", "jiyao");
                            moname = "jiyao";
                        } else if (text.contains("新农合")) {
                            data = data.replace("{modulename}", "xinnonghe");
                            moname = "xinnonghe";
                        } else if (text.contains("抗菌药")) {
                            data = data.replace("{modulename}", "kangjunyao");
                            moname = "kangjunyao";
                        } else if (text.contains("物价")) {
                            data = data.replace("{modulename}", "wujia");
                            moname = "wujia";
                        } else if (text.contains("OTC")) {
                            data = data.replace("{modulename}", "otc");
                            moname = "otc";
                        } else if (text.equals("分析报告")) {
                            data = data.replace("{modulename}", "fxbg");
                            moname = "fxbg";
                        } else if (text.equals("方案分析")) {
                            data = data.replace("{modulename}", "fafx");
                            moname = "fafx";
                        } else if (text.equals("结果分析")) {
                            data = data.replace("{modulename}", "jgfx");
                            moname = "jgfx";
                        } else if (text.equals("政策解析")) {
                            data = data.replace("{modulename}", "zcjx");
                            moname = "zcjx";
                        } else if (text.equals("热点透视")) {
                            data = data.replace("{modulename}", "rdts");
                            moname = "rdts";
                        } else if (text.equals("全国汇总")) {
                            data = data.replace("{modulename}", "qghz");
                            moname = "qghz";
                        } else if (text.equals("本周回顾")) {
                            data = data.replace("{modulename}", "bzhg");
                            moname = "bzhg";
                        } else if (text.equals("下周提醒")) {
                            data = data.replace("{modulename}", "xztx");
                            moname = "xztx";
                        } else if (text.equals("行业期刊")) {
                            data = data.replace("{modulename}", "hyqk");
                            moname = "hyqk";
                        } else if (text.equals("网站公告")) {
                            data = data.replace("{modulename}", "wzgg");
                            moname = "wzgg";
                        } else if (text.equals("项目周报")) {
                            data = data.replace("{modulename}", "xmzb");
                            moname = "xmzb";
                        } else if (text.equals("重点监控")) {
                            data = data.replace("{modulename}", "zdjk");
                            moname = "zdjk";
                        } else if (text.equals("GMP")) {
                            data = data.replace("{modulename}", "gmp");
                            moname = "gmp";
                        } else if (text.equals("两保合一")) {
                            data = data.replace("{modulename}", "tgof");
                            moname = "tgof";
                        } else if (text.equals("行业期刊-周报")) {
                            data = data.replace("{modulename}", "hyqkzb");
                            moname = "hyqkzb";
                        } else if (text.equals("行业期刊-月报")) {
                            data = data.replace("{modulename}", "hyqkyb");
                            moname = "hyqkyb";
                        } else if (text.equals("行业期刊-季刊")) {
                            data = data.replace("{modulename}", "hyqkjk");
                            moname = "hyqkjk";
                        } else if (text.equals("行业期刊-半年刊")) {
                            data = data.replace("{modulename}", "hyqkbnk");
                            moname = "hyqkbnk";
                        } else if (text.equals("行业期刊-年刊")) {
                            data = data.replace("{modulename}", "hyqknk");
                            moname = "hyqknk";
                        }

                        data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                        data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
                        data = data.replace("{pid}", rowid).replace("{pkidinfo}", "");
                        data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
                        data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
                        // calendarUrl holds the plain parameter string. calendar1Url joins the
                        // content ID, title, type, module code and time with "@|@", for example
                        // "88@|@A@|@招标公告@|@zbgg@|@T".
                        calendarUrl = data;
                        calendar1Url = rowid + "@|@" + keeptitle + "@|@" + text + "@|@" + moname + "@|@" + time;

                        // The picked date and time text is passed with the "yyyy-MM-dd HH:mm"
                        // pattern and becomes the event's start time in milliseconds.
                        long remindTime = DateUtils.formatDate2long(dateStr + " " + timeStr,
                                "yyyy-MM-dd HH:mm");
                        // The local record is keyed by StringUtil.hashKeyForDisk of the reminder
                        // ID. It is saved only when that key is absent, so setting a reminder
                        // again for the same ID keeps the strings stored the first time.
                        String hashStr = StringUtil.hashKeyForDisk(ids);
                        boolean exists = CalendarManage
                                .getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
                                .isInfoExists(hashStr);
                        if (!exists) {
                            CalendarItem info = new CalendarItem();
                            info.setId(hashStr);
                            info.setName(calendarUrl);
                            info.setName1(calendar1Url);
                            CalendarManage.getManage(
                                    ((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
                                    .saveUserChannel(info);
                        }
                        // The event description carries the same hash key as its moduleName value,
                        // which ties the calendar entry to the stored record.
                        String des = "点击打开示例APP,查看详情https://app.example/HtmlCallApp.html?moduleName=" + hashStr;
                        // The event title is the row's content. The cancel branch matches on this
                        // title when it deletes events.
                        addCalendarEvent(ScheduleActivity.this, txbean.getContent(), des, remindTime);

                    } else {
                        // Cancelling deletes every system calendar event whose title equals the
                        // row's content, so rows that share a title lose their events together. It
                        // then removes the local record under the hashed ID if one exists.
                        deleteCalendarEvent(ScheduleActivity.this, txbean.getContent());
                        String ids = StringUtil.hashKeyForDisk(txbean.getID());
                        boolean exists = CalendarManage
                                .getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper())
                                .isInfoExists(ids);
                        if (exists) {
                            CalendarManage.getManage(
                                    ((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).deleteInfo(ids);
                        }
                    }
                    break;
                case 2:
                    // 清除进度条
                    ProgressDialogUtil.dismiss();
                    // 加载失败
                    CommonUtils.showErrMessageToast(ScheduleActivity.this, bundle, "加载消息列表失败!");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Backs the "my" tab's list. It is created in initView and refilled by myListHandler.
     */
    private ScheduleListAdapter myAdapter;

    /**
     * Required by ScrollViewListener. mScrollView reports its scrolls here, and they are ignored.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {

    }
    private String isAll = "";

    /**
     * year_c, month_c and day_c are the base date from which each CalendarAdapter is built, and
     * jumpMonth is an offset from this base. initDateData, jumpToday and jumpYearofmonth set them.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Today's date as "yyyy-M-d". It is set once in initDateData and read by jumpToday.
     */
    private String currentDate = "";
    private GoogleApiClient client;

    /**
     * App Indexing 的页面浏览动作
     */
    public Action getIndexApiAction() {
        // Describes this screen as a completed view action. onStart and onStop each build one of
        // these and pass it to AppIndexApi.
        Thing object = new Thing.Builder()
                .setName("Schedule Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * The client connects before the view starts. onStop ends the view before it disconnects, so
     * both API calls run while the client is connected.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * The request type used by getMyData. Only the "my" tab changes it.
     */
    private String clumName = "currentdayagenda";

    /**
     * Dispatches by view id. The calendar tab sets index 0 and reloads the month, which in turn
     * reloads the day. The middle tab opens PriceNegotiationActivity with request code 102, and
     * the "my" tab sets index 2 and calls getMyData. The arrows step the month, and the header
     * opens ShowYearActivity with request code 101.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tender_day_layout:
                // reminderHandler reads index to decide which list to reload after a reminder
                // change.
                index = 0;
                topiv1.setImageResource(R.mipmap.ic_rctop1_press);
                topiv2.setImageResource(R.mipmap.ic_rctop2_normal);
                topiv3.setImageResource(R.mipmap.ic_rctop3_normal);
                toptv1.setTextColor(Color.parseColor("#157BAB"));
                toptv2.setTextColor(Color.parseColor("#4a4a4a"));
                toptv3.setTextColor(Color.parseColor("#4a4a4a"));
                showlayout1.setVisibility(View.VISIBLE);
                showlayout2.setVisibility(View.GONE);

                // The month reply chains into getDayData, so this one call refreshes both the
                // marks and the day list for the current currentTime.
                getMonthData();
                break;

            case R.id.tender_today_layout:
                Intent i = new Intent(this, PriceNegotiationActivity.class);
                startActivityForResult(i, 102);
                break;

            case R.id.tender_my_layout:
                // Switching to this tab changes only which layout is visible. The calendar's state
                // stays as it was.
                index = 2;
                topiv3.setImageResource(R.mipmap.ic_rctop3_press);
                topiv2.setImageResource(R.mipmap.ic_rctop2_normal);
                topiv1.setImageResource(R.mipmap.ic_rctop1_normal);
                toptv3.setTextColor(Color.parseColor("#157BAB"));
                toptv2.setTextColor(Color.parseColor("#4a4a4a"));
                toptv1.setTextColor(Color.parseColor("#4a4a4a"));
                showlayout2.setVisibility(View.VISIBLE);
                showlayout1.setVisibility(View.GONE);
                clumName = "myagenda";
                getMyData();
                break;

            // Steps the offset back by one month from year_c/month_c. currentTime is left as it
            // is, so the day list that getDayData loads after the month request still shows the last
            // selected day.
            case R.id.btn_prev_month:  //上一个月
                // addGridView only sets the click listener again. The step itself comes from
                // jumpMonth and the rebuilt adapter.
                addGridView();
                jumpMonth--; //减一个月
                // The adapter is built from the fixed base year_c and month_c plus the accumulated
                // jumpMonth, not from the month that was shown before.
                calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                gridView.setAdapter(calendarAdapter);
                addTextToTopTextView(topText);
                String scheduleYear = calendarAdapter.getShowYear();
                String scheduleMonth = calendarAdapter.getShowMonth();
                currentMonth = scheduleYear + "-" + scheduleMonth;
                getMonthData();
                break;
            case R.id.btn_next_month:
                addGridView();
                jumpMonth++;
                calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                gridView.setAdapter(calendarAdapter);
                addTextToTopTextView(topText);
                String scheduleYear1 = calendarAdapter.getShowYear();
                String scheduleMonth1 = calendarAdapter.getShowMonth();
                // Built from the adapter's shown year and month. For example, after stepping from
                // 2016-12 the value is whatever year and month calendarAdapter now reports, such as
                // "2017-1".
                currentMonth = scheduleYear1 + "-" + scheduleMonth1;
                getMonthData();
                break;
            case R.id.tv_month:
                // Sends the shown year and month as strings. The result comes back through
                // onActivityResult with request code 101.
                startActivityForResult(new Intent(this, ShowYearActivity.class).putExtra("year", calendarAdapter.getShowYear()).putExtra("month", calendarAdapter.getShowMonth()), 101);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK results are handled. A cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (101 == requestCode && RESULT_OK == resultCode) {
                if (data != null) {
                    // year, month and day arrive as strings and go straight to jumpYearofmonth,
                    // where Integer.parseInt throws NumberFormatException if any of them is null
                    // or not a number.
                    String year = data.getStringExtra("year");
                    String month = data.getStringExtra("month");
                    String day = data.getStringExtra("day");

                    jumpYearofmonth(year, month, day);
                }
            } else if (102 == requestCode && RESULT_OK == resultCode) {
                if (data != null) {
                    // An OK result with data from PriceNegotiationActivity restores the calendar
                    // tab's look and reloads the month.
                    topiv1.setImageResource(R.mipmap.ic_rctop1_press);
                    topiv2.setImageResource(R.mipmap.ic_rctop2_normal);
                    topiv3.setImageResource(R.mipmap.ic_rctop3_normal);
                    toptv1.setTextColor(Color.parseColor("#157BAB"));
                    toptv2.setTextColor(Color.parseColor("#4a4a4a"));
                    toptv3.setTextColor(Color.parseColor("#4a4a4a"));
                    showlayout1.setVisibility(View.VISIBLE);
                    showlayout2.setVisibility(View.GONE);
                    getMonthData();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes the picked date the new base. The offsets reset to 0, so later arrow clicks step from
     * this month. Year "2015", month "07" and day "12" give year_c 2015, month_c 7 and day_c 12,
     * then currentTime "2015-7-12" and currentMonth "2015-7". getMonthData then loads the marks
     * and, through monthHandler, the day list.
     */
    public void jumpYearofmonth(String year, String month, String day) {
        this.jumpMonth = 0;
        this.jumpYear = 0;
        addGridView();
        year_c = Integer.parseInt(year);
        month_c = Integer.parseInt(month);
        day_c = Integer.parseInt(day);

        calendarAdapter = new CalendarAdapter(this, getResources(), this.jumpMonth, this.jumpYear, year_c, month_c, day_c);


        gridView.setAdapter(calendarAdapter);
        addTextToTopTextView(topText);
        currentTime = year_c + "-" + month_c + "-" + day_c;
        currentMonth = year_c + "-" + month_c;
        getMonthData();
    }
    //**************************************插入日历提醒（开始）***************************************************

    //检查日历是否已经存在我们的app账号
    private static int checkCalendarAccount(Context context) {

        // Queries every calendar with no selection and returns the _ID of the first row, whichever
        // account owns it. It returns -1 when the query gives null or no rows. On the paths that
        // get a cursor, the finally block closes it.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL),
                null, null, null, null);

        if (userCursor == null)//查询返回空值
        {
            if (userCursor != null) {
                userCursor.close();
            }
            return -1;
        }
        try {
            int count = userCursor.getCount();
            if (count > 0) {//存在现有账户，取第一个账户的id返回
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    /**
     * Inserts a local calendar owned by the stored user ID, with owner access, visible and synced,
     * in the device's default time zone. It returns the new row ID, or -1 if the insert returns no
     * URI.
     */
    private static long addCalendarAccount(Context context) {
        //创建一个TimeZone,一般情况下，通过TimeZone.getDefault()获取默认的即可，也可以通过getAvailableZoneIds()获取
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDAR_URL);
        // The provider accepts a new calendar only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER=true together with the account name and type. These must match the
        // values put above.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    //如果账号已经存在直接返回其id，否则新建账号后再查询
    private static int checkAndAddCalendarAccount(Context context) {
        // After a successful insert this queries again instead of returning the new ID, so the
        // result is whichever calendar comes first in that query.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * This is in seconds, not milliseconds. addCalendarEvent multiplies it by 1000.
     */
    private static final long ONE_HOUR = 1 * 60 * 60; //一小时的秒数，用于计算事件的结束时间

    /**
     * 添加日历提醒事件
     *
     * @param context     上下文作用域
     * @param title       主题
     * @param description 在账户中的描述
     * @param beginTime   开始时间
     */
    public void addCalendarEvent(Context context, String title, String description, long beginTime) {
        // If no calendar can be found or created, or the event insert fails, the method returns
        // silently and tells the caller nothing.
        int calId = checkAndAddCalendarAccount(context); //获取日历账户的id
        if (calId < 0) { //获取账户id失败直接返回，添加日历事件失败
            return;
        }


        ContentValues event = new ContentValues();

        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);

        //插入账户，就是哪个账号添加日历事件
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(beginTime);//设置开始时间
        // The Calendar round trip leaves beginTime unchanged. The end is the start plus 3,600,000
        // ms, so a start of 1457183100000 ends at 1457186700000.
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(start + ONE_HOUR * 1000);
        long end = mCalendar.getTime().getTime(); //终止时间为开始时间加一个小时
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);

        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The event uses a fixed zone ID, not the device default that addCalendarAccount gives the
        // calendar.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");  //这个是时区，必须有，

        //添加事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), event);
        if (newEvent == null) { //添加日历事件失败直接返回
            return;
        }


        //事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is tied to the new event through the ID parsed from the returned URI. 0
        // minutes means the alert fires at the start time.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        //在事件开始时提醒
        values.put(CalendarContract.Reminders.MINUTES, 0);

        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        // The result of the reminder insert is not checked, so an event can exist without its
        // alert.
        context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values);
    }

    public static void deleteCalendarEvent(Context context, String title) {

        // Scans every event in the provider, not only this app's calendar. It deletes each event
        // whose "title" column equals title, and a null or empty title deletes nothing.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null);
        if (eventCursor == null)//查询返回空值
        {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        // Calendars._ID is the shared "_id" column name, so this reads the event
                        // row's own ID.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // The loop stops early only if delete returns -1. Otherwise every matching
                        // event is deleted.
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    //**************************************插入日历提醒（结束）***************************************************


    private String calendarUrl = "";
    /**
     * Both fields hold the values from the most recent reminder set in reminderHandler.
     */
    private String calendar1Url = "";
}
