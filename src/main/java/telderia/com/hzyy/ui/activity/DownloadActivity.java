/*
 * Shows and downloads the attachment of a project whose id arrives in the launching intent.
 * onCreate sends the user to login when no GUID is stored; otherwise it checks the token on a
 * thread. Success triggers getData, which requests the file list, and fileListHandler turns the
 * first entry into a FileBean before initView builds the screen. After that a tap opens or
 * downloads the file. loadFile starts a FileDownloadThread, and handler updates the progress view
 * and, for beans with a nonzero type, calls saveDownloadHistory on completion.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.bean.FileList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.CheckTokenThread;
import telderia.com.hzyy.thread.FileDownloadThread;
import telderia.com.hzyy.thread.FileListThread;
import telderia.com.hzyy.uitl.CommonUtil;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.FileUtils;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.LinearPrograssView;

public class DownloadActivity extends SuperActivity{
	private ImageView imageFlag;
	private TextView name;
	private TextView sizeTv;
	private FileDownloadThread downloader;
	private HashMap<String, Integer> icons;
	private LinearPrograssView prograssView;
	private int filehashCode;
	private String attchUrl = "";
	String last = "";
	int downloadType = 0;
	private FileBean fileBean;
	/**
	 * Project id from the intent, substituted into the request in getData.
	 */
	private String pid = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		TAG = "DownloadActivity";
		pid = getIntent().getStringExtra("pid");
		setActivityTitle("附件下载");
		findView();
		
	    // An empty stored GUID means no session: login is started with isFirst 1 and no data
	    // request is made here.
	    String	guid = sp.getString(ApplicationGlobal.GUID, "");
	    if(guid.equals("")){
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("isFirst", 1);
			startActivity(intent);	
	    }else{
	 		CheckTokenThread thread = new CheckTokenThread(checktokenHandler, guid);
	  		thread.start();
	    }

		
	}
	
	  /**
	   * Only what 1 counts as a valid token; any other result leaves fileBean unset, so initView
	   * never runs and the begin button stays unwired.
	   */
	  Handler checktokenHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					getData();
				}
		
			}
			
		};

	private void findView(){
		imageFlag = (ImageView) findViewById(R.id.download_image);
		name = (TextView) findViewById(R.id.download_name);
		sizeTv = (TextView) findViewById(R.id.download_size);
		prograssView = (LinearPrograssView) findViewById(R.id.download_prograss);
	}
	/**
	 * Must run after fileListHandler sets fileBean, since every branch here reads it.
	 */
	private void initView(){

		
		// Existence and opening use getFileName, the same name handed to the download thread,
		// while the icon below uses the extension of the URL's last segment.
		if (FileUtils.isDownloadFileExist(fileBean.getFileName())) {
			prograssView.setProgress(100);
			prograssView.setState(4);
			File file = new File(ApplicationGlobal.downloadPath
					+ fileBean.getFileName());
			try {
				long filsize = FileUtils.getFileSizes(file);
				String size = FileUtils.FormetFileSize(filsize);
				sizeTv.setText("文件大小:" + size);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			sizeTv.setText("文件大小:未知");
		}
		initIconMap();
		if (!TextUtils.isEmpty(fileBean.getFastName())) {
			// Text after the last dot of fastName; with no dot the whole name is used, and an
			// extension absent from the map leaves res 0 through the caught unboxing error.
			last = fileBean.getFastName().substring(
					fileBean.getFastName().lastIndexOf(".") + 1);
			if (!TextUtils.isEmpty(last)) {
				int res = 0;
				try {
					res = icons.get(last.toLowerCase());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (res > 0) {
					imageFlag.setBackgroundResource(res);
				}
			}
		}
		
		name.setText(fileBean.getFileName());
		prograssView.setMax(100);
		prograssView.setBeginClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (FileUtils.isDownloadFileExist(fileBean.getFileName())) {
					FileUtils.openFile(
							DownloadActivity.this,
							new File(ApplicationGlobal.downloadPath
									+ fileBean.getFileName()));
				} else {
					if (!commonUtil
							.checkNetWork(DownloadActivity.this)) {
						ToastUtil.showLongToast(
								DownloadActivity.this, "网络未连接!");
					} else {
						// Off Wi-Fi the user must confirm: "否" resets the bar to state 0, "是"
						// calls loadFile(1), which skips the canDownload check.
						if(!CommonUtil.isWifi(DownloadActivity.this)){
							ProgressDialogUtil.showAlertDialog(
									DownloadActivity.this,
									"网络提示",
									"WIFI已断开,是否继续使用2G/3G/4G网络下载附件?",
									"否", "是",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ProgressDialogUtil.dismiss();
											prograssView.setState(0);
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ProgressDialogUtil.dismiss();
											loadFile(1);
										}
									});
						}else{							
							loadFile(0);
						}
					}
				}
			}
		});
	}
	/**
	 * Case 1 carries the list under succ_data and case 2 only ends the wait; both dismiss the
	 * progress dialog.
	 */
	private Handler fileListHandler = new Handler(){
 
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
			    ArrayList<FileList> data = bundle.getParcelableArrayList("succ_data");
					if (data!=null) {
						// Only the first list entry is used.
						String filename = data.get(0).getFilename();
						String fileurl = data.get(0).getDownloadurl();
						// fastName is the URL's last path segment: ".../files/plan.docx" gives
						// "plan.docx".
						String fastName = fileurl.substring(fileurl.lastIndexOf("/")+1, fileurl.length());
						FileBean bean = new FileBean();
						bean.setFileName(filename);
						String fileType = "";
						// Coarse type by URL ending, case sensitive: .jpg or .png give "png",
						// .txt, Word, Excel and .pdf give "txt", anything else "other".
						if(fileurl.endsWith(".jpg")||fileurl.endsWith(".png")){
						    fileType = "png";
						}else if(fileurl.endsWith(".txt")||fileurl.endsWith(".docx")||fileurl.endsWith(".doc")||fileurl.endsWith(".xlsx")||fileurl.endsWith(".xls")||fileurl.endsWith(".pdf")){
						    fileType = "txt";
						}else{
							fileType = "other";
						}
						bean.setFileType(fileType);
						bean.setFastName(fastName);
						bean.setFileUrl(fileurl);
						// A nonzero type makes the completion handler record download history.
						bean.setType(1);
						fileBean = bean;
						initView();
					}
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				break;
			
			}
			super.handleMessage(msg);
		}

	};
   /**
    * Fills the @|@-separated template with project id and stored GUID, encrypts it, wraps it with
    * the base parameters and appends apptype=android before starting FileListThread.
    */
   private void getData(){
	   String data = "type=biddingdetail@|@projectid={projectid}@|@tokenid={tokenid}";
	   data = data.replace("{projectid}", pid);
	   data = data.replace("{tokenid}",  sp.getString(ApplicationGlobal.GUID, ""));
	   data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
	   FileListThread thread = new FileListThread(fileListHandler, data);
	   thread.start();
   }

	/**
	 * 下载文件
	 */
	public void loadFile(int type) {
		// Runs when the progress view allows a download or type is 1, and only when external
		// storage is ready.
		if (prograssView.canDownload()||type==1) {
			if (!DeviceUtil.checkSDCardReady()) {
				ToastUtil.showLongToast(DownloadActivity.this,
						"您的手机没有sd卡，无法完成文件下载...");
			} else {
				String	path = fileBean.getFileUrl().replaceAll("\\\\", "/");
				if (downloadType == 0) {
					try {
						path = URLEncoder.encode(path, "utf-8")
								.replaceAll("\\+", "%20");
						
						path=URLDecoder.decode(path, "utf-8");
						attchUrl = path;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					try {
						path = URLEncoder.encode(path, "utf-8")
								.replaceAll("\\+", "%20");
						// 编码后还原URL中的分隔符
						path = path.replaceAll("%3A", ":")
								.replaceAll("%2F", "/").replaceAll("%3F", "?")
								.replaceAll("%3D", "=").replaceAll("%26", "&");
					    attchUrl = path;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
				// Saves under getFileName, which initView and the tap handler look for.
				downloader = new FileDownloadThread(handler, path,
						fileBean.getFileName(), "");
				downloader.start();

			}
		}
	}
	
	/**
	 * Messages: what 0 gives the total size, 1 the bytes so far, 2 sets state 3, 3 reports
	 * completion with FilePath.
	 */
	private Handler handler = new Handler() {
		private long fileSize;

		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (msg.what == 2) {
				prograssView.setState(3);
			} else if (msg.what == 0) {

				fileSize = bundle.getInt("fileSize");
				prograssView.setState(2);
				prograssView.setProgress(0);
			} else if (msg.what == 1) {
				int downLoadFileSize = bundle.getInt("downLoadFileSize");
				// Long multiply before dividing avoids int overflow; max 100 with 512 of 2048
				// bytes gives 25. Relies on the what 0 message having set fileSize.
				int progress = (int) (((long) prograssView.getMax() * downLoadFileSize)
						/ (int) fileSize);
				prograssView.setProgress(progress);
			} else if (msg.what == 3) {
				prograssView.setState(4);
				String filePath = bundle.getString("FilePath");
				prograssView.setTag(filePath);
				File file = new File(filePath);
				filehashCode = file.hashCode();
				// Stays empty if reading the file size fails, and is passed to saveDownloadHistory
				// as is.
				String size = "";
				try {
					long filsize = FileUtils.getFileSizes(file);
					size = FileUtils.FormetFileSize(filsize);
					sizeTv.setText("文件大小:" + size);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (fileBean.getType()!=0) {
					try {
						// Turns escapes such as %20 left by loadFile back into plain characters
						// before the history call.
						attchUrl = URLDecoder.decode(attchUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					saveDownloadHistory(attchUrl,last,size);
				}
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 初始化文件类型图片
	 */
	private void initIconMap() {
		// Keys are lower case to match the lower-cased lookup in initView.
		icons = new HashMap<String, Integer>();
		icons.put("jpg", R.drawable.favoritespic_pic);
		icons.put("bmp", R.drawable.favoritespic_pic);
		icons.put("jepg", R.drawable.favoritespic_pic);
		icons.put("png", R.drawable.favoritespic_pic);
		icons.put("gif", R.drawable.favoritespic_pic);
		icons.put("doc", R.drawable.favoritesdoc_pic);
		icons.put("docx", R.drawable.favoritesdoc_pic);
		icons.put("xls", R.drawable.favoritesxls_pic);
		icons.put("xlsx", R.drawable.favoritesxls_pic);
		icons.put("pdf", R.drawable.favoritespdf_pic);
		icons.put("zip", R.drawable.favoriteszip_pic);
		icons.put("rar", R.drawable.favoriteszip_pic);
		icons.put("txt", R.drawable.favoritesnote_pic);
		icons.put("html", R.drawable.favoritesnote_pic);
		icons.put("ppt", R.drawable.favoritesppt_pic);
		icons.put("pptx", R.drawable.favoritesppt_pic);
		icons.put("mp3", R.drawable.favoritesmusic_pic);
		icons.put("wma", R.drawable.favoritesmusic_pic);
		icons.put("mp4", R.drawable.favoritesvideo_pic);
		icons.put("avi", R.drawable.favoritesvideo_pic);
		icons.put("rm", R.drawable.favoritesvideo_pic);
		icons.put("rmvb", R.drawable.favoritesvideo_pic);
	}
	
	public void saveDownloadHistory(String path, String fileSuffix,
			String fileSize) {
		sp.getString(ApplicationGlobal.USERID, "");
	}

@Override
protected void onDestroy() {
	super.onDestroy();
	

}
/**
 * Dismisses the progress dialog and logs the outcome for codes 20 and 21; other codes go straight
 * to the base handler.
 */
private Handler putHandler = new Handler() {
    /**
     * 接受消息
     */
    @Override
    public void handleMessage(Message msg) {
        // 关闭ProgressDialog
    	switch (msg.what) {
        case 20:
            ProgressDialogUtil.dismiss();
            DebugUtil.d("上传下载历史", "上传下载历史成功");
            break;
        case 21:
            ProgressDialogUtil.dismiss();
            DebugUtil.d("上传下载历史", "上传下载历史失败");
            break;
    	}
        super.handleMessage(msg);
    }
};

}
