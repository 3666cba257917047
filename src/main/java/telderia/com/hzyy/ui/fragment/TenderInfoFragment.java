/*
 * Shows a paged, pull-to-refresh list of tender and notice items for one channel, taking the
 * channel label, id and search keywords from the fragment arguments. getData builds an
 * "@|@"-joined parameter string, picking the module code from the label, encodes it with
 * EncryptAsDoNet and HttpClient.generateBaseData, and hands it to a GetInfoListThread. Replies
 * come back through the handler, which replaces or appends adapter rows and switches between the
 * list and the empty view. currentPage is shared state: a pull-down resets it to 1, a footer pull
 * increments it, and an empty later page steps it back. Tapping a row sends a user with no stored
 * id to login, or builds an encoded detail URL the same way and opens WebDetailActivity.
 */
package telderia.com.hzyy.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.TenderInformationListAdapter;
import telderia.com.hzyy.bean.TenderInfoList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetInfoListThread;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.WebDetailActivity;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.view.PullRefreshListView;

/*招投标信息的列表页面
 *
 */
public class TenderInfoFragment extends SuperFragment {
    private static final String TAG = "TenderInfoFragment";
    public static final int SET_NEWSLIST = 0x0;

    Activity activity;
    private TenderInformationListAdapter adapter;
    private PullRefreshListView list;
    private LinearLayout nodataTv;
    /**
     * currentPage is the 1-based page index that the next getData call requests. totalPage is
     * recomputed from each successful reply.
     */
    private int currentPage = 1, totalPage = 1;

    /**
     * Channel label from the "text" argument; both request builders compare it against fixed
     * labels to choose the module code.
     */
    String text = "";
    /**
     * Channel id from the "id" argument; searchData replaces it, and in this class it is otherwise
     * only logged.
     */
    String channel_id = "";

    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    /**
     * Search text substituted for {searchtext} in list requests; it starts from the "title"
     * argument and searchData replaces it.
     */
    private String keyWords = "";
    /**
     * Read once when the fragment is constructed; the click handler reads user and member ids from
     * it.
     */
    SharedPreferences sp = MyApplication.getSharePre();
    private UpMessageReceiver mUpMessageReceiver;

    /**
     * Appended after encoding, so this parameter stays outside the encrypted part of every
     * request.
     */
    private String apptypes = "&apptype=android";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Without arguments all three fields become empty strings, and no label branch matches
        // later.
        Bundle args = getArguments();

        text = args != null ? args.getString("text") : "";
        channel_id = args != null ? args.getString("id") : "";
        keyWords = args != null ? args.getString("title") : "";

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the container passed in is not used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_data_list, null);
        list = (PullRefreshListView) view.findViewById(R.id.notice_list);
        nodataTv = (LinearLayout) view.findViewById(R.id.nocontent_layout);

        // The adapter and the refresh and click listeners are set up even when offline, so a later
        // search or "clumclick" finds them. Offline, the first page is not loaded and the alert is
        // posted 500 ms later on the main thread.
        initData();
        if (!DeviceUtil.checkNetWorkReady(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeNet("网络中断,请连接网络!");
                }
            }, 500);
        } else {
            list.setFirstRefresh();
        }

        // The receiver object is created once and reused; it is registered each time the view is
        // created and unregistered only in onDestroy.
        if (mUpMessageReceiver == null) {
            mUpMessageReceiver = new UpMessageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("clumclick");
        getActivity().registerReceiver(mUpMessageReceiver, intentFilter);

        return view;
    }

    /**
     * Shows the given message in an alert whose click listener does nothing.
     */
    private void changeNet(String text) {
        ProgressDialogUtil.showAlertDialogFour(getActivity(),
                text, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                });
    }

    /**
     * Creates a new adapter, so rows loaded before a view rebuild are not carried over. The
     * pull-down listener always restarts from page 1, which makes the handler replace the rows
     * rather than append them.
     */
    private void initData() {
        adapter = new TenderInformationListAdapter(getActivity(), 0);
        list.setAdapter(adapter);
        list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getData();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 监听消息列表点击事件
                if (position >= 1 && position <= adapter.getData().size()) {

                    // An empty stored user id means no login. The login screen is opened with
                    // isFirst = 1 and CLEAR_TOP, and no detail is shown.
                    if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFirst", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {

                        // The adapter index is taken as position - 1, so list position 1 maps to
                        // the first item; the check above lets only positions 1 through size (not
                        // the pull header at 0) reach here.
                        String rowid = adapter.getData().get(position - 1).getPkid();
                        String pkidinfo = adapter.getData().get(position - 1).getPkidInfo();
                        String keeptitle = adapter.getData().get(position - 1).getTitle();
                        int iscollect = adapter.getData().get(position - 1).getPay();
                        String collrctName = adapter.getData().get(position - 1).getInfotype();
                        String time = adapter.getData().get(position - 1).getPublishdate();
                        String sourcename = adapter.getData().get(position - 1).getSource();
                        String sourceurl = adapter.getData().get(position - 1).getOriginalurl();
                        String moname = "";

                        // Placeholders are filled by plain String.replace. A placeholder that is
                        // never replaced stays in the text literally; for example {modulename}
                        // remains if the label matches no branch.
                        String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}@|@member2id={member2id}";

                        //判断是哪个模块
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

                        // The token comes from the stored GUID and the user id from USERID, which
                        // the check above ensures is non-empty.
                        data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
                        data = data.replace("{userid}", sp.getString(ApplicationGlobal.USERID, ""))
                                .replace("{pid}", rowid)
                                .replace("{pkidinfo}", pkidinfo);

                        data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID, ""));
                        data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));

                        // The plain parameter string is kept before encoding and passed on as
                        // "linkUrl1".
                        String linkurl = data;
                        // Same encoding as the list request: encrypt the plain string, wrap it
                        // with generateBaseData, then append the app type.
                        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + apptypes;
                        data = Constants.BASE_URL + "/DataDetail/Detail?" + data;


                        // The detail screen receives the encoded URL and the row's fields, so it
                        // can show the title, source and collect state without fetching the row
                        // again.
                        Intent i = new Intent(getActivity(), WebDetailActivity.class);
                        i.putExtra("linkUrl", data);//data
                        i.putExtra("linkUrl1", linkurl);//url
                        i.putExtra("moname", moname);
                        i.putExtra("pid", rowid);//id
                        i.putExtra("title", keeptitle);//title
                        i.putExtra("text", text);//text
                        i.putExtra("iscollect", iscollect);//pay
                        i.putExtra("collrctName", collrctName);//infotype
                        i.putExtra("time", time);//publishdate
                        i.putExtra("sourceurl", sourceurl);//originalurl
                        i.putExtra("sourcename", sourcename);//source
                        i.putExtra("click", 1);
                        i.putExtra("pkidInfo", pkidinfo);
                        startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * Restarts from page 1 with new keywords and channel id. The label in text is unchanged, so
     * the module code stays the same; the reply for page 1 replaces the adapter rows.
     */
    public void searchData(String keywords, String clumId, String clumName) {
        keyWords = keywords;
        channel_id = clumId;
        currentPage = 1;
        getData();
    }

    /**
     * A null page disables footer loading. A non-null page installs the footer listener the first
     * time, and on later calls only re-enables footer loading. The listener keeps the list from
     * the call that installed it, which was non-null, so its check passes on every later footer
     * pull.
     */
    private void setListFootLisenter(final ArrayList<TenderInfoList> data) {
        if (data == null) {
            list.setEnableFootRefresh(false);
        } else {
            if (list.getFooterRefreshListener() == null) {
                list.setFooterRefreshListener(
                        new PullRefreshListView.FooterRefreshListener() {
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
     * Builds the request for currentPage as it is at call time. Unlike the click handler, every
     * label is matched exactly here. The request runs on a new thread, and its reply arrives as
     * message 1 or 2 on handler.
     */
    private void getData() {

        String data = "type=all@|@modulename={modulename}@|@pageIndex=" + String.valueOf(currentPage) + "@|@searchtext={searchtext}@|@member1id={member1id}@|@member2id={member2id}";

        if (text.equals("招标动态")) {
            data = data.replace("{modulename}", "zbdt");

        } else if (text.equals("招标公告")) {

            data = data.replace("{modulename}", "zbgg");

        } else if (text.equals("低价药")) {

            data = data.replace("{modulename}", "dijiayao");

        } else if (text.equals("医保")) {

            data = data.replace("{modulename}", "yibao");

        } else if (text.equals("基药")) {

            data = data.replace("{modulename}", "jiyao");

        } else if (text.equals("新农合")) {

            data = data.replace("{modulename}", "xinnonghe");

        } else if (text.equals("抗菌药")) {

            data = data.replace("{modulename}", "kangjunyao");

        } else if (text.equals("物价")) {

            data = data.replace("{modulename}", "wujia");

        } else if (text.equals("OTC")) {
            data = data.replace("{modulename}", "otc");

        } else if (text.equals("网站公告")) {
            data = data.replace("{modulename}", "wzgg");
        } else if (text.equals("项目周报")) {
            data = data.replace("{modulename}", "xmzb");
        } else if (text.equals("重点监控")) {
            data = data.replace("{modulename}", "zdjk");

        } else if (text.equals("GMP")) {
            data = data.replace("{modulename}", "gmp");

        } else if (text.equals("两保合一")) {
            data = data.replace("{modulename}", "tgof");
        } else if (text.equals("行业期刊-周报")) {
            data = data.replace("{modulename}", "hyqkzb");
        } else if (text.equals("行业期刊-月报")) {
            data = data.replace("{modulename}", "hyqkyb");
        } else if (text.equals("行业期刊-季刊")) {
            data = data.replace("{modulename}", "hyqkjk");
        } else if (text.equals("行业期刊-半年刊")) {
            data = data.replace("{modulename}", "hyqkbnk");
        } else if (text.equals("行业期刊-年刊")) {
            data = data.replace("{modulename}", "hyqknk");
        }
        // Empty keywords leave searchtext empty in the request.
        data = data.replace("{searchtext}", keyWords);
        // Member ids are read fresh from shared preferences on each request, so changes after
        // login are picked up.
        data = data.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
        data = data.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + apptypes;

        // Each call starts its own thread. Overlapping requests (for example a pull-down during a
        // footer load) reply independently, in whatever order they finish.
        GetInfoListThread thread = new GetInfoListThread(handler, data);
        thread.start();
    }

    /**
     * The Handler is created while the fragment is constructed and is tied to that thread's
     * looper, so handleMessage runs there and can touch the views. Message 1 carries a page of
     * rows; message 2 carries a failure or empty result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    list.onRefreshComplete();
                    list.removeFooterView();
                    // totalCount is read as an item count and turned into a page count just below.
                    totalPage = bundle.getInt("totalCount");
                    // Converts the item count to a page count, rounding up. With a page size of
                    // 10, a totalCount of 45 gives ceil(4.5) = 5.
                    totalPage = (int) (Math.ceil((double) totalPage / ApplicationGlobal.PAGE_SIZE));
                    ArrayList<TenderInfoList> data = bundle.getParcelableArrayList("succ_data");
                    // the page that this reply answers, before an empty reply steps currentPage back
                    int page = currentPage;

                    // Footer loading is switched on or off before the visibility is decided, based
                    // on whether this page has rows.
                    setListFootLisenter(data);

                    // An empty later page steps currentPage back, so the next footer pull asks for
                    // the same page again; for example an empty page 3 sets it to 2, and the next
                    // pull requests 3. Only an empty first page shows the empty view.
                    if (data == null) {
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

                    // Page 1 replaces the adapter contents. Later pages are appended to them, so an
                    // empty later page keeps the rows already loaded.
                    if (page == 1) {
                        adapter.setItems(data);
                    } else {
                        adapter.addItems(data);
                    }
                    break;
                // Message 2 ends the refresh and footer spinners in the same way as a success
                // before the reply text is examined.
                case 2:
                    ProgressDialogUtil.dismiss();
                    list.onRefreshComplete();
                    list.removeFooterView();

                    // Only this exact result text counts as an empty list. Any other failure text,
                    // or none (a request that failed), shows an error toast and leaves the list as it is.
                    if ("获取数据为空".equals(bundle.getString("resultText"))) {
                        // An "empty" reply may still carry rows under succ_data; whether it does
                        // decides the visibility in the same way as in message 1, but no rows are
                        // added to the adapter.
                        ArrayList<TenderInfoList> data1 = bundle.getParcelableArrayList("succ_data");
                        setListFootLisenter(data1);

                        // Same step-back rule as in message 1: an empty later page returns
                        // currentPage to the last page loaded.
                        if (data1 == null) {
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
                        CommonUtils.showErrMessageToast(getActivity(), bundle, "加载消息列表失败!");
                    }
                    // Runs after every message 2, overriding the re-enable in setListFootLisenter,
                    // so only a pull-down or a search loads pages again.
                    list.setEnableFootRefresh(false);
                    break;
            }
            super.handleMessage(msg);

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only logs the channel; the receiver stays registered until onDestroy.
        Log.d("onDestroyView", "channel_id = " + channel_id);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, and getActivity() can be
        // null by this point. Either failure is printed and the fragment continues to destroy.
        try {
            if (mUpMessageReceiver != null) {
                getActivity().unregisterReceiver(mUpMessageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Reacts only to the "clumclick" action and redraws the rows already loaded without requesting
     * new data.
     */
    private class UpMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("clumclick")) {
                adapter.notifyDataSetChanged();
            }

        }

    }
}
