/*
 * Shows the user's saved items as a paged list with pull-to-refresh, push-to-load-more,
 * swipe-to-delete and tap-to-open. On resume, with a network and a stored token, a
 * CheckTokenThread checks the token, and checktokenHandler then calls getData for page 1. getData
 * starts a GetCollectThread whose result arrives in handler, which replaces or appends the
 * adapter's items. Deletion goes through a confirmation dialog to deleteData, whose CollectThread
 * reports to deleteHandler, which reloads page 1 on success. Every request is an @|@-separated
 * key=value string filled from stored preferences, encrypted with EncryptAsDoNet and wrapped by
 * HttpClient.generateBaseData, and currentPage is the state all these paths raise, step back or
 * reset to 1.
 */
package telderia.com.hzyy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.MyCollectAdapter;
import telderia.com.hzyy.bean.MyCollectList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.CheckTokenThread;
import telderia.com.hzyy.thread.CollectThread;
import telderia.com.hzyy.thread.GetCollectThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.view.swipelistview.SwipeMenu;
import telderia.com.hzyy.view.swipelistview.SwipeMenuCreator;
import telderia.com.hzyy.view.swipelistview.SwipeMenuItem;
import telderia.com.hzyy.view.swipelistview.SwipeMenuListView;
import telderia.com.hzyy.view.swiperefreshlayout.SuperSwipeRefreshLayout;

/**
 * 
 * 名称：MyCollectListActivity.java
 * 
 */
@SuppressLint("NewApi")
public class MyCollectListActivity extends SuperActivity implements
		View.OnClickListener {

	private static final String TAG = "MyCollectListActivity";
	public static final int SET_NEWSLIST = 0;
	int channel_id;
	private ProgressBar headerprogressBar;
	private TextView headertextView;
	private TextView headerlasttime;
	private ImageView headerimageView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	/**
	 * 1-based page index sent as pageIndex. Load-more raises it. A refresh, a successful delete
	 * and a valid token reset it to 1. An empty or failed later page steps it back by one.
	 */
	private int currentPage = 1;
	private String pageSize;
	private String type = "list";

	/**
	 * Holds only the last page handed to handler, not the whole list. It is null after an empty
	 * response, and onLoadMore uses that to stop asking for further pages.
	 */
	private ArrayList<MyCollectList> myCollect = new ArrayList<MyCollectList>();

	private TextView tvnone;
	private SuperSwipeRefreshLayout layout_swipe;
    private SwipeMenuListView list;
    private MyCollectAdapter adapter;

	private String userId;
	private int puttype;
	/**
	 * Receives CollectThread's result: what 1 reloads from page 1 so the removed item disappears,
	 * what 2 shows the error carried in the bundle. Both cases close the progress dialog that
	 * deleteData opened.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				currentPage = 1;
				getData();
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				CommonUtils.showErrMessageToast(MyCollectListActivity.this,
						bundle, "加载失败!");
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				// Replaces myCollect with this page; null here means no items came back for
				// currentPage.
				myCollect = bundle.getParcelableArrayList("succ_data");

				int flag = 1; // 1：刷新，0：加载
				// On a later page a null result only means the end was reached, so the page number
				// is stepped back and the list stays shown; on page 1 the empty text replaces the
				// list. For example, a load-more to page 3 that returns null sets currentPage back
				// to 2, and because myCollect is now null, onLoadMore makes no request until a
				// page-1 load returns data.
				if (myCollect == null) {
					if (currentPage != 1) {
						flag = 0;
						currentPage--;
						tvnone.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						layout_swipe.setVisibility(View.VISIBLE);
					} else {
						flag = 1;
						tvnone.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
						layout_swipe.setVisibility(View.GONE);
					}

				} else {
					tvnone.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					layout_swipe.setVisibility(View.VISIBLE);
				}
				// Page 1 replaces the adapter's items and later pages append. flag is 0 only when
				// a null later page stepped currentPage back to 1, and then the null result goes
				// to addItems instead of clearing the list with setItems.
				if (currentPage == 1) {
					if (flag == 1)
						adapter.setItems(myCollect);
					else
						adapter.addItems(myCollect);
				} else {
					adapter.addItems(myCollect);
				}
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				CommonUtils.showErrMessageToast(MyCollectListActivity.this,
						bundle, "加载消息列表失败!");
				// A failed page 1 clears the list, while a failed later page undoes the increment
				// made by onLoadMore so the same page is asked for next time.
				if (currentPage == 1)
					adapter.setItems(null);
				else
					currentPage--;
				break;
			}
			super.handleMessage(msg);
		}
	};

	Handler checktokenHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A valid token loads the list again from page 1; otherwise the activity closes only
			// after onActivityResult has set refreshFlag.
			if (msg.what == 1) {
				currentPage = 1;
				getData();
			} else {
				if (refreshFlag != 0)
					finish();
			}
		};
	};
	

	/* (non-Javadoc)
	 * @see telderia.com.hzyy.ui.activity.SuperActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The three views are looked up before initData and initView because both use list and
		// layout_swipe. initData runs first so adapter exists before any listener set in initView
		// can read it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		setActivityTitle("我的收藏");
		list = (SwipeMenuListView) findViewById(R.id.collect_list);
		layout_swipe = (SuperSwipeRefreshLayout) findViewById(R.id.layout_swipe);
		tvnone = (TextView) findViewById(R.id.tv_none);
		initData();
		initView();
	}

	private void initView() {
		// Header and footer are built first because they assign the header and footer fields that
		// the pull and push listeners below update.
		layout_swipe.setHeaderView(createHeaderView());
		layout_swipe.setFooterView(createFooterView());
		layout_swipe
				.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

					@Override
					public void onRefresh() {
						// The reload starts 2000 ms after the pull, and setRefreshing(false) hides
						// the spinner right after the request thread starts, not when handler
						// receives the answer.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								currentPage = 1;
								getData();
								layout_swipe.setRefreshing(false);
							}
						}, 2000);
					}

					@Override
					public void onPullDistance(int distance) {
					}

					@Override
					public void onPullEnable(boolean enable) {
						// enable is true once the pull has gone far enough to refresh on release:
						// the arrow hides and the progress bar shows; below that point the arrow
						// shows unrotated. The time text is set to the current time on each
						// change.
						headertextView
								.setText(enable ? "松开即可刷新" : "下拉刷新");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String nowdate = sdf.format(new Date());
						headerlasttime.setText("上次更新时间：" + nowdate);
						headerimageView.setVisibility(enable ? View.GONE
								: View.VISIBLE);
						headerimageView.setRotation(enable ? 180 : 0);
						headerprogressBar.setVisibility(enable ? View.VISIBLE
								: View.GONE);
					}
				});

		layout_swipe
				.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// A null last page marks the end of the list, so no further page is
						// requested, but the footer is still reset with setLoadMore(false).
						if (myCollect == null) {
							layout_swipe.setLoadMore(false);
							return;
						}
						// setLoadMore(false) runs right after the thread starts, so the footer
						// closes before the page arrives.
						currentPage = currentPage + 1;
						getData();
						layout_swipe.setLoadMore(false);
					}

					@Override
					public void onPushEnable(boolean enable) {
						footerTextView.setText(enable ? "正在载入中，请稍后…"
								: "上拉加载");
						footerProgressBar
								.setVisibility(enable ? View.VISIBLE
										: View.GONE);
					}

					@Override
					public void onPushDistance(int distance) {
					}
				});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Builds a single red delete item 90 dp wide, so the menu always holds exactly one
				// item at index 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		list.setMenuCreator(creator);
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the only item the creator adds. It asks for confirmation with the
				// row's keep ID and type name, which deleteData sends as keepid and category.
				switch (index) {
				case 0:
					deleteFileData(String.valueOf(adapter.getData()
							.get(position).getKeepID()),adapter.getData()
							.get(position).getTypeName());
					break;
				}
				return false;
			}
		});
		list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
		list.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

			@Override
			public void onMenuOpen(int position) {
			}

			@Override
			public void onMenuClose(int position) {
			}
		});

	}

	private void initData() {
		adapter = new MyCollectAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks whose position lies past the adapter's data list are ignored.
				if (position < adapter.getData().size()) {
					String rowid = adapter.getData().get(position).getKeepID();// pid
					String keeptitle = adapter.getData().get(position)
							.getKeepTitle();// title
					String typeName = adapter.getData().get(position).getTypeName();
					String time = adapter.getData().get(position).getAddTime();

					// 获取数据模块名称
					String data = "tokenid={tokenid}@|@modulename={modulename}@|@userid={userid}@|@pid={pid}@|@member1id={member1id}@|@member2id={member2id}";
					// Module name, also passed on as the moname extra; it stays empty when no
					// branch below matches.
					String moname = "";

					// jumpType picks the detail screen: 1 opens AnalysisReportDetail, 0 opens
					// WebDetailActivity.
					int jumpType = 0; // 0 行动 ,1分析
					// Branches are tried in order and the first match wins. Some compare with
					// equals and some with contains, so any type name containing 医保, for example,
					// maps to yibao. GMP and 两保合一 leave jumpType at 0. A name that matches no
					// branch leaves {modulename} in the string, keeps moname empty and opens
					// WebDetailActivity.
					if (typeName.equals("招标动态")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zbdt");
						moname = "zbdt";

					} else if (typeName.equals("招标公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "zbgg");
						moname = "zbgg";
					} else if (typeName.contains("低价药")) {
						jumpType = 0;

						data = data.replace("{modulename}", "dijiayao");
						moname = "dijiayao";
					} else if (typeName.contains("医保")) {
						jumpType = 0;

						data = data.replace("{modulename}", "yibao");
						moname = "yibao";
					} else if (typeName.contains("基药")) {
						jumpType = 0;

						data = data.replace("{modulename}", "jiyao");
						moname = "jiyao";
					} else if (typeName.contains("新农合")) {
						jumpType = 0;

						data = data.replace("{modulename}", "xinnonghe");
						moname = "xinnonghe";
					} else if (typeName.contains("抗菌药")) {
						jumpType = 0;

						data = data.replace("{modulename}", "kangjunyao");
						moname = "kangjunyao";
					} else if (typeName.contains("物价")) {
						jumpType = 0;

						data = data.replace("{modulename}", "wujia");
						moname = "wujia";
					} else if (typeName.contains("OTC")) {
						jumpType = 0;

						data = data.replace("{modulename}", "otc");
						moname = "otc";
					} else if (typeName.equals("分析报告")) {
						jumpType = 1;

						data = data.replace("{modulename}", "fxbg");
						moname = "fxbg";
					} else if (typeName.equals("方案分析")) {
						jumpType = 1;

						data = data.replace("{modulename}", "fafx");
						moname = "fafx";
					} else if (typeName.equals("结果分析")) {
						jumpType = 1;

						data = data.replace("{modulename}", "jgfx");
						moname = "jgfx";
					} else if (typeName.equals("政策解析")) {
						jumpType = 1;

						data = data.replace("{modulename}", "zcjx");
						moname = "zcjx";
					} else if (typeName.equals("热点透视")) {
						jumpType = 1;

						data = data.replace("{modulename}", "rdts");
						moname = "rdts";
					} else if (typeName.equals("全国汇总")) {
						jumpType = 1;

						data = data.replace("{modulename}", "qghz");
						moname = "qghz";
					} else if (typeName.equals("本周回顾")) {
						jumpType = 1;

						data = data.replace("{modulename}", "bzhg");
						moname = "bzhg";
					} else if (typeName.equals("下周提醒")) {
						jumpType = 1;

						data = data.replace("{modulename}", "xztx");
						moname = "xztx";
					} else if (typeName.equals("行业期刊")) {
						jumpType = 1;

						data = data.replace("{modulename}", "hyqk");
						moname = "hyqk";
					} else if (typeName.equals("网站公告")) {
						jumpType = 0;
						data = data.replace("{modulename}", "wzgg");
						moname = "wzgg";
					} else if (typeName.equals("项目周报")) {
						jumpType = 1;

						data = data.replace("{modulename}", "xmzb");
						moname = "xmzb";
					} else if (typeName.equals("重点监控")) {
						jumpType = 0;

						data = data.replace("{modulename}", "zdjk");
						moname = "zdjk";
					} else if (typeName.equals("GMP")) {
						data = data.replace("{modulename}", "gmp");
						moname = "gmp";
					} else if (typeName.equals("两保合一")) {
						data = data.replace("{modulename}", "tgof");
						moname = "tgof";
					} else if (typeName.equals("行业期刊-周报")) {
						jumpType = 1;

						data = data.replace("{modulename}", "hyqkzb");
						moname = "hyqkzb";
					} else if (typeName.equals("行业期刊-月报")) {
						jumpType = 1;

						data = data.replace("{modulename}", "hyqkyb");
						moname = "hyqkyb";
					} else if (typeName.equals("行业期刊-季刊")) {
						jumpType = 1;

						data = data.replace("{modulename}", "hyqkjk");
						moname = "hyqkjk";
					} else if (typeName.equals("行业期刊-半年刊")) {
						jumpType = 1;

						data = data.replace("{modulename}", "hyqkbnk");
						moname = "hyqkbnk";
					} else if (typeName.equals("行业期刊-年刊")) {
						jumpType = 1;

						data = data.replace("{modulename}", "hyqknk");
						moname = "hyqknk";
					}

					// The remaining placeholders are filled from sp; a missing preference becomes
					// an empty string.
					data = data.replace("{tokenid}",
							sp.getString(ApplicationGlobal.GUID, ""));
					data = data.replace(
							"{userid}",
							sp.getString(ApplicationGlobal.USERID,
									""));
					data = data.replace("{pid}", rowid);
					data = data.replace(
							"{member1id}",
							sp.getString(ApplicationGlobal.MEMBERID,
									""));
					data = data
							.replace(
									"{member2id}",
									sp.getString(
											ApplicationGlobal.MEMBERID2, ""));

					// linkUrl1 keeps the readable key=value string from before encryption, and
					// both forms go to the detail screen.
					String linkUrl1 = data;
					// apptype is appended in plain form after encryption and wrapping, so it is
					// not part of the encrypted data.
					data = HttpClient.generateBaseData(EncryptAsDoNet
							.encryptAsDoNet(data)) + "&apptype=android";
					String linkUrl = Constants.BASE_URL
							+ "/DataDetail/Detail?" + data;
					Intent i = new Intent();
					if (jumpType == 1) {
						i.setClass(MyCollectListActivity.this,
								AnalysisReportDetail.class);
					} else {
						i.setClass(MyCollectListActivity.this,
								WebDetailActivity.class);
					}
				
					i.putExtra("linkUrl", linkUrl);
					i.putExtra("linkUrl1", linkUrl1);
					i.putExtra("moname", moname);
					i.putExtra("pid", rowid);
					i.putExtra("title", keeptitle);
					i.putExtra("text", typeName);
					i.putExtra("iscollect", 1);
					i.putExtra("collrctName", typeName);
					i.putExtra("time", time);

					i.putExtra("sourceurl", "");
					i.putExtra("sourcename", "");

					startActivity(i);

				}

			}
		});

	}

	/**
	 * @Description: 界面数据获取
	 */
	private void getData() {

		pageSize = "10";
		// Asks for one page of saved items: currentPage becomes pageIndex, and the ids come from
		// sp and MyApplication.getSharePre().
		String data = "type=collection@|@tokenid={tokenid}@|@pageIndex="
				+ String.valueOf(currentPage)
				+ "@|@userid={userid}@|@member1id={member1id}@|@member2id={member2id}";
		data = data.replace("{tokenid}",
				sp.getString(ApplicationGlobal.GUID, ""));

		data = data.replace("{userid}",
				sp.getString(ApplicationGlobal.USERID, ""));
		data = data.replace("{member1id}",
				MyApplication.getSharePre().getString(
						ApplicationGlobal.MEMBERID, ""));
		data = data.replace("{member2id}",
				MyApplication.getSharePre().getString(
						ApplicationGlobal.MEMBERID2, ""));
		data = HttpClient.generateBaseData(EncryptAsDoNet
				.encryptAsDoNet(data)) + "&apptype=android";

		// handler reads the result against currentPage as it stands when the message is handled,
		// not when the request was made.
		GetCollectThread thread = new GetCollectThread(handler, data);
		thread.start();

	}
	
	
	//删除是否确定
	public void deleteFileData( final  String id, final String typeName) {
		// Nothing is deleted until the confirm button is pressed. Both buttons dismiss the dialog
		// first, and only the confirm button calls deleteData.
		ProgressDialogUtil
				.showAlertDialog(this,
						"友情提示",
						"您确定删除该收藏?",
						"取消",
						"确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 取消
								ProgressDialogUtil.dismiss();
							}
						},
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 确定
								ProgressDialogUtil.dismiss();
								deleteData(id ,typeName);
							}
						});
	}

	/**
	 * @Description: 删除收藏
	 */
	private void deleteData(String id,String typeName) {

		// This dialog is dismissed in deleteHandler when CollectThread reports back.
		ProgressDialogUtil.show(this, "正在删除中...", false);

		// category carries the item's type name as read from the adapter when the delete item was
		// tapped.
		String data = "type=cancelonecollection@|@tokenid={tokenid}@|@userid={userid}@|@keepid={keepid}@|@category={category}";
		data = data.replace("{tokenid}", MyApplication.getSharePre()
				.getString(ApplicationGlobal.GUID, ""));
		data = data.replace("{userid}",  MyApplication.getSharePre()
				.getString(ApplicationGlobal.USERID, ""));
		data = data.replace("{keepid}", id);
		data = data.replace("{category}", typeName);
		data = HttpClient.generateBaseData(EncryptAsDoNet
				.encryptAsDoNet(data)) + "&apptype=android";

		// CollectThread posts its result to deleteHandler.
		CollectThread thread = new CollectThread(deleteHandler, data);
		thread.start();
	}
	

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		// The token is checked on every resume, so the list is fetched again from page 1 each time
		// the screen returns. With no network, nothing is fetched.
		if (DeviceUtil.checkNetWorkReady(context)) {
			String guid = sp.getString(ApplicationGlobal.GUID, "");

			// An empty stored token opens LoginActivity without checking anything or loading the
			// list.
			if (guid.equals("")) {

				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// 校验当前token是否有效
				CheckTokenThread ct = new CheckTokenThread(checktokenHandler,
						guid);
				ct.start();
			}
		}

		super.onResume();
	}

	private View createHeaderView() {
		// Inflated without a parent. The fields set here are the ones onPullEnable changes later,
		// and the starting state (arrow shown, progress hidden) matches onPullEnable(false).
		View view = LayoutInflater.from(layout_swipe.getContext()).inflate(
				R.layout.view_pull_torefresh_listview_header, null);
		headerprogressBar = (ProgressBar) view
				.findViewById(R.id.head_progressBar);
		headertextView = (TextView) view.findViewById(R.id.head_tipsTextView);
		headertextView.setText("下拉刷新");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowdate = sdf.format(new Date());
		headerlasttime = (TextView) view
				.findViewById(R.id.head_lastUpdatedTextView);
		headerlasttime.setText("上次更新时间：" + nowdate);

		headerimageView = (ImageView) view
				.findViewById(R.id.head_arrowImageView);
		headerimageView.setVisibility(View.VISIBLE);
		headerprogressBar.setVisibility(View.GONE);
		return view;
	}

	private View createFooterView() {
		View view = LayoutInflater.from(layout_swipe.getContext()).inflate(
				R.layout.view_pull_torefresh_listview_footer, null);
		// The progress bar starts hidden and only shows once onPushEnable(true) is called.
		footerProgressBar = (ProgressBar) view
				.findViewById(R.id.pulltorefresh_footer_progress);
		footerTextView = (TextView) view
				.findViewById(R.id.pulltorefresh_footer_text);

		footerProgressBar.setVisibility(View.GONE);
		footerTextView.setText("上拉加载更多...");
		return view;
	}

	
	private int dp2px(int dp) {
		// Converts with the display density and truncates the result: at density 2.0, dp2px(90)
		// gives 180 px, and at 1.5 it gives 135.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * Set to 1 only by onActivityResult; checktokenHandler reads it to decide whether an invalid
	 * token closes the screen.
	 */
	int refreshFlag = 0;
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result 32 for request 101 marks the screen as closing and finishes it; every other
    	// result just goes on to the superclass.
    	if (resultCode == 32 && requestCode == 101) {
    		refreshFlag = 1 ;
    		finish();
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }

}
