/*
 * Shows paged search results for one of three drug-supervision queries, chosen by the channel_id
 * extra ("0", "1" or "2"); each channel has its own adapter and its own worker thread. onResume
 * checks the stored GUID token on a thread. The first what=1 reply to checktokenHandler calls
 * getData, which builds an "@|@"-joined key=value request, encrypts and wraps it, and starts the
 * matching list thread with handler. handler takes the what=1 and what=2 replies: it fills or
 * appends to the adapter, switches between the list, empty and no-permission views, and wires
 * footer paging. A WebView shows the no-access page and can call back into the activity through a
 * JavaScript bridge.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.HomemadeDrugsListAdapter;
import telderia.com.hzyy.adapter.ImportedDrugsListAdapter;
import telderia.com.hzyy.adapter.ProductionCompanyListAdapter;
import telderia.com.hzyy.bean.HomemadeDrugsListInfo;
import telderia.com.hzyy.bean.ImportedDrugsListInfo;
import telderia.com.hzyy.bean.ProductionCompanyListInfo;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.thread.CheckTokenThread;
import telderia.com.hzyy.thread.HomemadeDrugsInfoListThread;
import telderia.com.hzyy.thread.ImportedDrugsInfoListThread;
import telderia.com.hzyy.thread.ProductionCompanyInfoListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.PullRefreshListView;

/**
 * 列表页
 */
public class DrugSuperviseListActivity extends SuperActivity {

	/**
	 * 1-based page index sent as pageIndex. Footer refresh increments it, pull refresh resets it
	 * to 1, and the handler steps it back when a later page returns no data.
	 */
	private int currentPage = 1;
	/**
	 * Set from totalCount divided by the page size, rounded up.
	 */
	private int totalPage = 1;
	private PullRefreshListView list;

	private HomemadeDrugsListAdapter homemadeAdapter;
	private ImportedDrugsListAdapter importedAdapter;
	private ProductionCompanyListAdapter companyAdapter;
	/**
	 * "0", "1" or "2" selects the query, the adapter and the worker thread. It must be present in
	 * the intent, since onCreate calls equals on it directly.
	 */
	private String channel_id = "";

	/**
	 * Filter values for channels "0" and "1", read from the extras cpmc, jx, gg and scqy; getData
	 * substitutes them into request placeholders.
	 */
	private String cpmcName = "";
	private String jxName = "";
	private String ggName = "";
	private String scqyName = "";

	/**
	 * Filter values for channel "2", read from the extras qymc and scfw.
	 */
	private String qymcName = "";
	private String scfwName = "";

	private LinearLayout nodataTv;
	private RelativeLayout nopermissionTv;
	private WebView webView;
	/**
	 * Last resultCode from a failure message; 209 switches to the no-permission view.
	 */
	private int resultCode = 0;

	/**
	 * Becomes true on the first getData call and is never reset. So the progress dialog appears
	 * only for the first load, and later token checks from onResume do not reload.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_list);
		channel_id = getIntent().getStringExtra("channel_id");
		
		// Channels "0" and "1" read the same four extras; only the request fields they fill differ
		// in getData.
		if(channel_id.equals("0")){
			cpmcName = getIntent().getStringExtra("cpmc");
			jxName = getIntent().getStringExtra("jx");
			ggName = getIntent().getStringExtra("gg");
			scqyName = getIntent().getStringExtra("scqy");
		}else if(channel_id.equals("1")){
			cpmcName = getIntent().getStringExtra("cpmc");
			jxName = getIntent().getStringExtra("jx");
			ggName = getIntent().getStringExtra("gg");
			scqyName = getIntent().getStringExtra("scqy");
		}else if(channel_id.equals("2")){
			qymcName = getIntent().getStringExtra("qymc");
			scfwName = getIntent().getStringExtra("scfw");
		}
		// findView must run first, because initView configures the views it looks up.
		findView();
		initView();

	}

	public void findView() {
		list = (PullRefreshListView) findViewById(R.id.notice_list);
		nodataTv = (LinearLayout) findViewById(R.id.nocontent_layout);
		nopermissionTv = (RelativeLayout) findViewById(R.id.nopermission_layout);
		webView = (WebView) findViewById(R.id.webview);
	}

	public void initView() {
		setActivityTitle("查询结果");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// With LOAD_CACHE_ELSE_NETWORK a cached copy is used before the network. Database and app
		// cache both live under the files directory plus "/webcache".
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        // Page scripts reach JavascriptImgInterface through the name nativeWebView.
        webView.addJavascriptInterface(new JavascriptImgInterface(), "nativeWebView");
		webView.setWebViewClient(new WebViewClient() {
			// Every navigation is handed to VIPServiceListActivity.loadOrBrowse; returning true
			// stops the WebView from loading the URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				VIPServiceListActivity.loadOrBrowse(view, url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClientBase());
		// Only the adapter for the current channel is created; the other two stay null, so code
		// for one channel must not touch another channel's adapter.
		if(channel_id.equals("0")){
			homemadeAdapter = new HomemadeDrugsListAdapter(this);
			list.setAdapter(homemadeAdapter);
		}else if(channel_id.equals("1")){
			importedAdapter = new ImportedDrugsListAdapter(this);
			list.setAdapter(importedAdapter);
		}else if(channel_id.equals("2")){
			companyAdapter = new ProductionCompanyListAdapter(this);
			list.setAdapter(companyAdapter);
		}
		// Pull-to-refresh restarts from page 1, which makes the handler replace the adapter's rows
		// instead of appending.
		list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				currentPage = 1;
				getData();
			}
		});
	}

	/**
	 * Builds the request for the current channel and page and starts the matching worker thread,
	 * passing handler for the reply.
	 */
	public void getData() {
		String data = "";
		if(!isLoad){
			ProgressDialogUtil.show(this, "数据加载中...", true);
			isLoad = true;
		}
		// Example for channel "0", page 2:
		// "type=yjxxgcyp@|@modulename=yjxxgcyp@|@YaoPinName=<cpmc>@|@...@|@tokenid=<GUID>@|@pageIndex=2".
		// That string is encrypted by EncryptAsDoNet, wrapped by HttpClient.generateBaseData and
		// suffixed with "&apptype=android".
		if(channel_id.equals("0")){
			data += "type=yjxxgcyp";
			data += "@|@modulename=yjxxgcyp";
			data += "@|@YaoPinName={YaoPinName}";
			data += "@|@YaoPinMedicinemodel={YaoPinMedicinemodel}";
			data += "@|@YaoPinOutlook={YaoPinOutlook}";
			data += "@|@YaoPinShengChanUnit={YaoPinShengChanUnit}";
			data += "@|@tokenid={tokenid}";
			data += "@|@pageIndex=" + String.valueOf(currentPage);
			data = data.replace("{YaoPinName}", cpmcName);
			data = data.replace("{YaoPinMedicinemodel}", jxName);
			data = data.replace("{YaoPinOutlook}", ggName);
			data = data.replace("{YaoPinShengChanUnit}", scqyName);
			// The token is the GUID stored in sp, the same value onResume checks; an empty string
			// is sent if none is stored.
			data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
			data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
			HomemadeDrugsInfoListThread thread = new HomemadeDrugsInfoListThread(handler, data);
			thread.start();
		}else if(channel_id.equals("1")){
			// Same layout as channel "0" with a different type and module name; the scqy value
			// goes into YaoPinShenChanFirmEnglish.
			data += "type=yjxxjkyp";
			data += "@|@modulename=yjxxjkyp";
			data += "@|@YaoPinName={YaoPinName}";
			data += "@|@YaoPinMedicinemodel={YaoPinMedicinemodel}";
			data += "@|@YaoPinOutlook={YaoPinOutlook}";
			data += "@|@YaoPinShenChanFirmEnglish={YaoPinShenChanFirmEnglish}";
			data += "@|@tokenid={tokenid}";
			data += "@|@pageIndex=" + String.valueOf(currentPage);
			data = data.replace("{YaoPinName}", cpmcName);
			data = data.replace("{YaoPinMedicinemodel}", jxName);
			data = data.replace("{YaoPinOutlook}", ggName);
			data = data.replace("{YaoPinShenChanFirmEnglish}", scqyName);
			data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
			data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
			ImportedDrugsInfoListThread thread = new ImportedDrugsInfoListThread(handler, data);
			thread.start();
		}else if(channel_id.equals("2")){
			// Besides token and page, channel "2" sends only the two company filters.
			data += "type=yjxxscqy";
			data += "@|@modulename=yjxxscqy";
			data += "@|@QiyeName={QiyeName}";
			data += "@|@ShengChanRange={ShengChanRange}";
			data += "@|@tokenid={tokenid}";
			data += "@|@pageIndex=" + String.valueOf(currentPage);
			data = data.replace("{QiyeName}", qymcName);
			data = data.replace("{ShengChanRange}", scfwName);
			data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
			data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
			ProductionCompanyInfoListThread thread = new ProductionCompanyInfoListThread(handler, data);
			thread.start();
		}

	}

	/**
	 * 设置列表加载
	 * 
	 * @param data
	 */
	private void setListFootLisenter(final ArrayList<HomemadeDrugsListInfo> data) {
		// Null data disables footer paging. Otherwise the footer listener is installed on the
		// first non-null page, and later calls only re-enable it, so that first listener stays in
		// place for the activity's life.
		if (data == null) {
			list.setEnableFootRefresh(false);
		} else {
			if (list.getFooterRefreshListener() == null) {
				list.setFooterRefreshListener(new PullRefreshListView.FooterRefreshListener() {
					@Override
					public void footerRefresh() {
						if (data != null) {
							// Advances the page before getData, which reads currentPage into
							// pageIndex.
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
	 * Same paging setup as setListFootLisenter, for the imported-drug list.
	 */
	private void setImportedListFootLisenter(final ArrayList<ImportedDrugsListInfo> data) {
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
	 * Same paging setup as setListFootLisenter, for the company list.
	 */
	private void setCompanyListFootLisenter(final ArrayList<ProductionCompanyListInfo> data) {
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
	 * Runs on the thread that created the activity. what 1 carries totalCount and succ_data; what
	 * 2 carries resultText and resultCode.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// 成功
			case 1:
				ProgressDialogUtil.dismiss();
				// Both cases end the pull refresh and remove the footer view before deciding what
				// to show.
				list.onRefreshComplete();
				list.removeFooterView();
				totalPage = bundle.getInt("totalCount");
				// Example: totalCount 45 with a page size of 20 gives ceil(2.25) = 3 pages.
				totalPage = (int) Math.ceil((double) totalPage / ApplicationGlobal.PAGE_SIZE);
				if(channel_id.equals("0")){
					ArrayList<HomemadeDrugsListInfo> data = bundle.getParcelableArrayList("succ_data");
					// Called before the null check so that a null page turns footer paging off.
					setListFootLisenter(data);
					if (data == null) {
						// A null later page means the results are exhausted. currentPage steps
						// back so the next footer refresh asks for the same page again, and the
						// list keeps its rows.
						if (currentPage != 1) {
							currentPage--;
							nodataTv.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							break; // the rows already shown stay as they are
						} else {
							nodataTv.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						}
					} else {
						list.setVisibility(View.VISIBLE);
						nodataTv.setVisibility(View.GONE);
					}
					// Page 1 replaces the adapter's rows; later pages are appended.
					if (currentPage == 1) {
						homemadeAdapter.setItems(data);
					} else {
						homemadeAdapter.addItems(data);
					}
				}else if(channel_id.equals("1")){
					ArrayList<ImportedDrugsListInfo> data = bundle.getParcelableArrayList("succ_data");
					setImportedListFootLisenter(data);
					if (data == null) {
						if (currentPage != 1) {
							currentPage--;
							nodataTv.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							break; // the rows already shown stay as they are
						} else {
							nodataTv.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						}
					} else {
						list.setVisibility(View.VISIBLE);
						nodataTv.setVisibility(View.GONE);
					}
					if (currentPage == 1) {
						importedAdapter.setItems(data);
					} else {
						importedAdapter.addItems(data);
					}
				}else if(channel_id.equals("2")){
					ArrayList<ProductionCompanyListInfo> data = bundle.getParcelableArrayList("succ_data");
					setCompanyListFootLisenter(data);
					if (data == null) {
						if (currentPage != 1) {
							currentPage--;
							nodataTv.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							break; // the rows already shown stay as they are
						} else {
							nodataTv.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						}
					} else {
						list.setVisibility(View.VISIBLE);
						nodataTv.setVisibility(View.GONE);
					}
					if (currentPage == 1) {
						companyAdapter.setItems(data);
					} else {
						companyAdapter.addItems(data);
					}
				}
				
				break;
			// 失败
			case 2:
				ProgressDialogUtil.dismiss();
				list.onRefreshComplete();
				list.removeFooterView();
				String message = bundle.getString("resultText");
				resultCode = bundle.getInt("resultCode");
				// Code 209 shows the no-permission layout in place of both the list and the empty
				// view, and loads NoAccess.html under Constants.BASE_URL into the WebView.
				if (resultCode == 209) {
					nopermissionTv.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
					nodataTv.setVisibility(View.GONE);
					webView.loadUrl(Constants.BASE_URL + "/NoLimit/NoAccess.html");
				} else {
					// Only a resultText equal to this exact literal runs the same view logic as
					// the success case, without touching the adapter. Any other message shows an
					// error toast with the given fallback text.
					if ("获取数据为空".equals(message)) {
						if(channel_id.equals("0")){
							ArrayList<HomemadeDrugsListInfo> data = bundle.getParcelableArrayList("succ_data");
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
							
						}else if(channel_id.equals("1")){
							ArrayList<ImportedDrugsListInfo> data = bundle.getParcelableArrayList("succ_data");
							setImportedListFootLisenter(data);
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
						}else if(channel_id.equals("2")){
							ArrayList<ProductionCompanyListInfo> data = bundle.getParcelableArrayList("succ_data");
							setCompanyListFootLisenter(data);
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
						}
					} else {
						CommonUtils.showErrMessageToast(DrugSuperviseListActivity.this, bundle, "加载消息列表失败!");
					}
				}
				// Every failure disables footer paging, overriding any re-enable done by the foot
				// listener setters above.
				list.setEnableFootRefresh(false);
				break;
			}
			// Also reached through the early breaks in the success case.
			super.handleMessage(msg);
		};
	};

	/**
	 * Only what 1 from CheckTokenThread starts the first load; any other reply, and any reply once
	 * isLoad is set, is ignored.
	 */
	Handler checktokenHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && !isLoad) {
				getData();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Without a ready network, nothing is checked or loaded on resume.
		if (DeviceUtil.checkNetWorkReady(context)) {
			String guid = sp.getString(ApplicationGlobal.GUID, "");
			// With no stored GUID, LoginActivity opens instead of a token check; the check runs
			// when this activity resumes again.
			if (guid.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// 检查token是否有效
				CheckTokenThread thread = new CheckTokenThread(
						checktokenHandler, guid);
				thread.start();
			}
		}
	}

	public void jumpNoaccess() {
		// Starts NoAccessActivity after 500 ms, posted on a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent(DrugSuperviseListActivity.this,
						NoAccessActivity.class);
				startActivity(i);
			}
		}, 500);
	}

	private class WebChromeClientBase extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			String pnotfound = "网页无法打开";
			String pnotfound1 = "找不到网页";
			// A page title containing either literal makes the WebView stop and show the bundled
			// networkerror page from assets.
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

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

	}

	/**
	 * Page JavaScript calls these methods on a WebView background thread, not the main thread.
	 * Each one starts an activity, and only toSource uses its argument.
	 */
	public class JavascriptImgInterface {
		JavascriptImgInterface() {
		}

		@JavascriptInterface
		public void openNoLimitContent(String dddd) {
			Intent i = new Intent(DrugSuperviseListActivity.this,
					VIPServiceListActivity.class);
			startActivity(i);
		}

		@JavascriptInterface
		public void openCSContent(String dddd) {
			Intent i = new Intent(DrugSuperviseListActivity.this,CustomerServiceActivity.class);
			startActivity(i);
		}
		
		@JavascriptInterface
        public void toSource(String source){
            // A null or empty source shows a toast instead of opening anything.
            if(source != null && !source.equals(""))
            {
                Uri uri = Uri.parse(source);
                String scheme = uri.getScheme();
                if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                    uri = Uri.parse("http://" + source);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            else
                ToastUtil.showLongToast(DrugSuperviseListActivity.this, "来源地址无效");
        }
	}
	
	// 缓存文件根目录
	private static final String APP_CACAHE_DIRNAME = "/webcache";

}
