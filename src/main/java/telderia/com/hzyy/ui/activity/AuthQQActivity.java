/*
 * Binds a QQ or WeChat identity to an existing account, which the user proves by logging in here.
 * The account and password go encrypted to LoginThread. On success, handler saves the returned
 * user to shared preferences and calls bindQQdata, which sends an updateuser request on
 * UpInfoThread. uphandler then shows the server's text and closes the screen on success. The bind
 * must follow the login, because bindQQdata reads userid and usermold from the login result.
 */
package telderia.com.hzyy.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.User;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.LoginThread;
import telderia.com.hzyy.thread.UpInfoThread;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;

public class AuthQQActivity extends SuperActivity implements View.OnClickListener{
	
	/**
	 * uType comes from the intent: 0 selects QQLogin in bindQQdata, and any other value selects
	 * WeChatLogin.
	 */
	private int uType = 0;
	private String uId = "";
	private EditText accountEt, pwdEt;
	private TextView bindTv;
	
	private String userid = "";
	private String usermold = "";
	private String loginAccount = "";
	
	private String deviceid = "";
	private String devicemodel = Build.MODEL;
	private String deviceversion = Build.VERSION.RELEASE;
	private String appversion;
	private String apptype = "EMEDAPP_ANDROID";
	private String devicetype = "Android";
	private String registrationid;
	/**
	 * Appended to the login request outside the encrypted part.
	 */
	private String apptypes = "&apptype=android";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_qq);
		
		uType = getIntent().getIntExtra("uType", 0);
		uId = getIntent().getStringExtra("uId");
		
		setActivityTitle("绑定账号");
		findView();
	}
	
	public void findView(){
		accountEt = (EditText) findViewById(R.id.account_et);
		pwdEt = (EditText) findViewById(R.id.password_et);
		bindTv = (TextView) findViewById(R.id.bind_txt);
		bindTv.setOnClickListener(this);
	}
	
	/**
	 * Builds the plain login payload of key=value pairs joined by "@|@", with {name} and {pwd}
	 * placeholders that onClick fills in. An empty IMEI falls back to deviceid "123", and an empty
	 * push registration id falls back to "321". The call also sets appversion.
	 */
	private String InitInfo() {

		String udid = "";
		String pushid = "";
		udid = MyApplication.getImei(this.getApplicationContext());
		pushid = JPushInterface.getRegistrationID(this.getApplicationContext());
		
		appversion = getVersion();
		if (!udid.equals("")) {
			deviceid = udid;
		} else {
			deviceid = "123";
		}

		if (!pushid.equals("")) {
			registrationid = pushid;
		} else {
			registrationid = "321";
		}

		String data = "type=login@|@username={name}@|@userpwd={pwd}@|@deviceid="
				+ deviceid
				+ "@|@devicemodel="
				+ devicemodel
				+ "@|@deviceversion="
				+ deviceversion
				+ "@|@devicetype="
				+ devicetype
				+ "@|@registrationid="				//设备的极光token
				+ registrationid
				+ "@|@apptype="
				+ apptype
				+ "@|@appversion="
				+ appversion;
		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_txt:
			String account = accountEt.getText().toString();
			String password = pwdEt.getText().toString();
			if(TextUtils.isEmpty(account))
			{
				Tool.initToast(AuthQQActivity.this, "请输入登录账号");
				break;
			}
			if(TextUtils.isEmpty(password))
			{
				Tool.initToast(AuthQQActivity.this, "请输入密码");
				break;
			}
			String data = InitInfo();
			// The placeholders get trimmed text, but the checks above test untrimmed text, so
			// input of only spaces passes them and is sent as an empty value.
			data = data.replace("{name}", accountEt.getText().toString().trim());
			data = data.replace("{pwd}", pwdEt.getText().toString().trim());
			// Kept in a field so that saveUser can store it when the login result arrives.
			loginAccount = accountEt.getText().toString().trim();
			// EncryptAsDoNet encrypts the whole payload before HttpClient.generateBaseData wraps
			// it.
			data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + apptypes;
			LoginThread loginthread = new LoginThread(handler, data);
			loginthread.start();
			break;
		}
	}
	/**
	 * Handles LoginThread results on the thread that created it. what 1 carries a User under
	 * ApplicationGlobal.DATA, and what 2 carries optional error text under "ex".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.dismiss();
			switch (msg.what) {
			case 1:
				User user = (User) msg.getData().getSerializable(
						ApplicationGlobal.DATA);
				// The user is saved before bindQQdata runs, so the login stays stored even if the
				// bind later fails.
				saveUser(user);
				userid = user.getUserid();
				usermold = user.getUsertype();
				bindQQdata(uType);
				break;
			case 2:
				String errorMsg = msg.getData().getString("ex", "");
				// A missing or empty "ex" shows the generic wrong-account-or-password message.
				if (errorMsg.equals("")) {
					Tool.initToast(AuthQQActivity.this, "用户名或密码错误!");
				} else {
					Tool.initToast(AuthQQActivity.this, errorMsg);
				}
				break;

			}
		}
	};
	/**
	 * Both result codes dismiss the dialog and toast resultText. Only code 1 closes the activity,
	 * so after code 2 the user can try again.
	 */
	private Handler uphandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resultText = msg.getData().getString("resultText");
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				Tool.initToast(AuthQQActivity.this, resultText);
				finish();
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				Tool.initToast(AuthQQActivity.this, resultText);
				break;

			}
			super.handleMessage(msg);
		};
	};
	public void bindQQdata(int type){
		String loginType = "";
		if(type == 0){
			loginType = "QQLogin";
		}else{
			loginType = "WeChatLogin";
		}
		// The uId from the intent is sent as parameter, and the login type as modify, for the
		// userid taken from the login result.
		String data = "type=updateuser@|@parameter="+uId+"@|@usermold="+usermold+"@|@modify="+loginType+"@|@userid="+userid;
		data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))
				+ ApplicationGlobal.Apptype;
		ProgressDialogUtil.show(this, "绑定中…", true);
		UpInfoThread thread = new UpInfoThread(uphandler, data);
		thread.start();
	
	}
	/**
	 * Returns the installed version name, or the literal "can't find versionName" if the lookup
	 * throws; InitInfo sends this value as appversion.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "can't find versionName";
		}

	}
	/**
	 * sp is inherited from SuperActivity. Each key gets its own edit and a synchronous commit, and
	 * member2id is stored under MEMBERID2.
	 */
	private void saveUser(User user) {
		sp.edit().putString(ApplicationGlobal.USERID, user.getUserid())
				.commit(); sp.edit().putString(ApplicationGlobal.GUID, user.getGuid()).commit(); 
				sp.edit().putString(ApplicationGlobal.DGUID, user.getDguid()).commit();
				sp.edit().putString(ApplicationGlobal.LOGINACCOUNT, loginAccount).commit(); 
				sp.edit().putString(ApplicationGlobal.USERTYPE, user.getUsertype()).commit(); 
				sp.edit().putString(ApplicationGlobal.MEMBERID, user.getMemberid()).commit(); 
				sp.edit().putString(ApplicationGlobal.MEMBERID2, user.getMember2id()).commit();
	}

}
