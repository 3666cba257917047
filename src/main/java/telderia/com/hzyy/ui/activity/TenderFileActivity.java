/*
 * Shows a paged, searchable list of tender documents and opens the attachments of a tapped
 * project. getData packs the search text, the page number and the stored member ids into a
 * request, encrypts it and hands it to TenderFileListThread, whose result comes back through
 * handler to fill or extend the adapter. Tapping a row needs a stored GUID: without one,
 * LoginActivity opens; with one, CheckTokenThread checks it, and on success getAttchData fetches
 * the file list that fileListHandler turns into a preview or a download screen. The fields
 * currentPage, keywords and pid carry state between the listeners and these callbacks.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.TenderFileListAdapter;
import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.bean.FileList;
import telderia.com.hzyy.bean.TenderFileList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.CheckTokenThread;
import telderia.com.hzyy.thread.FileListThread;
import telderia.com.hzyy.thread.TenderFileListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.ClearEditText;
import telderia.com.hzyy.view.PullRefreshListView;

/**
 * 
 * @说明:  招标文件列表页面
 */
public class TenderFileActivity extends SuperActivity{
	private PullRefreshListView list;//消息列表（可下拉刷新）
	private TenderFileListAdapter adapter;//消息列表适配器
	private TextView nodataTV;//暂无消息
	private ClearEditText etSearch;
	private int totalPage = 1;// 总页数
	private int currentPage = 1;// 当前页数
	private String keywords = "";
	TextView search_btn;
    /**
     * Project id of the last tapped row, read by checktokenHandler once the token check passes.
     */
    String pid = "";
    private String attchUrl = "";
    /**
     * Parallel name and URL lists, cleared and rebuilt on each successful attachment response.
     */
    List<String> nameitems = new ArrayList<String>();
  	List<String> urlitems = new ArrayList<String>();
  	/**
  	 * Becomes 1 only in onActivityResult; while it is 0, a failed token check leaves this screen
  	 * open.
  	 */
  	int refreshFlag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		TAG = "TenderFileActivity";
		// findView must run first, because initView uses the views it looks up.
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//---------------------初始化控件------------------------------------------------------------------
	/**
	 * 初始化控件
	 */
	private void findView() {
		etSearch = (ClearEditText)findViewById(R.id.search_et);
		list = (PullRefreshListView)findViewById(R.id.policy_list);
		search_btn = (TextView)findViewById(R.id.search_btn);
		nodataTV = (TextView)findViewById(R.id.nodata);
		// Hides the soft keyboard when the screen opens, so the search box does not raise it.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}
	
	/**
	 * 初始化页面
	 */
	private void initView()
	{
		this.setActivityTitle("招标文件");
		adapter = new TenderFileListAdapter(this);
		list.setAdapter(adapter);
		list.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				getData();
			}
		});
		
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are treated as one past adapter indices, so positions 1..size map
				// to rows 0..size-1.
				if (position<=adapter.getData().size()) {
					pid = adapter.getData().get(position-1).getProjectid();
					String guid = sp.getString(ApplicationGlobal.GUID, "");
					if (guid.equals("")) {
						Intent intent = new Intent(TenderFileActivity.this,LoginActivity.class);
						intent.putExtra("isFirst", 1);
						startActivity(intent);
					}else {
						CheckTokenThread thread = new CheckTokenThread(checktokenHandler, guid);
					    thread.start();
					}
				}
			}
        	
        });
        
		list.setFirstRefresh();
		
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only on ACTION_DOWN runs one search per Enter press; returning false
				// still lets the edit text handle the key.
				if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
					//隐藏输入法
					 InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	     	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			               InputMethodManager.HIDE_NOT_ALWAYS);
	     			keywords = etSearch.getText().toString().trim();
					currentPage = 1;
					getData();
				}
				return false;
			}
		});
		
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//隐藏输入法
				InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	                               InputMethodManager.HIDE_NOT_ALWAYS);
				keywords = etSearch.getText().toString().trim();
				currentPage = 1;
				getData();
			}
		});
	}
	
	/**
	 * 设置列表底部加载更多的监听
	 * @param items 消息列表数据
	 */
	private void setListFootLisenter(final ArrayList<TenderFileList> items) {
		// A null page turns footer loading off. Otherwise the listener is installed once and kept;
		// later calls only switch footer loading back on.
		if (items == null) {
			list.setEnableFootRefresh(false);
		} else {
			if (list.getFooterRefreshListener() == null) {
				list.setFooterRefreshListener(new PullRefreshListView.FooterRefreshListener() {
					@Override
					public void footerRefresh() {
						if(items!=null)
						{
							// The page number goes up before the request; the handler steps it
							// back if that page comes back empty or fails.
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

	//---------------------请求数据部分------------------------------------------------------------------
	 /**
	 * 从网络获取数据
	 */
	private void getData(){
		// Fields are joined with "@|@" and placeholders are filled in; page 2 with keyword "abc"
		// gives "type=biddingfile@|@title=abc@|@pageIndex=2@|@pageSize=10@|@member1id=…".
		String apiData = "type=biddingfile@|@title={title}@|@pageIndex=" + String.valueOf(currentPage)
				+ "@|@pageSize=10@|@member1id={member1id}@|@member2id={member2id}";
		apiData = apiData.replace("{title}",keywords);
		
		apiData = apiData.replace("{member1id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
		apiData = apiData.replace("{member2id}", MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));
		
		// The plain request is encrypted and wrapped by generateBaseData, and only then is apptype
		// appended, unencrypted.
		String des3Data = EncryptAsDoNet.encryptAsDoNet(apiData);
		apiData = HttpClient.generateBaseData(des3Data);
		apiData = apiData+"&apptype=android";
        TenderFileListThread thread = new TenderFileListThread(handler,apiData);
        thread.start();
	}
	
	/**
	 * Listview以及分页数据刷新回调
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler, so the list and adapter are updated there
		// and not on the worker thread.
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				list.onRefreshComplete();
				list.removeFooterView();
				// 数据列表加载完毕
				totalPage = bundle.getInt("totalCount");
				// Rounds the record count up to whole pages, e.g. 25 records with a page size of
				// 10 give 3.
				totalPage = (int) Math.ceil((double) totalPage / ApplicationGlobal.PAGE_SIZE);
				ArrayList<TenderFileList> items = bundle.getParcelableArrayList("succ_data");
				setListFootLisenter(items);
				if(items == null)
				{
					// An empty later page steps currentPage back, so the next footer load asks for
					// the same page again, and leaves the rows already shown as they are.
					if(currentPage!=1)
					{
						currentPage--;
						nodataTV.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						break;
					}else
					{
						// An empty first page shows the no-data text and then falls through to
						// setItems(null), which clears the adapter.
						nodataTV.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
					}
				}else
				{
					nodataTV.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				}
				// Page 1 replaces the rows (search or pull refresh); later pages are appended.
				if (currentPage == 1) {
					adapter.setItems(items);
				}else {
					adapter.addItems(items);
				}
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				list.onRefreshComplete();
				list.removeFooterView();
				CommonUtils.showErrMessageToast(TenderFileActivity.this, bundle,"加载消息列表失败!");
		
				// A failed first page empties the list; a failed later page rolls the page number
				// back so the next footer load retries it.
				if(currentPage==1){
					adapter.setItems(null);
				}else{
					currentPage--;
					
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 附件列表回调
	 */
	private Handler fileListHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				ArrayList<FileList> items = bundle.getParcelableArrayList("succ_data");
				if(items == null){
					ToastUtil.showLongToast(TenderFileActivity.this, "暂无附件供下载");
				}else{
					// Each name and URL is followed by "|", so two files give "a.pdf|b.doc|".
					StringBuffer nameSb = new StringBuffer();
					StringBuffer urlSb = new StringBuffer();
					if (nameitems.size() > 0) {
						nameitems.clear();
					}
					if (urlitems.size() > 0) {
						urlitems.clear();
					}
					for (int i = 0; i < items.size(); i++) {
						String fileName = items.get(i).getFilename();
						String fileAttch = items.get(i).getDownloadurl();
						// After the loop this holds the last item's URL, which in the single-file
						// branch is the only one.
						attchUrl = items.get(i).getDownloadurl();
						nameitems.add(fileName);
						urlitems.add(fileAttch);
						nameSb.append(fileName + "|");
						urlSb.append(fileAttch + "|");
					}

					// More than one file opens the preview screen with the joined strings;
					// otherwise one file goes straight to the download screen.
					if (items.size() > 1) {
						Intent it = new Intent(TenderFileActivity.this, AttchPreviewActivity.class);
						FileBean bean = new FileBean();
						bean.setFileName(nameSb.toString());
						bean.setFileSize("");
						bean.setFileUrl(urlSb.toString());
						it.putExtra("item_data", bean);
						startActivity(it);
					} else {
						
							if (attchUrl.equals("")) {
								ToastUtil.showLongToast(TenderFileActivity.this, "暂无附件供下载");
							} else {
								String[] name = nameitems.toArray(new String[nameitems.size()]);
								String[] url = urlitems.toArray(new String[urlitems.size()]);

								// Takes the text after the last "/", e.g. ".../files/report.pdf"
								// gives "report.pdf".
								String fastName=url[0].substring(url[0].lastIndexOf("/")+1,url[0].length());
								String fileType;  
								//文件类型
								 if(url[0].endsWith(".jpg")||url[0].endsWith(".png")){  
									fileType="png";
								 }else if (url[0].endsWith(".txt")||url[0].endsWith(".docx")||
										 url[0].endsWith(".doc")||url[0].endsWith(".xlsx")||
										 url[0].endsWith(".xls")||url[0].endsWith(".pdf")) {
									 fileType="txt";
								}else {
									fileType="other";
								}
								
								Intent it = new Intent(TenderFileActivity.this, Download1Activity.class);
								FileBean bean = new FileBean();
								bean.setFileName(name[0]);
								bean.setFastName(fastName);
								bean.setFileType(fileType);
								bean.setFileUrl(url[0]);
								bean.setType(1);
								it.putExtra("downloadType", 1);
								it.putExtra("item_data", bean);
								startActivity(it);
							}

					
					}
				}
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				CommonUtils.showErrMessageToast(TenderFileActivity.this, bundle,"加载消息列表失败!");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * token校验回调，通过后获取附件
	 */
	Handler checktokenHandler = new Handler(){
		public void handleMessage(Message msg) {
			// What 1 means the stored token was accepted, so the attachments of the tapped project
			// are requested.
			if (msg.what == 1) {
                getAttchData(pid);
			} else {
				if(refreshFlag!=0){
                finish();}
			}
			} 
	};
	
	private void getAttchData(String pid) {
		// Same encryption and wrapping as getData, with the stored GUID sent as tokenid.
		String apiData = "type=biddingdetail@|@projectid={projectid}@|@tokenid={tokenid}";
		apiData = apiData.replace("{projectid}", pid);
		apiData = apiData.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
		String des3Data = EncryptAsDoNet.encryptAsDoNet(apiData);
		apiData = HttpClient.generateBaseData(des3Data);
		apiData = apiData + "&apptype=android";
		FileListThread thread = new FileListThread(fileListHandler, apiData);
		thread.start();
	}
	
	@Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Only result code 0x20 for request 0x65 marks refreshFlag and closes this screen; other
        // results pass through unchanged.
        if (resultCode == 0x20&&requestCode == 0x65) {
        	refreshFlag=1;
        	TenderFileActivity.this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
