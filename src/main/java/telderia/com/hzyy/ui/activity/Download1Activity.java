/*
 * Shows one attachment passed in the launching intent and lets the user open it or download it.
 * onCreate reads the FileBean and download mode, binds the views, and calls initView, which shows
 * the size and type icon and wires the progress view's begin button. A tap opens an existing local
 * copy; otherwise it checks the network and asks before using mobile data. loadFile then starts a
 * FileDownloadThread, and that thread's messages drive the progress view through handler.
 */
package telderia.com.hzyy.ui.activity;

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
import java.util.HashMap;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.FileDownloadThread;
import telderia.com.hzyy.uitl.CommonUtil;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.FileUtils;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.LinearPrograssView;

public class Download1Activity extends SuperActivity{
	private ImageView imageFlag;
	private TextView name;
	private TextView sizeTv;
	private FileDownloadThread downloader;
	private HashMap<String, Integer> icons;
	private LinearPrograssView prograssView;
	private int filehashCode;
	/**
	 * Holds the URL string loadFile built for the most recent download.
	 */
	private String attchUrl = "";
	/**
	 * Extension taken from the file name in initView, lower-cased only at lookup time.
	 */
	String last = "";
	/**
	 * Selects the URL preparation in loadFile: 0 round-trips through encoding, any other value
	 * escapes while keeping separators; 0 when the intent has no extra.
	 */
	int downloadType = 0;
	private FileBean fileBean;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		TAG = "DownloadActivity";
		downloadType = getIntent().getIntExtra("downloadType", 0);
		// initView reads this bean at once, so the intent must supply item_data.
		fileBean = getIntent().getParcelableExtra("item_data");
		findView();
		initView();
		
	}

	private void findView(){
		imageFlag = (ImageView) findViewById(R.id.download_image);
		name = (TextView) findViewById(R.id.download_name);
		sizeTv = (TextView) findViewById(R.id.download_size);
		prograssView = (LinearPrograssView) findViewById(R.id.download_prograss);
	}
	private void initView(){
		setActivityTitle("附件下载");
		
		// A local copy under downloadPath with this name counts as finished: the bar is filled and
		// put in state 4, the same state the handler sets on completion.
		if (FileUtils.isDownloadFileExist(fileBean.getFastName())) {
			prograssView.setProgress(100);
			prograssView.setState(4);
			File file = new File(ApplicationGlobal.downloadPath
					+ fileBean.getFastName());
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
			// Takes the text after the last dot; with no dot lastIndexOf gives -1 and the whole
			// name is used. For "Report.PDF" last is "PDF", looked up as "pdf".
			last = fileBean.getFastName().substring(
					fileBean.getFastName().lastIndexOf(".") + 1);
			if (!TextUtils.isEmpty(last)) {
				int res = 0;
				try {
					// An extension absent from the map yields null, whose unboxing throws; the
					// catch leaves res at 0 so the default image stays.
					res = icons.get(last.toLowerCase());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (res > 0) {
					imageFlag.setBackgroundResource(res);
				}
			}
		}
		
		name.setText(fileBean.getFastName());
		prograssView.setMax(100);
		prograssView.setBeginClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked again at tap time because a download started earlier may have finished
				// since initView ran.
				if (FileUtils.isDownloadFileExist(fileBean.getFastName())) {
					FileUtils.openFile(
							Download1Activity.this,
							new File(ApplicationGlobal.downloadPath
									+ fileBean.getFastName()));
				} else {
					if (!commonUtil
							.checkNetWork(Download1Activity.this)) {
						ToastUtil.showLongToast(
								Download1Activity.this, "网络未连接!");
					} else {
						// Off Wi-Fi the user must confirm: "否" resets the bar to state 0, "是"
						// calls loadFile(1).
						if(!CommonUtil.isWifi(Download1Activity.this)){
							ProgressDialogUtil.showAlertDialog(
									Download1Activity.this,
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
											// Type 1 skips the canDownload check in loadFile,
											// since the user has just agreed to download.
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
	 * 下载文件
	 */
	public void loadFile(int type) {
		// Proceeds when the progress view allows a download or when forced by type 1; storage
		// readiness is checked before any URL work.
		if (prograssView.canDownload()||type==1) {
			if (!DeviceUtil.checkSDCardReady()) {
				ToastUtil.showLongToast(Download1Activity.this,
						"您的手机没有sd卡，无法完成文件下载...");
			} else {
				// Backslashes become forward slashes, so "a\b c.doc" becomes "a/b c.doc".
				String	path = fileBean.getFileUrl().replaceAll("\\\\", "/");
				if (downloadType == 0) {
					try {
						// The encode, '+' to %20, decode round trip returns the slash-normalized
						// text: "a/b c.doc" goes to "a%2Fb%20c.doc" and back to "a/b c.doc".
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
				// The thread saves under getFastName, the same name initView and the tap handler
				// test for, so a finished file is opened on the next tap.
				downloader = new FileDownloadThread(handler, path,
						fileBean.getFastName(), "");
				downloader.start();

			}
		}
	}
	
	/**
	 * Runs on the main thread: what 0 carries the total size, 1 the bytes so far, 2 sets state 3,
	 * 3 carries the saved FilePath.
	 */
	private Handler handler = new Handler() {
		// Total size from the what 0 message; what 1 divides by it, so what 0 must arrive first.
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
				// Widening to long before multiplying keeps max times bytes from overflowing int;
				// with max 100, 512 of 2048 bytes gives 25.
				int progress = (int) (((long) prograssView.getMax() * downLoadFileSize)
						/ (int) fileSize);
				prograssView.setProgress(progress);
			} else if (msg.what == 3) {
				prograssView.setState(4);
				String filePath = bundle.getString("FilePath");
				prograssView.setTag(filePath);
				File file = new File(filePath);
				filehashCode = file.hashCode();
				try {
					long filsize = FileUtils.getFileSizes(file);
					String size = FileUtils.FormetFileSize(filsize);
					sizeTv.setText("文件大小:" + size);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 初始化文件类型图片
	 */
	private void initIconMap() {
		// Keys are lower case because initView lower-cases the extension before lookup.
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
