/*
 * Runs a keyword search across several content types and shows the results page by page in a
 * pull-to-refresh list, opening a detail screen when a row is tapped. The search button, pull-down
 * refresh and footer pull all end in getData, which builds an "@|@"-separated parameter string,
 * encrypts it and starts GetSearchInfoListThread with the handler. The handler's message codes
 * drive the screen: code 1 carries a result page, and code 2 carries either an empty result or an
 * error. State shared across these paths decides whether a page replaces or extends the list:
 * currentPage, keyWords and searchType (set from the type popup). Opening a row needs a stored
 * user id; without one the login screen opens instead.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.HomeSearchListAdapter;
import telderia.com.hzyy.adapter.NewsTypeAdapter;
import telderia.com.hzyy.bean.ChannelItem;
import telderia.com.hzyy.bean.HomeSearchInfoList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetSearchInfoListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.ClearEditText;
import telderia.com.hzyy.view.ListViewForScrollView;
import telderia.com.hzyy.view.PullRefreshListView;

/**
 * @Description:首页搜索
 */
public class HomeSearchActivity extends SuperActivity implements
		View.OnClickListener {
	ClearEditText searchEdit;// 搜索内容
	TextView type_btn;// 搜索类型
	Button searchBtn;// 搜索按钮
	ImageButton leftBtn;// 返回按钮
	private PullRefreshListView list;
	LinearLayout chooselayout;

	ListViewForScrollView listview;
	private HomeSearchListAdapter adapter;
	private TextView nodataTv;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mItemWidth = 0;
	/**
	 * 1-based page index sent as pageIndex. It is reset to 1 for a new search or a pull-down,
	 * raised by a footer pull, and lowered again when a later page comes back empty.
	 */
	private int currentPage = 1;// 当前在第几页
	private int totalPage = 1;
	/**
	 * Must equal one of the names in types for getData to fill in the module name.
	 */
	String searchType = "全部";//选择的类型
	String keyWords = "";// 搜索内容
	// 搜索类型
	List<ChannelItem> typechannelList = new ArrayList<ChannelItem>();
	/**
	 * The order here fixes the popup order and the 1-based ids given in onCreate.
	 */
	private String[] types = { "全部", "招标动态", "招标公告", "分析报告","政策资讯"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homesearch);
		// 获取屏幕尺寸
		mScreenWidth = DeviceUtil.getWindowW(this);
		mScreenHeight = DeviceUtil.getWindowH(this);
		mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的一半

		// Ids are 1-based. Only the first entry, 全部, starts selected, matching the default value
		// of searchType.
		for (int i = 0; i < types.length; i++) {
			ChannelItem item = new ChannelItem();
			item.setId(i + 1);
			item.setName(types[i]);
			if (i == 0) {
				item.setSelected(1);
			} else {
				item.setSelected(0);
			}
			typechannelList.add(item);
		}

		// initView must come first because findView uses list, which initView looks up.
		initView();
		findView();
	}

	public void initView() {
		// 控件初始化
		searchEdit = (ClearEditText) findViewById(R.id.search_et);
		type_btn = (TextView) findViewById(R.id.search_tv);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		leftBtn = (ImageButton) findViewById(R.id.leftbtn);
		list = (PullRefreshListView) findViewById(R.id.notice_list);
		nodataTv = (TextView) findViewById(R.id.nodata);
		chooselayout = (LinearLayout) findViewById(R.id.choosepop);
		// 设置监听
		chooselayout.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
	}

	public void findView() {
		hiddenActionBar();
		// 初始化搜索结果列表
		adapter = new HomeSearchListAdapter(this);
		list.setAdapter(adapter);
		// 当下拉刷新时
		list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Starting at page 1 makes the handler replace the rows instead of appending. It
				// reuses the last keyWords, which stay empty until the search button has run once.
				currentPage = 1;
				getData();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are read at position - 1. Position 0 is treated as a row ahead of the data,
				// and this check keeps the index within the data list.
				if (position <= adapter.getData().size()) {
					// An empty stored user id counts as logged out. The login screen opens with
					// isFirst=1 and CLEAR_TOP, and the return skips the detail screen.
					if (MyApplication.getSharePre()
							.getString(ApplicationGlobal.USERID, "").equals("")) {
						Intent intent = new Intent(HomeSearchActivity.this,
								LoginActivity.class);
						intent.putExtra("isFirst", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						return;
					}
					// 1 opens AnalysisReportDetail and 0 opens WebDetailActivity; branches that
					// don't set it keep 0.
					int jumpType = 0;
					String rowid = adapter.getData().get(position - 1).getId();
					String pkidinfo = adapter.getData().get(position - 1).getPkidInfo();
					String keeptitle=adapter.getData().get(position - 1).getTitle();
					// The item's own type, not the search type chosen in the popup;
					// it picks the module below.
					String itemType = adapter.getData().get(position - 1).getTypenum();
					String collrctName = adapter.getData().get(position - 1).getTypenum();
					String time =adapter.getData().get(position - 1).getLastupdatetime();
					String moname = "";
					// Braced placeholders are filled in below. The module name comes from the item
					// type, and the user and member values come from preferences.
					String data = "tokenid={tokenid}" + "@|@" + "modulename={modulename}" + "@|@"
							+ "userid={userid}" + "@|@" + "pid={pid}" + "@|@" + "pkidinfo={pkidinfo}"
							+ "@|@" + "member1id={member1id}" + "@|@" +"member2id={member2id}" ;
					// Earlier branches win. Some names must match exactly, while others only need
					// to contain a word, so a type containing 医保 maps to yibao. If nothing
					// matches, the {modulename} placeholder stays in the text and moname stays
					// empty.
					if (itemType.equals("招标动态")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zbdt");
						moname = "zbdt";
					} else if (itemType.equals("招标公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zbgg");
						moname = "zbgg";
					} else if (itemType.contains("低价药")) {// 低价药
						jumpType = 0;
						data = data.replace("{modulename}", "dijiayao");
						moname = "dijiayao";
					} else if (itemType.contains("医保")) {// 医保
						jumpType = 0;
						data = data.replace("{modulename}", "yibao");
						moname = "yibao";
					} else if(itemType.contains("基药")){//基药
						jumpType = 0;
						data = data.replace("{modulename}", "jiyao");
						moname = "jiyao";
					}else if(itemType.contains("新农合")){//新农合
						jumpType = 0;
						data = data.replace("{modulename}", "xinnonghe");
						moname = "xinnonghe";
					}else if(itemType.contains("抗菌药")){//抗菌药
						jumpType = 0;
						data = data.replace("{modulename}", "kangjunyao");
						moname = "kangjunyao";
					}else if (itemType.contains("物价")) {// 物价
						jumpType = 0;
						data = data.replace("{modulename}", "wujia");
						moname = "wujia";
					} else if (itemType.contains("OTC")) {// OTC
						jumpType = 0;
						data = data.replace("{modulename}", "otc");
						moname = "otc";
					} else if (itemType.equals("分析报告")) {
						jumpType = 1;
						data = data.replace("{modulename}", "fxbg");
						moname = "fxbg";
					} else if (itemType.equals("方案分析")) {
						jumpType = 1;
						data = data.replace("{modulename}", "fafx");
						moname = "fafx";
					} else if (itemType.equals("结果分析")) {
						jumpType = 1;
						data = data.replace("{modulename}", "jgfx");
						moname = "jgfx";
					} else if (itemType.equals("政策解析")) {
						jumpType = 1;
						data = data.replace("{modulename}", "zcjx");
						moname = "zcjx";
					} else if (itemType.equals("热点透视")) {
						jumpType = 1;
						data = data.replace("{modulename}", "rdts");
						moname = "rdts";
					} else if (itemType.equals("全国汇总")) {
						jumpType = 1;
						data = data.replace("{modulename}", "qghz");
						moname = "qghz";
					} else if (itemType.equals("本周回顾")) {
						jumpType = 1;
						data = data.replace("{modulename}", "bzhg");
						moname = "bzhg";
					} else if (itemType.equals("下周提醒")) {
						jumpType = 1;
						data = data.replace("{modulename}", "xztx");
						moname = "xztx";
					} else if (itemType.equals("行业期刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqk");
						moname = "hyqk";
					} else if (itemType.equals("网站公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "wzgg");
						moname = "wzgg";
					} else if (itemType.equals("项目周报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "xmzb");
						moname = "xmzb";
					} else if (itemType.equals("重点监控")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zdjk");
						moname = "zdjk";
					} else if (itemType.equals("GMP")) {
						data = data.replace("{modulename}", "gmp");
						moname = "gmp";
					} else if (itemType.equals("两保合一")) {
						data = data.replace("{modulename}", "tgof");
						moname = "tgof";
					} else if (itemType.equals("行业期刊-周报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkzb");
						moname = "hyqkzb";
					} else if (itemType.equals("行业期刊-月报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkyb");
						moname = "hyqkyb";
					} else if (itemType.equals("行业期刊-季刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkjk");
						moname = "hyqkjk";
					} else if (itemType.equals("行业期刊-半年刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkbnk");
						moname = "hyqkbnk";
					} else if (itemType.equals("行业期刊-年刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqknk");
						moname = "hyqknk";
					}

					// The token comes from the GUID preference; the pid and pkidinfo come from the
					// tapped row.
					data = data.replace("{tokenid}",
							MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));
					data = data.replace("{userid}",
							MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""))
							.replace("{pid}", rowid).replace("{pkidinfo}", pkidinfo);
					data = data.replace("{member1id}", sp.getString(ApplicationGlobal.MEMBERID,""));
					data = data.replace("{member2id}", sp.getString(ApplicationGlobal.MEMBERID2, ""));
					// Keeps the unencrypted parameter string, which is passed on as linkUrl1.
					String linkurl=data;
					// The filled string is encrypted and wrapped by generateBaseData, then apptype
					// is appended. The base URL and detail path are put in front, and the whole
					// URL is passed as linkUrl.
					data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
							+ "&apptype=android";
					data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
					Intent i = new Intent();
					if(jumpType == 1){
						i.setClass(HomeSearchActivity.this, AnalysisReportDetail.class);
					}else{
						i.setClass(HomeSearchActivity.this, WebDetailActivity.class);
					}
					i.putExtra("linkUrl", data);// 获取详情URL
					i.putExtra("linkUrl1", linkurl);
					i.putExtra("moname", moname);
					i.putExtra("pid", rowid);
					i.putExtra("title", keeptitle);
					i.putExtra("text", itemType);
					i.putExtra("iscollect", 0);
					i.putExtra("collrctName", collrctName);
					i.putExtra("time", time);
					i.putExtra("sourceurl","");
					i.putExtra("sourcename","");
					startActivity(i);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:// 返回按钮
			finish();
			break;
		case R.id.searchBtn:// 搜索按钮
			// Trimming means input made only of spaces counts as empty and shows the prompt toast.
			keyWords = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(keyWords)) {
				// A new search restarts at page 1 so its results replace the old list.
				currentPage = 1;
				getData();
			} else
				ToastUtil.showLongToast(this, "请输入搜索内容");
			break;
		case R.id.choosepop:// 选择搜索类型
			initTypePopup();
			break;

		default:
			break;
		}
	}

	/**
	 * A null page turns footer loading off. The footer listener is only installed on the first
	 * non-null page and captures that page's list; after that a non-null page just turns footer
	 * loading back on.
	 */
	private void setListFootLisenter(final ArrayList<HomeSearchInfoList> data) {
		if (data == null) {
			list.setEnableFootRefresh(false);
		} else {
			if (list.getFooterRefreshListener() == null) {
				list.setFooterRefreshListener(new PullRefreshListView.FooterRefreshListener() {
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
	 * Rebuilt each time the type chooser opens, and dismissed from its own item listener.
	 */
	PopupWindow typePopup;

	/**
	 * A new popup is built on each open. Picking an item marks exactly that one selected and
	 * stores its name in searchType, which getData reads.
	 */
	private void initTypePopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.typepopup_layout, null);
		// Fills the screen and takes focus so it receives touches before the activity does.
		typePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);

		listview = (ListViewForScrollView) view.findViewById(R.id.pop_listview);
		// The adapter is given the shared typechannelList, so the selection flags set here remain
		// when the popup is opened again.
		newstypeAdapter = new NewsTypeAdapter(this, typechannelList);
		listview.setAdapter(newstypeAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChannelItem item = typechannelList.get(position);
				item.getId();
				String typeName = item.getName();
				type_btn.setText(typeName);
				for (int i = 0; i < typechannelList.size(); i++) {
					if (position == i) {
						typechannelList.get(i).setSelected(1);
					} else {
						typechannelList.get(i).setSelected(0);
					}
				}
				type_btn.getText().toString().trim();
				// Choosing a type does not search; the new type only takes effect at the next
				// getData call.
				searchType = typeName;
				typePopup.dismiss();
			}
		});
		typePopup.setContentView(view);
		// 0xFFFFFF has a zero alpha byte, so the background drawable is fully transparent.
		typePopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		// Drops down beneath the search type label.
		typePopup.showAsDropDown(findViewById(R.id.search_tv));

	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and can update
	 * views with the worker thread's results.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				list.onRefreshComplete();
				list.removeFooterView();

				// The server reports a row count, which becomes a page count. For example, a
				// totalCount of 45 with a page size of 20 gives ceil(2.25) = 3.
				totalPage = bundle.getInt("totalCount");
				totalPage = (int) Math.ceil((double) totalPage
						/ ApplicationGlobal.PAGE_SIZE);
				ArrayList<HomeSearchInfoList> data = bundle
						.getParcelableArrayList("succ_data");
				setListFootLisenter(data);
				// A null page after page 1 undoes the increment made in footerRefresh, so the next
				// footer pull asks for the same page again, and leaves the rows already shown as
				// they are. On page 1 it shows the no-data text instead of the list.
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

				// Page 1 replaces the adapter's rows and later pages are appended. An empty first
				// page also reaches setItems, with null.
				if (currentPage == 1) {
					adapter.setItems(data);
				} else {
					adapter.addItems(data);
				}

				break;
			// Only the result text 获取数据为空 is handled as an empty page, with the same page rollback
			// and visibility rules as code 1. Any other text shows an error toast.
			case 2:
				ProgressDialogUtil.dismiss();
				list.onRefreshComplete();
				list.removeFooterView();
				if ("获取数据为空".equals(bundle.getString("resultText"))) {
					data = bundle.getParcelableArrayList("succ_data");
					setListFootLisenter(data);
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
				} else{
					CommonUtils.showErrMessageToast(HomeSearchActivity.this, bundle, "加载消息列表失败!");
				}
				// Both outcomes of code 2 turn footer loading off until a later non-null page
				// turns it back on.
				list.setEnableFootRefresh(false);
				break;
			}
			super.handleMessage(msg);
		}
	};
	NewsTypeAdapter newstypeAdapter;

	/**
	 * 根据搜索信息获取数据
	 * */
	private void getData() {
		// The page index is fixed into the text here, so currentPage must be set before calling.
		String data = "type=search" + "@|@" + "modulename={modulename}" + "@|@"
				+ "pageIndex=" + String.valueOf(currentPage) + "@|@"
				+ "text={text}";
		// Each known type is sent unchanged as the module name; any other value would leave the
		// placeholder in place.
		if (searchType.equals("全部")) {
			data = data.replace("{modulename}", "全部");
		} else if (searchType.equals("招标动态")) {
			data = data.replace("{modulename}", "招标动态");
		} else if (searchType.equals("招标公告")) {
			data = data.replace("{modulename}", "招标公告");
		} else if (searchType.equals("分析报告")) {
			data = data.replace("{modulename}", "分析报告");
		}else if (searchType.equals("政策资讯")) {
			data = data.replace("{modulename}", "政策资讯");
		}
		data = data.replace("{text}", keyWords);

		data = HttpClient.generateBaseData(EncryptAsDoNet
				.encryptAsDoNet(data)) + "&apptype=android";
		// The thread reports back through handler with message code 1 or 2.
		GetSearchInfoListThread thread = new GetSearchInfoListThread(handler,
				data);
		thread.start();
	}

}
