/*
 * Runs the phone registration screen: the user requests an SMS code, fills in the form and submits
 * it. Both network calls run on worker threads (GetPhoneCodeThread, RegisterThread) that report
 * back through Handlers. In those messages, what 1 means success, 2 means failure, and the message
 * text is under "resultText". The isSend field links the code button, the code handler and the
 * countdown. It stays 1 from the code request until either the request fails or the 120 s
 * countdown reaches zero, and while it is 1 further requests are ignored.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.GetPhoneCodeThread;
import telderia.com.hzyy.thread.RegisterThread;
import telderia.com.hzyy.thread.bean.GetPhoneCodeRequertBean;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.StringUtil;
import telderia.com.hzyy.uitl.Tool;

public class RegisterActivity extends SuperActivity implements View.OnClickListener{
	LinearLayout back_layout;
	EditText phone_et,code_et,password_et,name_et,account_et,repassword_et;
	TextView getcode_txt,confirm_txt,code_time_txt;
	CheckBox checkBox;
    TextView checkTv;
	//是否已经发送了验证码
	private int isSend=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		InitView();
	}

	
	private void InitView() {
		setActivityTitle("注册");
		back_layout=(LinearLayout) findViewById(R.id.back_layout);
		phone_et=(EditText) findViewById(R.id.phone_et);
		code_et=(EditText) findViewById(R.id.code_et);
		password_et=(EditText) findViewById(R.id.password_et);
		repassword_et=(EditText) findViewById(R.id.repassword_et);
        password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        repassword_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		name_et=(EditText) findViewById(R.id.name_et);
		account_et=(EditText) findViewById(R.id.account_et);
		getcode_txt=(TextView) findViewById(R.id.getcode_txt);
		code_time_txt=(TextView) findViewById(R.id.code_time_txt);
		confirm_txt=(TextView) findViewById(R.id.confirm_txt);
		checkBox=(CheckBox) findViewById(R.id.register_check);
		checkTv=(TextView) findViewById(R.id.register_link);
		back_layout.setOnClickListener(this);
		getcode_txt.setOnClickListener(this);
		confirm_txt.setOnClickListener(this);
		checkTv.setOnClickListener(this);
		// Confirm is enabled only while the agreement box is checked; before the first change, its
		// state comes from the layout.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					confirm_txt.setEnabled(true);
				}else {
					confirm_txt.setEnabled(false);
				}
			}
		});
	}
		

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode_txt:
			// A valid number with isSend at 0 starts a request. A tap during a pending request or
			// a countdown does nothing, not even a toast.
			if(Tool.isMobileNumber(phone_et.getText().toString())){
				if (isSend==0) {
				sendphonecode(phone_et.getText().toString());
				}
			}else {
				Tool.initToast(RegisterActivity.this, "请输入正确的手机号");
			}
			break;
		case R.id.confirm_txt:
			String phone=phone_et.getText().toString();
			String code=code_et.getText().toString();
			String password=password_et.getText().toString();
			String repassword=repassword_et.getText().toString();
			String account=account_et.getText().toString();
			String name=name_et.getText().toString();
			// Checks run in a fixed order and only the first failing one is reported: phone, code,
			// both passwords, password match, login name, company name, then the login name must
			// not be all digits.
			if (!TextUtils.isEmpty(phone)) {
				if (!TextUtils.isEmpty(code)) {
					if (!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(repassword)) {
						if (password.equals(repassword)) {
							if (!TextUtils.isEmpty(account)) {
								if(!TextUtils.isEmpty(name)){
									//用户名不能为纯数字
									if(StringUtil.isNumeric(account)){
										Tool.initToast(RegisterActivity.this, "用户名不能为纯数字");
										// This break leaves the switch, so register is not called
										// for an all-digit login name.
										break;
									}
									register(phone, code, password, account, name);
								}else {
									Tool.initToast(RegisterActivity.this, "请输入企业名");
								}
								
							}else {
								Tool.initToast(RegisterActivity.this, "请输入登录名");
							}
						}else {
							Tool.initToast(RegisterActivity.this, "两次输入的密码不相同");
						}
					}else {
						Tool.initToast(RegisterActivity.this, "请输入密码");
					}
				}else {
					Tool.initToast(RegisterActivity.this, "请输入获取到的验证码");
				}
			}else {
				Tool.initToast(RegisterActivity.this, "请输入手机号码");
						}

	 
			break;
		case R.id.back_layout:
			//关闭注册界面
			finish();
			break;
		case R.id.register_link:
			Intent intent=new Intent(RegisterActivity.this,RegisterServiceHtmlActivity.class);
			startActivity(intent);
			break;
			

		default:
			break;
		}
		
	}
	
	
	/*
	 * 获取验证码
	 */
	private Handler getcodehandler = new Handler() {
		// The handler is created as the activity is constructed on the main thread, so this runs
		// on the UI thread. Success starts the countdown that keeps isSend at 1. Failure resets
		// isSend to 0 so the user can request a code again at once.
		public void handleMessage(android.os.Message msg) {
			Bundle bundle=msg.getData();
			String resultText=bundle.getString("resultText");
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				requestCode();
				Tool.initToast(RegisterActivity.this, resultText);
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				isSend=0;
				Tool.initToast(RegisterActivity.this, resultText);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/*
	 * 注册
	 */
	private Handler registerhandler = new Handler() {
		// On success the activity closes after showing the server's text. On failure it stays open
		// with the form intact so the user can correct it and resubmit.
		public void handleMessage(android.os.Message msg) {
			Bundle bundle=msg.getData();
			String resultText=bundle.getString("resultText");
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				Tool.initToast(RegisterActivity.this, resultText);
				finish();
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				Tool.initToast(RegisterActivity.this, resultText);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/*
	 *发送验证码 
	 */
	public void sendphonecode(String phone) {
		// Set before the thread starts so that further taps are ignored while the request is in
		// flight.
		isSend=1;
		//手机注册
		GetPhoneCodeRequertBean bean=new GetPhoneCodeRequertBean();
		bean.setPhone(phone);
		bean.setType("register");
		bean.setApptype(ApplicationGlobal.Apptype);
		GetPhoneCodeThread thread=new GetPhoneCodeThread(getcodehandler, bean);
		thread.start();
	}
	/*
	 * 注册
	 */
	public void register(String phone,String code,String password,String userid,String namec){
		//手机注册
		String data="type=executereg@|@phone="+phone+"@|@userid="+userid+"@|@pwd="+password+"@|@namec="+namec+"@|@code="+code;
		StringBuilder builder=new StringBuilder();
		builder.append(HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)));
		// Apptype is appended directly after the wrapped data, with no separator added here.
		builder.append(ApplicationGlobal.Apptype);
		RegisterThread thread=new RegisterThread(registerhandler, builder.toString());
		thread.start();
	}

	/*
	 * 计时器
	 */
	private void requestCode() {
		// Each successful code request creates a new Timer and thread, and the task cancels that
		// timer itself after sending the last value.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			int num = 120;
			
			@Override
			public void run() {
				// The whole countdown runs inside one run call, sleeping 1 s between messages,
				// about 121 s in all. Then the timer and its thread end.
				while (num >= 0) {
					Message mesg = countdownHandler.obtainMessage();
					mesg.obj = num;
					countdownHandler.sendMessage(mesg);
					num--;
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				timer.cancel();
				
			}
		};
		// The first run starts after 500 ms. Since run only returns after the countdown finishes
		// and cancels the timer, the 1000 ms period never starts a second run.
		timer.schedule(timerTask, 500,1000);
	}
	
	private Handler countdownHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Values arrive from 120 down to 0. For example, 120 shows "(120s)" and keeps the code
			// button disabled. The final 0 hides the label, re-enables the button and resets
			// isSend so a new code can be requested.
			int num = (Integer) msg.obj;
			if (num > 0) {
				code_time_txt.setText("(" + num + "s)");
				code_time_txt.setVisibility(View.VISIBLE);
				getcode_txt.setEnabled(false);
				getcode_txt.setTextColor(getResources().getColor(R.color.btn_background));
			}else {
				isSend=0;
				code_time_txt.setVisibility(View.GONE);
				getcode_txt.setEnabled(true);
				getcode_txt.setTextColor(getResources().getColor(R.color.new_blue));
			}
		};
	};
}
