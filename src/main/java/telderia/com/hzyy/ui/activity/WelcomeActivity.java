/*
 * Runs the launch screen, which has two paths. When the launch intent carries a data URI, it looks
 * up a calendar item by the URI's moduleName query parameter, builds a detail URL and opens
 * WebDetailActivity directly. Otherwise it requests permissions and warns when offline; when
 * online it checks the app version on a background thread and either offers an update download or
 * fetches an ad image. Results return to the main thread through handlers in this order: handler
 * (version result), then handlerAd together with adImghandler (ad data), then handlerAd's
 * countdown, which opens the main screen. The ad fields that adImghandler fills are read by the
 * ad's click listener.
 */
package telderia.com.hzyy.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import telderia.com.hzyy.R;
import telderia.com.hzyy.UpdateInfo;
import telderia.com.hzyy.UpdateInfoService;
import telderia.com.hzyy.bean.AdImg;
import telderia.com.hzyy.bean.CalendarItem;
import telderia.com.hzyy.bean.CalendarManage;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.FileDownloadThread;
import telderia.com.hzyy.thread.GetAdImgThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DateUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.FileUtils;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ImageUtil;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ServiceUtil;
import telderia.com.hzyy.uitl.StringUtil;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	    /**
	     * Request code for PERMISSIONS_STORAGE, which is only requested when
	     * write-external-storage is not yet granted.
	     */
	    private static final int REQUEST_EXTERNAL_STORAGE = 1;
	    private static String[] PERMISSIONS_STORAGE = {
	            Manifest.permission.READ_EXTERNAL_STORAGE,
	            Manifest.permission.WRITE_EXTERNAL_STORAGE,
	            Manifest.permission.READ_CALENDAR,
	            Manifest.permission.WRITE_CALENDAR
	    };
	private SharedPreferences sp = MyApplication.getSharePre();
	private ArrayList<AdImg> adList = new ArrayList<AdImg>();
	private ImageView adImg;
	/**
	 * Message codes for handlerAd: 100 and 101 both open the main screen, 102 starts the
	 * countdown, and 103 is one countdown tick.
	 */
	private final int MSG_LOGIN_SUCCESS = 100;
	private final int MSG_LOGIN_FAIL = 101;
	private final int MSG_VERSION_CHECK_TIMEOUT = 102;
	private final int UPDATE_DELAY_TIME = 103;

	private RelativeLayout rl;
	private Button skipBtn;
	private LinearLayout skipLayout;
	/**
	 * Set true only by adImghandler, when today lies within the first ad's start and end dates;
	 * the countdown shows the ad only while this is true.
	 */
	private boolean adIsFinish = false;
	/**
	 * Set when a non-html ad is tapped and its detail screen opened, so the countdown's end only
	 * finishes this screen instead of also opening the main one.
	 */
	private boolean isClickAD = false;
	/**
	 * Seconds shown on the ad, one less per tick: the ticks show 5s, 4s, 3s, 2s and 1s, and the
	 * tick that finds 0 leaves the screen.
	 */
	private int delayTime = 5;
	private TextView dTime;
	private ImageView welComeImg;
	/**
	 * Filled from the first AdImg by adImghandler and read by the ad click listener; they start
	 * empty until the ad data arrives.
	 */
	String resoureUrl = "", resoureType="",modulename = "", // 栏目名称
			pkid = "", // id
			keeptitle = "", // 项目标题
			time = ""; // 发布时间
	/**
	 * moduleKey comes from the link URI; moduleName and id come from the matching calendar item.
	 * Outside the link path they stay empty, so jumpToMain passes empty extras.
	 */
	private String moduleKey = "";
	private String moduleName = "";
	private String id = "";
	Double prDouble = 0.0;	
	/**
	 * Non-empty pieces of moduleName after StringUtil.convertStrToArray2 splits it; used only on
	 * the link path.
	 */
	List<String> nameitems = new ArrayList<String>();

	/* 记录版本检测的开始时间 */
	private long startTime;
	/* 服务器版本信息 */
	private UpdateInfo info;
	/* 文件总大小 */
	private int totalSize = 0;
	/* 加载进度的对话框 */
	private ProgressDialog pBar;
	/* 定义默认跳转时间 */
	private int timespace = 3000;
	/* 定义计时器和线程 */
	private Timer timer = new Timer();
	private TimerTask maintask = new TimerTask() {

		@Override
		public void run() {
			jumpToMain();

		}
	};
	/**
	 * Runs on the Timer's own thread, not the main thread; scheduled once by jumpToLogin for the
	 * remainder of timespace.
	 */
	private TimerTask logintask = new TimerTask() {

		@Override
		public void run() {
			Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			intent.putExtra("isFirst", 0);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		
		Intent launchIntent = getIntent();
		String scheme = launchIntent.getScheme();
		launchIntent.getDataString();
		Uri linkUri = launchIntent.getData();
		System.out.println("scheme:"+scheme);
		// Link path: a launch carrying a URI skips permissions, the version check and the ad, and
		// goes straight to a detail page.
		if (linkUri != null) {
			String rowid = "",keeptitle = "",text = "",time = "",moname="";
			
			// Without a moduleName query parameter, moduleKey is null, the lookup is skipped, and
			// id and moduleName stay empty.
			this.moduleKey = linkUri.getQueryParameter("moduleName");
			if(this.moduleKey != null){
		    	CalendarManage model = CalendarManage.getManage(((MyApplication)MyApplication.getAppInstance()).getSQLHelper());
		    	CalendarItem ci = model.getInfo(this.moduleKey);
		    	this.moduleName = ci.getName1(); 
		    	this.id = ci.getName();
		    }
		         		  
			String data = this.id;
			// The item id is passed through EncryptAsDoNet.encryptAsDoNet and
			// HttpClient.generateBaseData, then "&apptype=android" is appended and the result
			// becomes the query of BASE_URL + "/DataDetail/Detail".
			data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
			data = Constants.BASE_URL + "/DataDetail/Detail" + "?" + data;
			String[] dataarray = StringUtil.convertStrToArray2(this.moduleName);
			if(dataarray.length > 0){
				for (int i = 0; i < dataarray.length; i++) {
					if (!TextUtils.isEmpty(dataarray[i])) {
						nameitems.add(dataarray[i]);
					}
				}		
			}
			// At least five pieces are needed, read by position: 0 pid, 1 title, 2 text, 3 module
			// name, 4 time. For example, pieces [a, b, c, d, e] give pid a, title b, text c,
			// moname d and time e; with four or fewer pieces, all stay empty.
			if(nameitems.size() > 4){
				rowid = nameitems.get(0);
				keeptitle = nameitems.get(1);
				text = nameitems.get(2);
				time = nameitems.get(4);
				moname = nameitems.get(3);
			}
			
			Intent intent = new Intent(WelcomeActivity.this, WebDetailActivity.class);
			intent.putExtra("linkUrl", data);
			intent.putExtra("linkUrl1", this.id);
			intent.putExtra("moname", moname);
			intent.putExtra("pid", rowid);
			intent.putExtra("title", keeptitle);
			intent.putExtra("text", text);
			intent.putExtra("iscollect", 0);
			intent.putExtra("collrctName", text);
			intent.putExtra("time", time);
			intent.putExtra("sourceurl", "");
			intent.putExtra("sourcename", "");
			startActivity(intent);
			// Finishing here keeps the launch screen out of the back stack behind the detail page.
			finish();
			
		} else {		
	        // The first request runs only when write-external-storage is missing; neither request
	        // waits for an answer, and onCreate continues at once.
	        int permission = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

	        if (permission != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
	        }
	        // On API 23 and above, a second request with code 123 is made on every launch,
	        // whatever the first request did.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] mPermissionList = new String[] {
	        				Manifest.permission.WRITE_EXTERNAL_STORAGE,
	        				Manifest.permission.ACCESS_FINE_LOCATION,
	        				Manifest.permission.CALL_PHONE,
	        				Manifest.permission.READ_LOGS,
	        				Manifest.permission.READ_PHONE_STATE,
	        				Manifest.permission.READ_EXTERNAL_STORAGE,
	        				Manifest.permission.SET_DEBUG_APP,
	        				Manifest.permission.SYSTEM_ALERT_WINDOW,
	        				Manifest.permission.GET_ACCOUNTS,
	        				Manifest.permission.WRITE_APN_SETTINGS};
						ActivityCompat.requestPermissions(WelcomeActivity.this, mPermissionList, 123);
			}
			// Defaults to true, so the offline notice appears until the user checks its box.
			boolean netnotice = sp.getBoolean(ApplicationGlobal.NETWORKNOTICE,
					true);
			// When offline with the notice on, neither the version check nor the push service
			// starts; both buttons end on the main screen, directly or through onActivityResult.
			if (!DeviceUtil.checkNetWorkReady(WelcomeActivity.this) && netnotice) {
				new AlertDialog.Builder(this)
						.setTitle("友情提示")
						.setMultiChoiceItems(
								new String[] { "请打开移动网络。是否不再提示？" },
								new boolean[] { false },
								new DialogInterface.OnMultiChoiceClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which, boolean isChecked) {
										// Stores the inverse of the checkbox, so checking "don't
										// remind again" saves false and suppresses the dialog on
										// later launches.
										sp.edit()
												.putBoolean(
														ApplicationGlobal.NETWORKNOTICE,
														!isChecked).commit();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										WelcomeActivity.this.finish();
										jumpToMain();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Settings.ACTION_WIRELESS_SETTINGS);
										// Request code 1 matches the check in onActivityResult,
										// which opens the main screen on return from settings.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivityForResult(intent, 1);
									}
								})
						.create()
						.show();
			} else {
				checkClientVersion();
				// 开启推送服务
				ServiceUtil.openPushService(this);
			}
			// Handler messages are handled on the main thread only after onCreate returns, so
			// these views are bound before any countdown tick or ad result touches them.
			welComeImg = (ImageView)findViewById(R.id.iv_welcome_img);
			rl = (RelativeLayout)findViewById(R.id.rl_show_ad);
			skipBtn = (Button)findViewById(R.id.ll_ad_skip_btn);
			skipLayout = (LinearLayout)findViewById(R.id.ll_ad_skip_layout);
			adImg = (ImageView)findViewById(R.id.iv_ad_img);
			dTime = (TextView)findViewById(R.id.tv_time);
			// The skip layout and the skip button both leave for the main screen at once, whatever
			// the countdown shows.
			skipLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					jumpToMain();
				}
			});
			skipBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					jumpToMain();
				}
			});
			adImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(resoureType.equals("html")){
						if (resoureUrl != null && !resoureUrl.equals("")) {
							Uri uri;
							if(resoureUrl.contains("http://") || resoureUrl.contains("https://")){
								uri = Uri.parse(resoureUrl);
							}else{
								uri = Uri.parse("http://"+resoureUrl);
							}
							Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							WelcomeActivity.this.startActivity(intent);
							jumpToMain();
						}					
					}else{
						// Any other ad type opens a detail screen built from the ad fields, and
						// isClickAD makes the countdown finish this screen without opening the
						// main one.
						isClickAD = true;
						int jumpType = 0;
						String tokenParam = "",
							moduleTemplate = "",
							moname = "",
							moduleParam = "";
						// Builds a template of "@|@"-separated key=value pairs whose
						// {placeholders} are filled below; tokenid comes first without a
						// separator.
						tokenParam = "tokenid=" + "{tokenid}";
						moduleTemplate = "@|@" + "module"
								+ "name={modulename}";
						moduleTemplate += "@|@" + "userid="
						+ "{userid}";
						moduleTemplate += "@|@" + "pid="
								+ "{pid}";
						moduleTemplate += "@|@" + "pkidinfo=" + "{pkidinfo}";
						moduleTemplate += "@|@" + "member1id=" + "{member1id}";
						moduleTemplate += "@|@" + "member2id=" + "{member2id}";
						moduleParam = moduleTemplate;
						// The first matching branch wins. The contains() branches come before most
						// equals() branches, so any name containing "医保" maps to yibao. For
						// example, "招标公告" yields moduleParam with "modulename=zbgg" and moname
						// "zbgg". An unmatched name leaves "{modulename}" in the string, moname
						// empty and jumpType 0.
						if (modulename.equals("招标动态")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "zbdt");
							moname = "zbdt";
						}else if (modulename.equals("招标公告")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "zbgg");
							moname = "zbgg";
						}else if (modulename.contains("低价药")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "dijiayao");
							moname = "dijiayao";
						}else if (modulename.contains("医保")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "yibao");
							moname = "yibao";
						}else if (modulename.contains("基药")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "jiyao");
							moname = "jiyao";
						}else if (modulename.contains("新农合")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "xinnonghe");
							moname = "xinnonghe";
						}else if (modulename.contains("抗菌药")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "kangjunyao");
							moname = "kangjunyao";
						}
						else if (modulename.contains("物价")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "wujia");
							moname = "wujia";
						}else if (modulename.contains("OTC")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "otc");
							moname = "otc";
						}
						else if (modulename.equals("分析报告")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "fxbg");
							moname = "fxbg";
						}else if (modulename.equals("方案分析")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "fafx");
							moname = "fafx";
						}else if (modulename.equals("结果分析")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "jgfx");
							moname = "jgfx";
						}else if (modulename.equals("政策解析")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "zcjx");
							moname = "zcjx";
						}else if (modulename.equals("热点透视")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "rdts");
							moname = "rdts";
						}else if (modulename.equals("全国汇总")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "qghz");
							moname = "qghz";
						}else if (modulename.equals("本周回顾")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "bzhg");
							moname = "bzhg";
						}else if (modulename.equals("下周提醒")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "xztx");
							moname = "xztx";
						}else if (modulename.equals("行业期刊")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "hyqk");
							moname = "hyqk";
						}
						else if (modulename.equals("网站公告")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "wzgg");
							moname = "wzgg";
						}else if (modulename.equals("项目周报")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "xmzb");
							moname = "xmzb";
						}else if (modulename.equals("网站公告")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "wzgg");
							moname = "wzgg";
						}else if (modulename.equals("项目周报")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "xmzb");
							moname = "xmzb";
						}else if (modulename.equals("重点监控")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "zdjk");
							moname = "zdjk";
						}else if (modulename.equals("GMP")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "gmp");
							moname = "gmp";
						}else if (modulename.equals("两保合一")) {
							jumpType = 0;
							moduleParam = moduleParam.replace("{modulename}", "tgof");
							
							moname = "tgof";
						}else if (modulename.equals("行业期刊-周报")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "hyqkzb");
							moname = "hyqkzb";
						}else if (modulename.equals("行业期刊-月报")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "hyqkyb");
							moname = "hyqkyb";
						}else if (modulename.equals("行业期刊-季刊")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "hyqkjk");
							moname = "hyqkjk";
						}else if (modulename.equals("行业期刊-半年刊")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "hyqkbnk");
							moname = "hyqkbnk";
						}else if (modulename.equals("行业期刊-年刊")) {
							jumpType = 1;
							moduleParam = moduleParam.replace("{modulename}", "hyqknk");
							moname = "hyqknk";
						}

						// The token is the stored GUID, or empty when none is saved.
						tokenParam = tokenParam.replace("{tokenid}", MyApplication.getSharePre().getString(ApplicationGlobal.GUID, ""));

						moduleParam = moduleParam
								.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID,
										""));
						moduleParam = moduleParam.replace("{pid}", pkid); // 推荐的id
						// pkidinfo carries the ad's resource URL, not an id.
						moduleParam = moduleParam.replace(
								"{pkidinfo}", resoureUrl);
						moduleParam = moduleParam.replace("{member1id}",
								MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, ""));
						moduleParam = moduleParam.replace("{member2id}",
								MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, ""));

						// moduleParam already begins with "@|@", so joining yields
						// "tokenid=...@|@modulename=...@|@userid=..."; linkUrl1 receives this text
						// before encoding.
						String param = tokenParam+moduleParam;
						String linkurl = param;
						// Uses the same encoding and detail endpoint as the link path.
						String data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(param))+ "&apptype=android";
						data = Constants.BASE_URL + "/DataDetail/Detail" + "?" + data;
						Intent intent = new Intent();
						if (jumpType == 1) {
							intent.setClass(WelcomeActivity.this, AnalysisReportDetail.class);
						}else {
							intent.setClass(WelcomeActivity.this, WebDetailActivity.class);
						}
						intent.putExtra("linkUrl", data);
						intent.putExtra("linkUrl1", linkurl);
						intent.putExtra("moname", moname);
						intent.putExtra("pid", pkid);
						intent.putExtra("title", keeptitle);
						intent.putExtra("text", modulename);
						intent.putExtra("iscollect", 0);
						intent.putExtra("isAdjump", true);
						intent.putExtra("collrctName", modulename);
						intent.putExtra("time", time);
						intent.putExtra("sourceurl", "");
						intent.putExtra("sourcename", "");
						// The launch screen is not finished here; the running countdown finishes
						// it later.
						WelcomeActivity.this.startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the network settings that the offline notice opened.
		if (requestCode == 1) {
			jumpToMain();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing and nulling handlerAd stops pending countdown ticks, and lets the version
		// handler see that the screen is gone.
		if (handlerAd != null) {
			handlerAd.removeCallbacksAndMessages(null);
			handlerAd.removeMessages(MSG_VERSION_CHECK_TIMEOUT);
			handlerAd = null;
		}
		super.onDestroy();
	}

	/**
	 * Passes the link-path id and moduleName, which are empty on a normal launch, and finishes so
	 * Back does not return to the launch screen.
	 */
	private void jumpToMain() {
		Intent i = new Intent(WelcomeActivity.this, MainNewFragmentActivity.class);
		i.putExtra("id", this.id);
		i.putExtra("moduleName", this.moduleName);
		startActivity(i);
		finish();
	}

	/**
	 * Keeps the screen up at least timespace after the version check began. For example, a failure
	 * 1200 ms after startTime schedules logintask 1800 ms later, while a failure after 3000 ms
	 * leaves at once.
	 */
	private void jumpToLogin() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - this.startTime >= this.timespace) {
			Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			intent.putExtra("isFirst", 0);
			startActivity(intent);
			finish();
		} else {
			this.timer.schedule(logintask, this.timespace
					- (currentTime - this.startTime));
		}
	}

	/*********** 获取广告图******************/
	private void getAdImg() {
		// The request text "type=pulseonlist@|@phone=android" is encoded like the detail links,
		// with ApplicationGlobal.Apptype appended; GetAdImgThread replies to adImghandler.
		String param = "";
		param = "type=pulseonlist";
		param += "@|@" + "phone="
				+ "android";
		String data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(param)) + ApplicationGlobal.Apptype;
		GetAdImgThread thread = new GetAdImgThread(this.adImghandler, data);
		thread.start();
	}
	/******************* 广告图获取结果解析**********************/
	private Handler adImghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				 {
				ProgressDialogUtil.dismiss();
				// Only the first ad in the list is used. Its image URL is written to preferences
				// and read back as attch.
				adList = bundle.getParcelableArrayList("resultText");
				if (adList != null && !adList.isEmpty()) {
					pkid = adList.get(0).getPkId();
					modulename = adList.get(0).getModule();
					resoureUrl = adList.get(0).getResourceUrl();
					resoureType = adList.get(0).getResoureType();
					keeptitle = adList.get(0).getTitle();
					time = adList.get(0).getCreateTime();
					String start = adList.get(0).getStartTime();
					String end = adList.get(0).getEndTime();
					String url = adList.get(0).getImgUrl();
					sp.edit().putString(ApplicationGlobal.ADURL, url).commit();
					String attch = sp.getString(
							ApplicationGlobal.ADURL, "");
					// 获取当前日期加载图片
					try {
						DateUtils.getCurrentDate();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Today is formatted and parsed back with "yyyy-MM-dd", so the time of day
					// drops out and both the start and end days count as inside the range.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String nowdate = sdf.format(new Date());
					Date nowDay = null;
					Date startDay = null;
					Date endDay = null;
					try {
						nowDay = sdf.parse(nowdate);
						startDay = sdf.parse(start);
						endDay = sdf.parse(end);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An ad without both dates in this format is not shown.
					if(startDay != null && endDay != null && (nowDay.getTime() >= startDay.getTime()) && (nowDay.getTime() <= endDay.getTime())){
						// Only ads that arrive before the first countdown tick, about two seconds
						// after the version result, are shown; a later result finds the screen
						// already gone.
						adIsFinish = true;
						if (!attch.equals("")) {
							ImageUtil.loadADImg(Constants.BASE_URL
									+ attch, adImg);			
						} else {
							ImageUtil.loadADImg("", adImg);
						}					
					}
				}
				 }
			break;
			//传输失败提示
			case 2:
			{
				// On failure adIsFinish stays false, so the first countdown tick leaves for the
				// main screen.
				ProgressDialogUtil.dismiss();
				bundle.getString("resultText");
			}
			break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/***************************************************************************
	 * 检测程序版本
	 ***************************************************************************/
	private void checkClientVersion() {
		startTime = System.currentTimeMillis();
		new Thread() {
			@Override
			public void run() {
				try {
					UpdateInfoService service = new UpdateInfoService(
							WelcomeActivity.this);
					// Runs off the main thread; info is read later by isNeedUpdate on the main
					// thread after the message is handled.
					info = service.getUpDateInfo();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					// No version info: no update, so the start goes on.
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/** 检查软件是否有更新版本 */
	private boolean isNeedUpdate() {
		// Any difference between the strings counts as an update, not only a higher number: server
		// "12" against local "13" still returns true. A null info or version throws inside the try
		// block and gives false.
		boolean isUpdate = false;
		try {
			String serverVersion = info.getVersion();
			/* 获取当前软件版本 */
			String versionCode = getVersion();
			if (!serverVersion.equals(versionCode)) {
				isUpdate = true;
			}
		} catch (Exception e) {

		}

		return isUpdate;
	}

	/** 获取版本 */
	private String getVersion() {
		String versionCode = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			// Compares the integer versionCode as a decimal string, not versionName. On failure a
			// fixed text is returned instead, which differs from any numeric server version.
			versionCode = packageInfo.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
			return "版本号未知";
		}
		return versionCode;
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("版本升级");
		builder.setMessage("检测到新版本,确定要升级吗?");
		// Not cancelable, so the user must choose. "稍后" resumes the same ad and countdown path as
		// when no update is needed.
		builder.setCancelable(false);
		builder.setPositiveButton("立即升级",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							downFile(info.getUrl());
						} else {
							Toast.makeText(WelcomeActivity.this, "SD卡不可用，请插入SD卡",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		builder.setNegativeButton("稍后",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handlerAd.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT, 1 * 1000); // 向handler发送消息
						getAdImg();
					}
				});
		builder.create().show();
	}
	/** 下载文件 */
	void downFile(final String url) {
		// The file name is ApplicationGlobal.applacation_name + ".apk"; progress and the result
		// arrive at downloadHandler.
		FileDownloadThread thread = new FileDownloadThread(downloadHandler, url, ApplicationGlobal.applacation_name+".apk", "");
		thread.start();
		ProgressDialogUtil.showPrograssDialog(this, false);
		ProgressDialogUtil.setMessage("新版本下载中....");
	}

	/** 处理新版本下载传回的消息 */

	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Message codes from the download: 0 total size, 1 progress, 2 failure, 3 done, with
			// the file path under "FilePath".
			if (3 == msg.what) { 
				// 文件下载成功
				ProgressDialogUtil.dismiss();
				String path = bundle.getString("FilePath");
				// 获取文件
				FileUtils.openFile(WelcomeActivity.this, new File(path));
			}else if(msg.what == 0){
				// 文件总大小
				totalSize = bundle.getInt("fileSize");
			}else if (2 == msg.what) {		
				// 下载失败
				ProgressDialogUtil.dismiss();
				CommonUtils.showErrMessageToast(WelcomeActivity.this,
						bundle, "新版本下载失败!");
				// A failed download leads to the login screen, not the main screen, after at least
				// timespace.
				jumpToLogin();
			}
			else if (1 == msg.what) { // 文件正在传输中。
				int currentransfersize = bundle.getInt("downLoadFileSize");
				// Depends on message 0 having set totalSize first. For example, 512000 of 2048000
				// bytes gives 0.25, shown as 25.
				float tempper = (float) currentransfersize / totalSize;
				int downper = (int) (tempper * 100);
				ProgressDialogUtil.setProgress(downper);
			}
			super.handleMessage(msg);
		}
	};

	/** 处理版本检测结果 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The screen was left (onDestroy) while the check ran.
			if (handlerAd == null) {
				return;
			}
			if (isNeedUpdate()) {
				showUpdateDialog();
			} else {
				// One second later, MSG_VERSION_CHECK_TIMEOUT starts the countdown while the ad
				// request runs in parallel.
				handlerAd.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT, 1 * 1000); // 向handler发送消息
				getAdImg();
			}
		}
	};

	Handler checktokenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both outcomes open the main screen.
			if (msg.what == 1) {

				jumpToMain();

			} else {
				jumpToMain();
			}
		}
	};

	/** 关闭进度框并安装新版本 */
	private void down() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}


	/** 安装新版本 */
	void update() {
		// Installs a fixed "hzyy.apk" from the public Downloads folder through a file URI; any
		// exception is dropped without notice.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			File file =new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS), "hzyy.apk");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	private Handler handlerAd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录成功
			case MSG_LOGIN_SUCCESS:
				jumpToMain();
				break;
			// 登录失败
			case MSG_LOGIN_FAIL:
				jumpToMain();
				break;
			case MSG_VERSION_CHECK_TIMEOUT:
				skipToLoginOrMain();
				break;
			case UPDATE_DELAY_TIME:
				// Each tick hides the splash image, shows the ad layout with the remaining
				// seconds, posts the next tick one second later, then counts down.
				if(adIsFinish){
					if(delayTime > 0){
						welComeImg.setVisibility(View.GONE);
						rl.setVisibility(View.VISIBLE);					
						dTime.setText(delayTime+"s");	
						handlerAd.sendEmptyMessageDelayed(UPDATE_DELAY_TIME, 1000);
						delayTime--;
					}else{
						// After an ad tap, the detail screen is already open, so only this screen
						// is finished.
						if (!isClickAD) {
							jumpToMain();
						}
						WelcomeActivity.this.finish();	
					}
				}else{
					if (!isClickAD) {
						jumpToMain();
					}
					WelcomeActivity.this.finish();
				}				
				break;
			}
		}
	};
	/**************** 启动广告倒计时，无广告则进入主界面**********/
	private void skipToLoginOrMain() {
		handlerAd.sendEmptyMessageDelayed(UPDATE_DELAY_TIME, 1000);
	}

}
