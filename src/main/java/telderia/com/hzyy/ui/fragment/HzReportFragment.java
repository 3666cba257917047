/*
 * Shows a paged, pull-to-refresh list of report entries filtered by a report type, a search text
 * and an area, and opens a detail screen when an entry is tapped. Three tab menus each open a
 * popup of type names, and picking one sets the text field. getData maps text to a module code,
 * encodes it with the search box and member ids, and hands the result to a GetInfoListThread
 * together with the handler. The handler's replies fill or extend the adapter, and an empty later
 * page steps currentPage back. currentPage, text and the search box are the state every load
 * reads, and each new search resets currentPage to 1 first.
 */
package telderia.com.hzyy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.AreaAdapter;
import telderia.com.hzyy.adapter.NewsTypeAdapter;
import telderia.com.hzyy.adapter.TenderInformationListAdapter;
import telderia.com.hzyy.bean.AreaChannelItem;
import telderia.com.hzyy.bean.AreaChannelManage;
import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.bean.TenderInfoList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetInfoListThread;
import telderia.com.hzyy.ui.activity.AnalysisReportDetail;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.uitl.CommonUtil;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.ClearEditText;
import telderia.com.hzyy.view.ListViewForScrollView;
import telderia.com.hzyy.view.MyGridView;
import telderia.com.hzyy.view.PullRefreshListView;

/**
 * Serves as its own click listener for the search button, the area label and the three tab
 * layouts, and onClick dispatches on the view id.
 */
public class HzReportFragment extends SuperFragment implements View.OnClickListener {
    private int mScreenWidth = 0;
    /**
     * Read in onCreateView; the area popup takes three quarters of this height.
     */
    private int mScreenHeight = 0;
    /**
     * A third of the screen width, used as the width of each type popup; a 1080 pixel wide screen
     * gives 360.
     */
    private int mItemWidth = 0;
    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy; the two calls
     * must stay paired on the same activity.
     */
    private UpMessageReceiver mUpMessageRev;

    /**
     * pw is the area popup and pw1 the type popup; each is replaced by a new window every time its
     * popup is opened.
     */
    PopupWindow pw;
    PopupWindow pw1;

    ClearEditText searchEdit;
    TextView province_btn;
    Button searchBtn;
    private PullRefreshListView list;
    /**
     * Shown in place of the list only when the first page comes back empty.
     */
    private TextView nodataTv;

    /**
     * Page that the next getData call asks for. Searches, refreshes and popup picks reset it to 1,
     * a footer pull raises it, and an empty later page steps it back.
     */
    private int currentPage = 1;
    /**
     * Set from the reply's totalCount, rounded up to whole pages.
     */
    private int totalPage = 1;

    private TenderInformationListAdapter adapter;

    private TextView menu1_tv;
    private TextView menu2_tv;
    private TextView menu3_tv;
    LinearLayout menu1_ll;
    LinearLayout menu2_ll;
    LinearLayout menu3_ll;
    private int clumId = 1;
    private String clumName = "";
    ListViewForScrollView listview;
    AreaAdapter areaAdapter;

    MyGridView gridview;
    NewsTypeAdapter newstypeAdapter;
    /**
     * Entries for the three tab popups, built from types1, types2 and types3 in initColumnData.
     * Their selected flags mark the last pick in each popup.
     */
    List<ChannelItem> typechannelList = new ArrayList<>();
    List<ChannelItem> typechannelList1 = new ArrayList<>();
    List<ChannelItem> typechannelList2 = new ArrayList<>();
    List<AreaChannelItem> channelList;

    /**
     * Type name of the last popup pick, starting at the first entry of types1. Both getData and
     * the row tap map it to a module code, so the loaded list and the opened detail follow the
     * same choice.
     */
    String text = "分析报告";
    public CommonUtil commonUtil;
    String keyWords = "";

    /**
     * Names shown in the popups for menu 1, 2 and 3; text is always set to one of these strings.
     */
    private String[] types1 = {"分析报告", "方案分析", "结果分析", "政策解析", "热点透视"};
    private String[] types2 = {"项目周报", "全国汇总", "本周回顾", "下周提醒",};
    private String[] types3 = {"行业期刊", "周报", "月报", "季刊", "半年刊", "年刊"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created once and registered on the activity here. onDestroy unregisters
        // it, so registering it anywhere else as well would unbalance that pair.
        if (mUpMessageRev == null) {
            mUpMessageRev = new UpMessageReceiver();
        }
        commonUtil = new CommonUtil(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reportClick");
        getActivity().registerReceiver(mUpMessageRev, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hzreport, null);
        mScreenWidth = DeviceUtil.getWindowW(getActivity());
        mScreenHeight = DeviceUtil.getWindowH(getActivity());
        // Each type popup is a third of the screen wide; a 1080 pixel screen gives 360 pixels.
        mItemWidth = mScreenWidth / 3;
        searchEdit = (ClearEditText) view.findViewById(R.id.search_et);
        province_btn = (TextView) view.findViewById(R.id.province_tv);
        searchBtn = (Button) view.findViewById(R.id.searchBtn);
        list = (PullRefreshListView) view.findViewById(R.id.notice_list);
        nodataTv = (TextView) view.findViewById(R.id.nodata);
        menu1_ll = (LinearLayout) view.findViewById(R.id.fragment_hzbg_menu1);
        // The first tab starts selected, which matches the default text taken from types1.
        menu1_ll.setSelected(true);
        menu2_ll = (LinearLayout) view.findViewById(R.id.fragment_hzbg_menu2);
        menu3_ll = (LinearLayout) view.findViewById(R.id.fragment_hzbg_menu3);
        menu1_tv = (TextView) view.findViewById(R.id.fragment_hzbg_tv1);
        menu2_tv = (TextView) view.findViewById(R.id.fragment_hzbg_tv2);
        menu3_tv = (TextView) view.findViewById(R.id.fragment_hzbg_tv3);
        // findView sets the adapter and the refresh listener on the list before setFirstRefresh is
        // called on it.
        findView();
        list.setFirstRefresh();
        setChangelView();
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's send action and a hardware Enter key start a search from
                // page 1. Returning false for any other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    keyWords = searchEdit.getText().toString().trim();
                    currentPage = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void findView() {
        adapter = new TenderInformationListAdapter(getActivity(), 6);
        list.setAdapter(adapter);
        // A pull-down refresh reloads from page 1 with the current type and the text in the search
        // box.
        list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                currentPage = 1;
                getData();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Taps outside 1 to the adapter size, such as on the header at 0 or on a footer
                // row, are ignored.
                if (position >= 1 && position <= adapter.getData().size()) {
                    // With no stored user id, the tap opens the login screen instead of the
                    // detail.
                    if (MyApplication.getSharePre().getString(ApplicationGlobal.USERID, "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFirst", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // The adapter data sits one row behind the list position (the pull header is
                        // at 0), so the tapped item is read at position - 1. Every field below is
                        // read from that same item.
                        String  rowid = adapter.getData().get(position - 1).getPkid();
                        String  pkidinfo = adapter.getData().get(position - 1).getPkidInfo();
                        final String keeptitle = adapter.getData().get(position - 1).getTitle();
                        final int iscollect = adapter.getData().get(position - 1).getPay();
                        String collrctName = adapter.getData().get(position - 1).getInfotype();
                        final String time = adapter.getData().get(position - 1).getPublishdate();
                        final String  sourcename = adapter.getData().get(position - 1).getSource();
                        final String sourceurl = adapter.getData().get(position - 1).getOriginalurl();
                        String moname = "";
                        // Fields are joined with @|@, and each {name} placeholder is replaced
                        // below.
                        String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}";

                        // The selected type name is checked first. When no type branch matches, as
                        // for a periodical sub-type such as 月报, the row's infotype decides; for
                        // example 行业期刊-月报 gives hyqkyb. With 行业期刊 selected, a row whose infotype
                        // names a sub-type still gets the sub-type code, because those checks come
                        // before the 行业期刊 branch. If nothing matches, the {modulename} placeholder
                        // stays in the string and moname stays empty.
                        if (text.equals("分析报告")) {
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
                        } else if (text.equals("项目周报")) {
                            data = data.replace("{modulename}", "xmzb");
                            moname = "xmzb";
                        } else if (text.equals("全国汇总")) {
                            data = data.replace("{modulename}", "qghz");
                            moname = "qghz";
                        } else if (text.equals("本周回顾")) {
                            data = data.replace("{modulename}", "bzhg");
                            moname = "bzhg";
                        } else if (text.equals("下周提醒")) {
                            data = data.replace("{modulename}", "xztx");
                            moname = "xztx";
                        } else if (text.equals("网站公告")) {
                            data = data.replace("{modulename}", "wzgg");
                            moname = "wzgg";
                        } else if (text.equals("项目周报")) {
                            data = data.replace("{modulename}", "xmzb");
                            moname = "xmzb";
                        } else if (collrctName.equals("行业期刊-周报")) {
                            data = data.replace("{modulename}", "hyqkzb");
                            moname = "hyqkzb";
                        } else if (collrctName.equals("行业期刊-月报")) {
                            data = data.replace("{modulename}", "hyqkyb");
                            moname = "hyqkyb";
                        } else if (collrctName.equals("行业期刊-季刊")) {
                            data = data.replace("{modulename}", "hyqkjk");
                            moname = "hyqkjk";
                        } else if (collrctName.equals("行业期刊-半年刊")) {
                            data = data.replace("{modulename}", "hyqkbnk");
                            moname = "hyqkbnk";
                        } else if (collrctName.equals("行业期刊-年刊")) {
                            data = data.replace("{modulename}", "hyqknk");
                            moname = "hyqknk";
                        } else if (text.equals("行业期刊")) {
                            data = data.replace("{modulename}", "hyqk");
                            moname = "hyqk";
                        }
                        // Token and user id come from shared preferences and are empty if they are
                        // not stored.
                        data = data.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
                        data = data.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
                        data = data.replace("{pid}", rowid);
                        data = data.replace("{pkidinfo}",pkidinfo);
                        // The filled string is encrypted, wrapped by generateBaseData and given
                        // the apptype parameter, then appended to the detail path on BASE_URL.
                        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                                + "&apptype=android";
                        data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
                        // data and moname are reassigned above, so final copies are made for the
                        // dialog listener to capture; the other captured locals are assigned only
                        // once.
                        final String sdata = data;
                        // With no network a toast is shown and nothing opens. Off wifi the user
                        // must confirm before the detail opens, and on wifi it opens at once.
                        if (!commonUtil.checkNetWork(getActivity())) {
                            ToastUtil.showLongToast(getActivity(), "网络未连接!");
                        } else {
                            if (!CommonUtil.isWifi(getActivity())) {
                                final String finalMoname = moname;
                                ProgressDialogUtil.showAlertDialog(getActivity(), "网络提示", "WIFI已断开,是否继续使用2G/3G/4G网络浏览?", "否", "是", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Choosing 否 only closes the dialog.
                                        ProgressDialogUtil.dismiss();
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ProgressDialogUtil.dismiss();
                                        // These extras must match the wifi branch below, so that
                                        // the detail screen gets the same input either way.
                                        Intent i = new Intent();
                                        i.setClass(getActivity(), AnalysisReportDetail.class);
                                        i.putExtra("linkUrl", sdata);
                                        i.putExtra("moname", finalMoname);
                                        i.putExtra("pid", rowid);
                                        i.putExtra("title",keeptitle);
                                        i.putExtra("text", text);
                                        i.putExtra("iscollect",iscollect);
                                        i.putExtra("collrctName",collrctName);
                                        i.putExtra("time",time);
                                        i.putExtra("sourceurl",sourceurl);
                                        i.putExtra("sourcename",sourcename);
                                        i.putExtra("click",0);
                                        i.putExtra("pkidInfo",pkidinfo);
                                        startActivity(i);
                                    }
                                });
                            } else {

                                // Same extras as the confirmed branch; click is 0 in both.
                                Intent i = new Intent();
                                i.setClass(getActivity(), AnalysisReportDetail.class);
                                i.putExtra("linkUrl", data);
                                i.putExtra("moname", moname);
                                i.putExtra("pid", rowid);
                                i.putExtra("title",keeptitle);
                                i.putExtra("text", text);
                                i.putExtra("iscollect",iscollect);
                                i.putExtra("collrctName",collrctName);
                                i.putExtra("time",time);
                                i.putExtra("sourceurl",sourceurl);
                                i.putExtra("sourcename",sourcename);
                                i.putExtra("click",0);
                                i.putExtra("pkidInfo",pkidinfo);
                                startActivity(i);
                            }
                        }
                    }

                }
            }
        });
        // All five views share this fragment's onClick.
        province_btn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        menu1_ll.setOnClickListener(this);
        menu2_ll.setOnClickListener(this);
        menu3_ll.setOnClickListener(this);
    }

    public void setChangelView() {
        // Only builds the column and type lists; it runs once per created view.
        initColumnData();
    }

    private void initColumnData() {
        // This list backs the area popup, and its positions are used directly as indexes.
        channelList = AreaChannelManage.getManage(((MyApplication) MyApplication.getAppInstance()).getSQLHelper()).getUserChannel();
        // Each type list gets ids starting at 1, and only its first entry is marked selected.
        // The lists are emptied first, so a second call (a new view) does not add another copy.
        typechannelList.clear();
        typechannelList1.clear();
        typechannelList2.clear();
        for (int i = 0; i < types1.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i + 1);
            channelItem.setName(types1[i]);
            if (i == 0) {
                channelItem.setSelected(1);
            } else {
                channelItem.setSelected(0);
            }
            typechannelList.add(channelItem);
        }
        for (int i = 0; i < types2.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i + 1);
            channelItem.setName(types2[i]);
            if (i == 0) {
                channelItem.setSelected(1);
            } else {
                channelItem.setSelected(0);
            }
            typechannelList1.add(channelItem);
        }
        for (int i = 0; i < types3.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i + 1);
            channelItem.setName(types3[i]);
            if (i == 0) {
                channelItem.setSelected(1);
            } else {
                channelItem.setSelected(0);
            }
            typechannelList2.add(channelItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.searchBtn:
                keyWords = searchEdit.getText().toString().trim();
                currentPage = 1;
                getData();
                break;
            case R.id.province_tv:
                initTypeAreaPopup();
                break;
            case R.id.fragment_hzbg_menu1:
                // Each tab click colours its own label #157BAB and selects its layout, resets the
                // other two tabs, and opens that tab's popup. The list reloads only when an item
                // in the popup is picked.
                menu1_tv.setTextColor(Color.parseColor("#157BAB"));
                menu1_ll.setSelected(true);
                menu2_tv.setTextColor(Color.parseColor("#4a4a4a"));
                menu2_ll.setSelected(false);
                menu3_tv.setTextColor(Color.parseColor("#4a4a4a"));
                menu3_ll.setSelected(false);
                initTypePopup(0);
                break;
            case R.id.fragment_hzbg_menu2:
                menu1_tv.setTextColor(Color.parseColor("#4a4a4a"));
                menu1_ll.setSelected(false);
                menu2_tv.setTextColor(Color.parseColor("#157BAB"));
                menu2_ll.setSelected(true);
                menu3_tv.setTextColor(Color.parseColor("#4a4a4a"));
                menu3_ll.setSelected(false);
                initTypePopup(1);
                break;
            case R.id.fragment_hzbg_menu3:
                menu1_tv.setTextColor(Color.parseColor("#4a4a4a"));
                menu1_ll.setSelected(false);
                menu2_tv.setTextColor(Color.parseColor("#4a4a4a"));
                menu2_ll.setSelected(false);
                menu3_tv.setTextColor(Color.parseColor("#157BAB"));
                menu3_ll.setSelected(true);
                initTypePopup(2);
                break;
            default:
                break;
        }
    }

    private void initTypeAreaPopup() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.areapopup_layout, null);
        // Full width and three quarters of the screen high, for example 1440 pixels on a 1920
        // pixel screen. Being focusable lets it take key and touch input.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight * 3 / 4, true);
        gridview = (MyGridView) view.findViewById(R.id.pop_gridview);
        areaAdapter = new AreaAdapter(getActivity(), channelList);
        gridview.setAdapter(areaAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking an area writes its name into the search box. getData reads the box, so
                // the area name becomes the search text for the reload from page 1.
                AreaChannelItem channel = channelList.get(position);
                int id2 = channel.getId();
                String typeName = channel.getName();
                searchEdit.setText(typeName);
                currentPage = 1;
                getData();
                pw.dismiss();
            }
        });
        pw.setContentView(view);
        // A background drawable is set so that a touch outside the popup or a back press can
        // dismiss it.
        pw.setBackgroundDrawable(new ColorDrawable(0xffffff));
        pw.setFocusable(true);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Anchored under fragment_hzreport_ll, which is looked up in the activity's view tree
        // rather than in this fragment's view.
        pw.showAsDropDown(getActivity().findViewById(R.id.fragment_hzreport_ll));

    }

    private void initTypePopup(final int type) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.typepopup_layout1, null);
        // As wide as one tab, and as tall as its rows need.
        pw1 = new PopupWindow(view, mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listview = (ListViewForScrollView) view.findViewById(R.id.pop_listview);
        // type 0, 1 or 2 selects the list for menu 1, 2 or 3.
        if (type == 0) {
            newstypeAdapter = new NewsTypeAdapter(getActivity(), typechannelList);
        } else if (type == 1) {
            newstypeAdapter = new NewsTypeAdapter(getActivity(), typechannelList1);
        } else if (type == 2) {
            newstypeAdapter = new NewsTypeAdapter(getActivity(), typechannelList2);
        }
        listview.setAdapter(newstypeAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The picked name becomes the tab label and text, and only the picked entry is
                // flagged, so the popup shows that mark the next time it opens.
                if (type == 0) {
                    ChannelItem channel = typechannelList.get(position);
                    String typeName = channel.getName();
                    menu1_tv.setText(typeName);
                    for (int i = 0; i < typechannelList.size(); i++) {
                        if (position == i) {
                            typechannelList.get(i).setSelected(1);
                        } else {
                            typechannelList.get(i).setSelected(0);
                        }
                    }
                    text = typeName;
                }
                if (type == 1) {
                    ChannelItem channel = typechannelList1.get(position);
                    String typeName = channel.getName();
                    menu2_tv.setText(typeName);
                    for (int i = 0; i < typechannelList1.size(); i++) {
                        if (position == i) {
                            typechannelList1.get(i).setSelected(1);
                        } else {
                            typechannelList1.get(i).setSelected(0);
                        }
                    }
                    text = typeName;
                }
                if (type == 2) {
                    ChannelItem channel = typechannelList2.get(position);
                    String typeName = channel.getName();
                    menu3_tv.setText(typeName);
                    for (int i = 0; i < typechannelList2.size(); i++) {
                        if (position == i) {
                            typechannelList2.get(i).setSelected(1);
                        } else {
                            typechannelList2.get(i).setSelected(0);
                        }
                    }
                    text = typeName;
                }
                // Reloads from page 1 for the new type and then closes the popup.
                currentPage = 1;
                getData();
                pw1.dismiss();
            }
        });
        pw1.setContentView(view);
        pw1.setBackgroundDrawable(new BitmapDrawable());
        pw1.setFocusable(true);
        pw1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Shown under the tab that opened it.
        if (type == 0) {
            pw1.showAsDropDown(getActivity().findViewById(R.id.fragment_hzbg_menu1));
        } else if (type == 1) {
            pw1.showAsDropDown(getActivity().findViewById(R.id.fragment_hzbg_menu2));
        } else if (type == 2) {
            pw1.showAsDropDown(getActivity().findViewById(R.id.fragment_hzbg_menu3));
        }
    }

    /**
     * A null page turns footer loading off. Otherwise the footer listener is installed on the
     * first non-null page, and later pages only turn footer loading back on. A footer pull asks
     * for the next page.
     */
    private void setListFootLisenter(final ArrayList<TenderInfoList> data) {
        if (data == null) {// 获取数据为空
            list.setEnableFootRefresh(false);
        } else {
            if (list.getFooterRefreshListener() == null) {
                list.setFooterRefreshListener(new PullRefreshListView.FooterRefreshListener() {
                    @Override
                    public void footerRefresh() {
                        if (data != null) {
                            currentPage++;
                            getData();
                        }
                    }
                });
            } else {
                list.setEnableFootRefresh(true);
            }
        }
    }

    /**
     * Changes the alpha of the whole host window, within 0.0 to 1.0, so a dimmed value stays until
     * it is set back to 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Each call starts a new GetInfoListThread with the handler. The reply arrives in
     * handleMessage, which reads currentPage as it is at that moment.
     */
    private void getData() {
        // The search text is read from the box at call time, so a refresh also uses text that was
        // typed but not yet submitted.
        String keyWords = searchEdit.getText().toString().trim();
        // For example, page 2 of 月报 with an empty box gives modulename=hyqkyb, pageIndex=2 and an
        // empty searchtext.
        String data = "type=all@|@modulename={modulename}@|@pageIndex=" + String.valueOf(currentPage) + "@|@searchtext={searchtext}@|@member1id={member1id}@|@member2id={member2id}";
        // Here the periodical sub-types map by their own names, because text holds only the picked
        // name. A text that matches no branch leaves the placeholder in place.
        if (text.equals("分析报告")) {
            data = data.replace("{modulename}", "fxbg");
        } else if (text.equals("方案分析")) {
            data = data.replace("{modulename}", "fafx");
        } else if (text.equals("结果分析")) {
            data = data.replace("{modulename}", "jgfx");
        } else if (text.equals("政策解析")) {
            data = data.replace("{modulename}", "zcjx");
        } else if (text.equals("热点透视")) {
            data = data.replace("{modulename}", "rdts");
        } else if (text.equals("项目周报")) {
            data = data.replace("{modulename}", "xmzb");
        } else if (text.equals("全国汇总")) {
            data = data.replace("{modulename}", "qghz");
        } else if (text.equals("本周回顾")) {
            data = data.replace("{modulename}", "bzhg");
        } else if (text.equals("下周提醒")) {
            data = data.replace("{modulename}", "xztx");
        } else if (text.equals("行业期刊")) {
            data = data.replace("{modulename}", "hyqk");
        } else if (text.equals("周报")){
            data = data.replace("{modulename}", "hyqkzb");
        }else if (text.equals("月报")){
            data = data.replace("{modulename}", "hyqkyb");
        }else if (text.equals("季刊")){
            data = data.replace("{modulename}", "hyqkjk");
        }else if (text.equals("半年刊")){
            data = data.replace("{modulename}", "hyqkbnk");
        }else if (text.equals("年刊")){
            data = data.replace("{modulename}", "hyqknk");
        }
        data = data.replace("{searchtext}", keyWords);
        // Both member ids come from shared preferences and are empty if they are not stored.
        data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
        data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
        // Encoded the same way as the detail link. The result is passed to the thread, not to a
        // URL here.
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
                + "&apptype=android";

        GetInfoListThread thread = new GetInfoListThread(handler, data);
        thread.start();
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment, so handleMessage runs on that thread, where touching the views is allowed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // what 1 carries a page of results. The refresh and footer spinners stop before
                // the rows change.
                case 1: {
                    ProgressDialogUtil.dismiss();
                    list.onRefreshComplete();
                    list.removeFooterView();
                    totalPage = bundle.getInt("totalCount");
                    // totalCount is rounded up to whole pages; with a page size of 10, 45 rows
                    // give ceil(4.5) = 5.
                    totalPage = (int) Math.ceil(totalPage / (double) ApplicationGlobal.PAGE_SIZE);
                    ArrayList<TenderInfoList> data = bundle.getParcelableArrayList("succ_data");
                    // the page that this reply answers, before an empty reply steps currentPage back
                    int page = currentPage;
                    setListFootLisenter(data);
                    // An empty later page steps currentPage back, so the next footer pull asks for
                    // the same page again. For example, asking for page 3 and getting nothing
                    // leaves currentPage at 2 with the list still shown. An empty first page shows
                    // the no-data text instead.
                    if (data == null) {// 获取数据为空
                        if (currentPage != 1) {
                            currentPage--;
                            nodataTv.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        } else {
                            nodataTv.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    } else {
                        list.setVisibility(View.VISIBLE);
                        nodataTv.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the rows, and any later page is appended to them.
                    if (page == 1) {
                        adapter.setItems(data);
                    } else {
                        adapter.addItems(data);
                    }
                    break;
                }
                // what 2 carries any reply that is not a page of data. It gets the same empty-page
                // handling as what 1, but it never touches the adapter.
                case 2: {
                    ProgressDialogUtil.dismiss();
                    list.onRefreshComplete();
                    list.removeFooterView();
                    // This message text is the only signal that separates an empty result from a
                    // failed request. Any other text, or none, is shown as an error toast.
                    if ("获取数据为空".equals(bundle.getString("resultText"))) {
                        ArrayList<TenderInfoList> data = bundle.getParcelableArrayList("succ_data");
                        setListFootLisenter(data);
                        if (data == null) {// 获取数据为空
                            if (currentPage != 1) {
                                currentPage--;
                                nodataTv.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                            } else {
                                nodataTv.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                            }
                        } else {
                            list.setVisibility(View.VISIBLE);
                            nodataTv.setVisibility(View.GONE);
                        }
                    } else {
                        CommonUtils.showErrMessageToast(getActivity(),
                                bundle, "加载消息列表失败!");
                    }
                    // This runs after setListFootLisenter, so footer loading ends up off after
                    // every what 2 reply, even when that call had turned it back on.
                    list.setEnableFootRefresh(false);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Redraws the current rows when a reportClick broadcast arrives, without reloading them.
     */
    private class UpMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("reportClick")) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity that the receiver was registered on in onCreate.
        if (mUpMessageRev != null) {
            getActivity().unregisterReceiver(mUpMessageRev);
        }
        super.onDestroy();
    }
}
