/*
 * Shows the user's browse history, read from local SQL storage, in a pull-to-refresh list that
 * pages in more entries from the footer, and opens a detail screen for a tapped entry. onCreate
 * binds the views, wires the listeners in findView, then calls getData. getData reads page 1 with
 * getUserChannel or a later page with getMoreChannel, then replaces or appends the adapter items
 * and switches between the list and the empty layout. currentPage is shared by the refresh
 * listener, the footer listener and getData. A tap builds a parameter string from the entry and
 * stored session values, encrypts it into a detail URL, and starts one of two detail activities.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.BrowseHistoryListAdapter;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.view.PullRefreshListView;

/**
 * 浏览记录列表
 * 
 */
public class BrowseHistoryActivity extends SuperActivity {

	private PullRefreshListView list;

	private LinearLayout nodataLayout;

	/**
	 * Page counter: set back to 1 on pull refresh, raised by the footer listener, and lowered
	 * again in getData when a later page comes back empty.
	 */
	private int currentPage = 1;

	private int totalPage = 1;

	String keyWords = "";

	private BrowseHistoryListAdapter adapter;

	/**
	 * Holds only the batch read by the last getData call; the adapter keeps the accumulated items.
	 */
	List<ListInfoStateItem> datas = new ArrayList<ListInfoStateItem>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_list);
		initView();
		findView();
		getData();
	}

	public void initView() {
		list = (PullRefreshListView) findViewById(R.id.notice_list);
		nodataLayout = (LinearLayout) findViewById(R.id.nocontent_layout);
	}

	/**
	 * Must run after initView, because it uses the list view bound there.
	 */
	public void findView() {
		setActivityTitle("我的浏览");
		adapter = new BrowseHistoryListAdapter(this);
		list.setAdapter(adapter);
		list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes getData reload through getUserChannel and replace the
				// adapter items rather than append.
				currentPage = 1;
				getData();

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no stored user id, the tap goes to login instead of opening the entry.
				if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
					Intent intent = new Intent(BrowseHistoryActivity.this,
							LoginActivity.class);
					intent.putExtra("isFirst", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其它的Activity
					startActivity(intent);

				} else {
					// List positions are shifted by one before indexing the adapter data, so a tap
					// at position 3 reads adapter item 2.
					String rowid = adapter.getData().get(position - 1).getPkid();
					String pkidinfo = adapter.getData().get(position - 1)
							.getPkidInfo();
					String keeptitle = adapter.getData().get(position - 1)
							.getName();
					// Entries opened from history are always passed on as not collected.
					int iscollect = 0;

					String modulename = adapter.getData().get(position - 1)
							.getInfoType();
					String time = adapter.getData().get(position - 1)
							.getPublishtime();
					String sourcename = adapter.getData().get(position - 1)
							.getSourcename();

					String sourceurl = adapter.getData().get(position - 1)
							.getSourceurl();
					String moname = "";
					int jumpType = 0;
					// Key=value pairs joined by "@|@"; each {placeholder} is filled in below
					// before encryption.
					String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@pkidinfo={pkidinfo}@|@member1id={member1id}@|@member2id={member2id}";
					// Maps the entry's module name to a module code and to jumpType, where 1 opens
					// AnalysisReportDetail and 0 opens WebDetailActivity. Some branches test
					// contains rather than equals, and the first match wins, so any name
					// containing "医保" becomes yibao. If no branch matches, {modulename} stays in
					// the string and moname stays empty.
					if (modulename.equals("招标动态")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zbdt");
						moname = "zbdt";
					} else if (modulename.equals("招标公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zbgg");
						moname = "zbgg";
					} else if (modulename.contains("低价药")) {
						jumpType = 0;
						data = data.replace("{modulename}", "dijiayao");
						moname = "dijiayao";
					} else if (modulename.contains("医保")) {
						jumpType = 0;
						data = data.replace("{modulename}", "yibao");
						moname = "yibao";
					} else if (modulename.contains("基药")) {
						jumpType = 0;
						data = data.replace("{modulename}", "jiyao");
						moname = "jiyao";
					} else if (modulename.contains("新农合")) {
						jumpType = 0;
						data = data.replace("{modulename}", "xinnonghe");
						moname = "xinnonghe";
					} else if (modulename.contains("抗菌药")) {
						jumpType = 0;
						data = data.replace("{modulename}", "kangjunyao");
						moname = "kangjunyao";
					} else if (modulename.contains("物价")) {
						jumpType = 0;
						data = data.replace("{modulename}", "wujia");
						moname = "wujia";
					} else if (modulename.contains("OTC")) {
						jumpType = 0;
						data = data.replace("{modulename}", "otc");
						moname = "otc";
					} else if (modulename.equals("分析报告")) {
						jumpType = 1;
						data = data.replace("{modulename}", "fxbg");
						moname = "fxbg";
					} else if (modulename.equals("方案分析")) {
						jumpType = 1;
						data = data.replace("{modulename}", "fafx");
						moname = "fafx";
					} else if (modulename.equals("结果分析")) {
						jumpType = 1;
						data = data.replace("{modulename}", "jgfx");
						moname = "jgfx";
					} else if (modulename.equals("政策解析")) {
						jumpType = 1;
						data = data.replace("{modulename}", "zcjx");
						moname = "zcjx";
					} else if (modulename.equals("热点透视")) {
						jumpType = 1;
						data = data.replace("{modulename}", "rdts");
						moname = "rdts";
					} else if (modulename.equals("全国汇总")) {
						jumpType = 1;
						data = data.replace("{modulename}", "qghz");
						moname = "qghz";
					} else if (modulename.equals("本周回顾")) {
						jumpType = 1;
						data = data.replace("{modulename}", "bzhg");
						moname = "bzhg";
					} else if (modulename.equals("下周提醒")) {
						jumpType = 1;
						data = data.replace("{modulename}", "xztx");
						moname = "xztx";
					} else if (modulename.equals("行业期刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqk");
						moname = "hyqk";
					} else if (modulename.equals("网站公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "wzgg");
						moname = "wzgg";
					} else if (modulename.equals("项目周报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "xmzb");
						moname = "xmzb";
					} else if (modulename.equals("网站公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "wzgg");
						moname = "wzgg";
					} else if (modulename.equals("项目周报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "xmzb");
						moname = "xmzb";
					} else if (modulename.equals("重点监控")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zdjk");
						moname = "zdjk";
					} else if (modulename.equals("GMP")) {
						// No jumpType is set here, so these modules keep the initial 0 and open in
						// WebDetailActivity.
						data = data.replace("{modulename}", "gmp");
						moname = "gmp";
					} else if (modulename.equals("两保合一")) {
						data = data.replace("{modulename}", "tgof");
						moname = "tgof";
					} else if (modulename.equals("行业期刊-周报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkzb");
						moname = "hyqkzb";
					} else if (modulename.equals("行业期刊-月报")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkyb");
						moname = "hyqkyb";
					} else if (modulename.equals("行业期刊-季刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkjk");
						moname = "hyqkjk";
					} else if (modulename.equals("行业期刊-半年刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqkbnk");
						moname = "hyqkbnk";
					} else if (modulename.equals("行业期刊-年刊")) {
						jumpType = 1;
						data = data.replace("{modulename}", "hyqknk");
						moname = "hyqknk";
					}
					// Session values come from preferences and become empty strings when absent.
					data = data.replace("{tokenid}",
							sp.getString(ApplicationGlobal.GUID, ""));
					data = data.replace("{userid}",
							sp.getString(ApplicationGlobal.USERID, ""))
							.replace("{pid}", rowid)
							.replace("{pkidinfo}", pkidinfo);
					data = data.replace("{member1id}",
							sp.getString(ApplicationGlobal.MEMBERID, ""));
					data = data.replace("{member2id}",
							sp.getString(ApplicationGlobal.MEMBERID2, ""));
					// Keeps the readable parameter string from before encryption; it is passed on
					// as linkUrl1.
					String linkurl = data;
					// Encrypts the parameters, wraps them with generateBaseData and appends the
					// app type to form the query string.
					data = HttpClient.generateBaseData(EncryptAsDoNet
							.encryptAsDoNet(data))
							+ "&apptype=android";

					data = Constants.BASE_URL + "/DataDetail/Detail?" + data;
					Intent i = new Intent();
					if (jumpType == 1) {
						i.setClass(BrowseHistoryActivity.this,
								AnalysisReportDetail.class);
					} else {
						i.setClass(BrowseHistoryActivity.this,
								WebDetailActivity.class);
					}
					// The receiving screen gets both the encrypted detail URL and the entry fields
					// it shows or collects.
					i.putExtra("linkUrl", data);
					i.putExtra("linkUrl1", linkurl);
					i.putExtra("moname", moname);
					i.putExtra("pid", rowid);

					i.putExtra("title", keeptitle);
					i.putExtra("text", modulename);
					i.putExtra("iscollect", iscollect);
					i.putExtra("collrctName", modulename);
					i.putExtra("time", time);
					i.putExtra("sourceurl", sourceurl);
					i.putExtra("sourcename", sourcename);
					i.putExtra("click", 2);
					i.putExtra("pkidInfo", pkidinfo);

					startActivity(i);
				}
			}
		});
	}

	/**
	 * Footer paging is on only while the last batch was non-empty. The listener is created once,
	 * and later calls just switch paging on or off.
	 */
	private void setListFootLisenter(final List<ListInfoStateItem> data) {
		if (data != null && data.size() > 0) {

			if (list.getFooterRefreshListener() == null) {

				list.setFooterRefreshListener(new PullRefreshListView.FooterRefreshListener() {

					@Override
					public void footerRefresh() {

						// data is the batch captured when the listener was created; it is only
						// checked for null, so each footer pull loads the next page.
						if (data != null) {
							// Raised before loading; getData lowers it again if that page turns
							// out empty.
							currentPage++;
							getData();

						}

					}

				});
			} else {
				list.setEnableFootRefresh(true);
			}

		} else {
			list.setEnableFootRefresh(false);
		}
	}

	/**
	 * Reads from the database on the calling thread, with no network request.
	 */
	private void getData() {

		if (currentPage == 1) {
			// Page 1 comes from getUserChannel; the getCount result below is not used here.
			datas = ListInfoStateManage.getManage(
					((MyApplication) MyApplication.getAppInstance())
							.getSQLHelper()).getUserChannel();
			ListInfoStateManage.getManage(
					((MyApplication) MyApplication.getAppInstance())
							.getSQLHelper()).getCount();
		} else {
			// Later pages start after the rows already shown: with 20 items in the adapter,
			// getMoreChannel is asked for 21.
			datas = ListInfoStateManage.getManage(
					((MyApplication) MyApplication.getAppInstance())
							.getSQLHelper()).getMoreChannel(
					adapter.getCount() + 1);
		}
		// Ends the refresh indicator and removes the footer before the footer state is decided
		// from this batch.
		list.onRefreshComplete();
		list.removeFooterView();
		setListFootLisenter(datas);
		if (datas != null && datas.size() > 0) {
			nodataLayout.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);

			if (currentPage == 1) {
				adapter.setItems(datas);
			} else {
				adapter.addItems(datas);
			}
		} else {
			// An empty later page only rolls the counter back and keeps the current list on
			// screen; the no-data layout shows only when page 1 is empty.
			if (currentPage != 1) {
				--currentPage;
				nodataLayout.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);

			} else {
				nodataLayout.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
			}

		}

	}

}
