/*
 * Settings screen that turns push delivery on and off, shows and clears the size of the cache
 * directory, and checks for and installs a newer package. onCreate restores the push switch from
 * shared preferences and fills the version and cache-size labels, and onClick handles the clear
 * and check rows. A version check runs on a worker thread that stores its result in info and
 * signals handler, which either offers the update dialog or reports no update. Accepting the
 * update starts FileDownloadThread, whose messages drive downloadHandler's progress dialog and, on
 * completion, a signature check before the archive is opened.
 */
package telderia.com.hzyy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.Arrays;

import telderia.com.hzyy.R;
import telderia.com.hzyy.UpdateInfo;
import telderia.com.hzyy.UpdateInfoService;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.FileDownloadThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.FileUtils;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.VersionUtil;
import telderia.com.hzyy.view.SwitchView;

/**
 * Serves as the click listener for the two setting rows; the push switch has its own listener.
 */
public class SettingActivity extends SuperActivity implements View.OnClickListener {
	SwitchView pushSwitch;
	private RelativeLayout clearlayout;
	private TextView sizeTv;
	private RelativeLayout checklayout;
	private TextView checkTv;
	/**
	 * Written by the checker thread before handler is signalled, then read on the main thread by
	 * isNeedUpdate and the upgrade button; it stays null until a fetch returns.
	 */
	private UpdateInfo info;
	/**
	 * Total download length from the what==0 message; each what==1 progress message divides by it.
	 */
	private int totalSize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		TAG = "SettingActivity";
		setActivityTitle("设置");
		pushSwitch = (SwitchView) findViewById(R.id.push_switch);
		clearlayout = (RelativeLayout) findViewById(R.id.setting_clearapp);
		sizeTv = (TextView) findViewById(R.id.app_size);

		checklayout = (RelativeLayout) findViewById(R.id.setting_checkversion);
		checkTv = (TextView) findViewById(R.id.app_version);
		// Defaults to on when the preference has never been saved; the listener below writes the
		// same key on each change.
		pushSwitch.setSwitchState(sp.getBoolean("push_switch", true));
		pushSwitch
				.setOnSwitchButtonChangeListener(new SwitchView.SwitchButonChangeListener() {

					public void onSwitchButtonChange(boolean isChange) {
						if (isChange) {
							//开启推送
							JPushInterface.resumePush(context);  
						} else {
							//停止推送  
							JPushInterface.stopPush(context);  
						}
						// commit() writes synchronously, so the stored flag matches the push state
						// as soon as the switch moves.
						sp.edit().putBoolean("push_switch", isChange)
								.commit();
						
					}
				});
		checkTv.setText("当前版本:V" + VersionUtil.getVerName(this));
		File file = new File(ApplicationGlobal.cachePath);
		// A zero size shows a fixed label instead of a formatted value, and an exception leaves
		// the label as laid out.
		try {
			long size = FileUtils.getFileSize(file);
			if (size != 0) {
				String filesize = FileUtils.FormetFileSize(size);
				sizeTv.setText(filesize);
			} else
				sizeTv.setText("0K");
		} catch (Exception e) {
			e.printStackTrace();
		}
		clearlayout.setOnClickListener(this);
		checklayout.setOnClickListener(this);

	}
	/**
	 * Created during activity construction, so it runs on the main looper and can show dialogs,
	 * unless the screen was left while the check ran.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			// isNeedUpdate yields false when info or its version is null, so such a result shows
			// the no-update notice.
			if (isNeedUpdate()) {
				showUpdateDialog();
			} else {
				ProgressDialogUtil.showAlertDialogFour(context, "没有检测到新版本", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});

			}
		}
	};

	private void checkClientVersion() {
		new Thread() {
			@Override
			public void run() {
				try {
					UpdateInfoService updateInfoService = new UpdateInfoService(
							SettingActivity.this);
					// If the fetch throws, the exception is printed and no message is posted, so
					// the screen shows nothing.
					info = updateInfoService.getUpDateInfo();
					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Any difference counts as an update, not only a higher one: remote "12" against installed 12
	 * gives false, remote "11" gives true. Text is compared, not numbers. A null info or version
	 * throws, is swallowed and gives false.
	 */
	private boolean isNeedUpdate() {
		boolean isneed = false;
		try {
			String newVersion = info.getVersion();
			String versionCode = getVersion();
			if (!newVersion.equals(versionCode)) {
				isneed = true;
			}
		} catch (Exception e) {
		}
		return isneed;
	}

	/**
	 * Returns the installed versionCode as decimal text; if the lookup fails it returns a fixed
	 * label, which isNeedUpdate then compares like any other version.
	 */
	private String getVersion() {
		String versionCode = "";
		try {
			PackageManager packageManager = this.getPackageManager();      
		    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);  
		    versionCode = packageInfo.versionCode + "";  
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = "版本号未知";
		}
		return versionCode;

	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("版本升级");
		builder.setMessage("检测到新版本,确定要升级吗?");
		builder.setCancelable(false);
		builder.setPositiveButton("立即升级",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The download starts only when external storage is mounted; otherwise a
						// toast is shown.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							downFile(info.getUrl());
						} else {
							Toast.makeText(SettingActivity.this,
									"SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
						}

					}

				});
		builder.setNegativeButton("稍后",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	private Handler downloadHandler = new Handler() {
		// Message codes from FileDownloadThread: 0 carries fileSize, 1 the bytes so far, 2 a
		// failure, 3 completion with FilePath in the bundle.
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (3 == msg.what) {
				ProgressDialogUtil.dismiss();
				String path=bundle.getString("FilePath");
				// The archive is opened only when its package name and signing certificates match
				// the running app; otherwise it is reported as a failed download.
				if (path != null && hasSameSignature(path)) {
					FileUtils.openFile(SettingActivity.this,new File(path));
				} else {
					Toast.makeText(SettingActivity.this,
							"新版本下载失败!", Toast.LENGTH_SHORT).show();
				}
				
			} else if(msg.what==0 ){
				totalSize=bundle.getInt("fileSize");
			} else if (2 == msg.what) {// 下载失败
				ProgressDialogUtil.dismiss();
				CommonUtils.showErrMessageToast(SettingActivity.this, bundle, "新版本下载失败!");
			} else if (1 == msg.what) {
				int downLoadFileSize=bundle.getInt("downLoadFileSize");
				// Float division gives the fraction: 512 of 2048 bytes is 0.25, so the dialog is
				// set to 25.
				float per=(float)downLoadFileSize/totalSize;
				int downper=(int) (100*per);
				ProgressDialogUtil.setProgress(downper);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Reads signatures from the archive and from the installed package and compares the arrays
	 * element by element with Arrays.equals. A null archive, no signatures, a different package
	 * name or any exception returns false.
	 */
	private boolean hasSameSignature(String path) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * downloadHandler runs on the main thread, so its messages are handled only after this method
	 * returns, when the progress dialog is already showing.
	 */
	void downFile(final String url) {
		FileDownloadThread thread = new FileDownloadThread(
				downloadHandler, url,
				ApplicationGlobal.applacation_name + ".apk", "");// 新建类继承Thread
		thread.start(); 
		ProgressDialogUtil.showPrograssDialog(this, false);
		ProgressDialogUtil.setMessage("新版本下载中....");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_clearapp:
			ProgressDialogUtil.showAlertDialog(this, "友情提示", "是否清理程序缓存?",
					"否", "是", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ProgressDialogUtil.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ProgressDialogUtil.dismiss();
							File f = new File(ApplicationGlobal.cachePath);
							FileUtils.clearCache(f);
							File fs = new File(ApplicationGlobal.cachePath);
							try {
								// The size is measured again so the label shows what remains; the
								// clearCache broadcast is sent only if this measuring succeeds.
								long size = FileUtils.getFileSize(fs);
								if (size != 0) {
									String filesize = FileUtils
											.FormetFileSize(size);
									sizeTv.setText(filesize);
								} else
									sizeTv.setText("0K");
								MyApplication.getAppInstance().sendBroadcast(new Intent("clearCache"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

			break;
		case R.id.setting_checkversion:
			// Each tap starts a new worker thread, whose result replaces info.
			checkClientVersion();
			break;
		default:
			break;
		}

	}

}
