/*
 * Shows a paged list of offer reminders ("offerremind") for the stored member ids, with
 * pull-to-refresh, load-more at the footer, and a pop-up filter by time range. onCreate builds the
 * three filter items, initView finds the views, findView wires the listeners, and getData loads
 * the first page. getData builds an encrypted query from currentPage and timeFilter and starts
 * GetPriceInfoListThread, which reports back to handler. handler replaces the rows on page 1 and
 * appends them on later pages. Leaving by the back button or the back key sets result code 32.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.NewsTypeAdapter;
import telderia.com.hzyy.adapter.PriceNegotiationListAdapter;
import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.bean.PriceNegotiationInfoList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetPriceInfoListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.view.ListViewForScrollView;
import telderia.com.hzyy.view.PullRefreshListView;

/**
 * 报价议价
 *
 */
public class PriceNegotiationActivity extends SuperActivity {
    ImageButton back;
    private RelativeLayout top_ll;
    TextView textView;
    TextView rightBtn;
    /**
     * 列表控件
     */
    private PullRefreshListView list;

    /**
     * 筛选条目列表适配器
     */
    NewsTypeAdapter newstypeAdapter;

    /**
     * 提示信息列表适配器
     */
    private PriceNegotiationListAdapter adapter;

    /**
     * 筛选条目listview
     */
    ListViewForScrollView listview;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * 屏幕高度
     */
    private int mScreenHeight = 0;
    /**
     * 栏目item宽度
     */
    private int mItemWidth = 0;
    /**
     * 当前页号
     */
    private int currentPage = 1;
    /**
     * 总页号
     */
    private int totalPage = 1;

    /**
     * 没有数据显示
     */
    private TextView nodataTv;


    /**
     * Sent verbatim as the time value in the query. Its start value matches the first entry of
     * types, which onCreate marks as selected.
     */
    String timeFilter = "全部";

    /**
     * 筛选条目集合
     */
    List<ChannelItem> typechannelList = new ArrayList<ChannelItem>();
    /**
     * A new popup is built on every right-button tap.
     */
    PopupWindow typePopup;

    /**
     * The order sets the item ids 1 to 3 and the popup row index used in onItemClick.
     */
    private String[] types = new String[]{"全部", "三日内", "七日内"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        this.mScreenWidth = DeviceUtil.getWindowW(this);
        this.mScreenHeight = DeviceUtil.getWindowH(this);
        // The popup is a third of the screen wide, for example 360px on a 1080px-wide screen.
        mItemWidth = mScreenWidth / 3;
        for (int i = 0; i < types.length; ++i) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i + 1);
            channelItem.setName(types[i]);
            // Only the first item starts selected, which matches the default timeFilter.
            if (i == 0) {
                channelItem.setSelected(1);
            } else {
                channelItem.setSelected(0);
            }
            typechannelList.add(channelItem);
        }
        // initView must run first, because findView sets listeners on the views it finds. getData
        // then requests page 1.
        initView();
        findView();
        getData();
    }

    /**
     * 初始化界面控件
     */
    public void initView() {
        top_ll = (RelativeLayout) findViewById(R.id.toplayout);
        back = (ImageButton) findViewById(R.id.channel_leftbtn);
        textView = (TextView) findViewById(R.id.channel_title);
        rightBtn = (TextView) findViewById(R.id.channel_rightbtn);
        list = (PullRefreshListView) findViewById(R.id.price_list);
        nodataTv = (TextView) findViewById(R.id.nodata);
    }

    /**
     * 绑定界面事件
     */
    public void findView() {
        hiddenActionBar();
        textView.setText("报价议价");
        adapter = new PriceNegotiationListAdapter(this);
        list.setAdapter(adapter);

        list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes handler replace the rows, not append to them.
                currentPage = 1;
                getData();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Result code 32 is the same code onKeyDown sets.
                setResult(32, intent);
                finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTypePopup();
            }
        });
    }

    /**
     * 添加listView脚   加载更多的按钮
     *
     * @param data 集合
     */
    private void setListFootLisenter(
            final ArrayList<PriceNegotiationInfoList> data) {
        // A null result turns off load-more. The footer listener is installed only once, so later
        // calls just turn load-more back on. The listener's null check always sees the list
        // captured on that first install.
        if (data == null) {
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
     * 筛选框
     */
    private void initTypePopup() {
        View popView = LayoutInflater.from(this).inflate(
                R.layout.typepopup_layout1, null);
        typePopup = new PopupWindow(popView, mItemWidth,
                LayoutParams.WRAP_CONTENT, true);
        listview = (ListViewForScrollView) popView
                .findViewById(R.id.pop_listview);
        newstypeAdapter = new NewsTypeAdapter(PriceNegotiationActivity.this,
                typechannelList);
        listview.setAdapter(newstypeAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // Marks only the tapped row as selected and stores its name as timeFilter. It then
                // reloads from page 1 and closes the popup.
                ChannelItem channel = typechannelList.get(i);
                channel.getId();
                String typeName = channel.getName();
                for (int j = 0; j < typechannelList.size(); j++) {
                    if (i == j) {
                        typechannelList.get(j).setSelected(1);
                    } else {
                        typechannelList.get(j).setSelected(0);
                    }
                }
                timeFilter = typeName;
                currentPage = 1;
                getData();
                typePopup.dismiss();
            }
        });
        typePopup.setContentView(popView);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setFocusable(true);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Anchored near the top right of the list window, 20px from the right edge. It sits below
        // the top bar plus 24dp.
        typePopup.showAtLocation((View) findViewById(R.id.price_list), Gravity.TOP
                        | Gravity.RIGHT, 20,
                top_ll.getHeight() + CommonUtils.dip2px(this, 24)
        );
    }


    /**
     * 获取数据
     */
    private void getData() {
        // Builds key=value pairs joined by "@|@" and fills the placeholders. For example, page 2
        // with the default filter gives
        // "type=offerremind@|@time=全部@|@pageindex=2@|@pagesize=10@|@member1id=…". Missing member
        // ids become empty strings.
        String values = "type=offerremind@|@time={time}@|@pageindex="
                + String.valueOf(currentPage)
                + "@|@pagesize=10@|@member1id={member1id}"
                + "@|@member2id={member2id}";
        values = values.replace("{time}", timeFilter);
        values = values.replace("{member1id}", MyApplication.getSharePre()
                .getString(ApplicationGlobal.MEMBERID, ""));
        values = values.replace("{member2id}", MyApplication.getSharePre()
                .getString(ApplicationGlobal.MEMBERID2, ""));
        // The whole string is encrypted, wrapped by HttpClient.generateBaseData, and
        // "&apptype=android" is appended after the encrypted part.
        values = HttpClient.generateBaseData(EncryptAsDoNet
                .encryptAsDoNet(values)) + "&apptype=android";
        // The thread posts its result to handler below: what 1 carries rows, what 2 carries a
        // failure.
        GetPriceInfoListThread getPriceInfoListThread = new GetPriceInfoListThread(handler, values);
        getPriceInfoListThread.start();
    }

    /**
     * handler异步列出最新消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both cases end the refresh animation and remove the footer view, so the list can be
            // pulled or paged again.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    PriceNegotiationActivity.this.list.onRefreshComplete();
                    list.removeFooterView();
                    // Turns totalCount into a page count, rounded up. For example, 25 rows with a
                    // PAGE_SIZE of 10 give 3 pages.
                    totalPage = bundle.getInt("totalCount");
                    totalPage = (int) Math.ceil((double) totalPage
                            / ApplicationGlobal.PAGE_SIZE);
                    ArrayList<PriceNegotiationInfoList> data = bundle
                            .getParcelableArrayList("succ_data");
                    setListFootLisenter(data);
                    // A null later page steps currentPage back, so the next load-more asks for the
                    // same page again, and leaves the rows already shown as they are. A null first
                    // page shows the no-data text.
                    if (data == null) {
                        if (currentPage != 1) {
                            currentPage--;
                            nodataTv.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            nodataTv.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    } else {
                        list.setVisibility(View.VISIBLE);
                        nodataTv.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the adapter's rows and later pages append to them. A null
                    // page other than the first has already left the switch.
                    if (currentPage == 1) {
                        adapter.setItems(data);
                    } else {
                        adapter.addItems(data);
                    }
                    break;
                case 2:
                    // Shows the error from the bundle, or "加载消息列表失败!" as the default, and turns
                    // off load-more until a later success.
                    ProgressDialogUtil.dismiss();
                    PriceNegotiationActivity.this.list.onRefreshComplete();
                    list.removeFooterView();
                    CommonUtils.showErrMessageToast(PriceNegotiationActivity.this, bundle, "加载消息列表失败!");
                    list.setEnableFootRefresh(false);
                    break;
                default:
                    break;
            }
            // The message is handed on to the base Handler after either case.
            super.handleMessage(msg);
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 定义点击返回键返回主页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets the same result code 32 and plays the slide animation on finish.
            // The event is still passed to super afterwards.
            Intent intent = new Intent();
            setResult(32, intent);
            finish();
            overridePendingTransition(R.anim.slide_right_to_left,
                    R.anim.slide_left_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
