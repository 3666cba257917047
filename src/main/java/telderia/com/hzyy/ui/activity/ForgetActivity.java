/*
 * Resets a password using a phone number, a verification code and a new password typed twice.
 * Tapping the get-code text checks the phone number and starts GetPhoneCodeThread. Its reply
 * reaches getcodehandler, which starts a countdown on success or re-enables the button on failure.
 * Tapping confirm checks the fields, builds an encrypted key=value string and hands it to
 * ForgetThread, whose result reaches forgethandler. The click handler, the code request and the
 * countdown all share isSend.
 */
package telderia.com.hzyy.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.ForgetThread;
import telderia.com.hzyy.thread.GetPhoneCodeThread;
import telderia.com.hzyy.thread.bean.GetPhoneCodeRequertBean;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;

/**
 * @Description:忘记密码
 */
public class ForgetActivity extends Activity implements View.OnClickListener {
	EditText phone_et;
	EditText code_et;
	EditText password_et;
	EditText repassword_et;
	TextView getcode_txt;
	TextView code_time_txt;
	TextView confirm_txt;
	ImageView back_img;
	/**
	 * Set to 1 by sendphonecode, and reset to 0 when the code request fails or the countdown
	 * reaches 0. While it is 1, a tap on the get-code text sends no new request.
	 */
	private int isSend = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		InitView();
	}

	private void InitView() {
		phone_et = (EditText) findViewById(R.id.phone_et);
		code_et = (EditText) findViewById(R.id.code_et);
		password_et = (EditText) findViewById(R.id.password_et);
		repassword_et = (EditText) findViewById(R.id.repassword_et);

		getcode_txt = (TextView) findViewById(R.id.getcode_txt);
		code_time_txt = (TextView) findViewById(R.id.code_time_txt);
		confirm_txt = (TextView) findViewById(R.id.confirm_txt);
		back_img = (ImageView) findViewById(R.id.back_img);
		getcode_txt.setOnClickListener(this);
		confirm_txt.setOnClickListener(this);
		back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.getcode_txt:
			if (Tool.isMobileNumber(phone_et.getText().toString())) {
				// The button is disabled before isSend is checked, so a tap while a request or
				// countdown is running only disables it again until the countdown or a failure
				// enables it.
				getcode_txt.setEnabled(false);
				if (isSend == 0) {
					sendphonecode(phone_et.getText().toString());
				}
			} else {
				Tool.initToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
			}
			break;
		case R.id.confirm_txt:
			String phone = phone_et.getText().toString();
			String code = code_et.getText().toString();
			String password = password_et.getText().toString();
			String repassword = repassword_et.getText().toString();
			// The checks run in this order and only the first failing one is reported; the request
			// goes out only when all fields are filled and both passwords match.
			if (TextUtils.isEmpty(phone)) {
				Tool.initToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
			} else if (TextUtils.isEmpty(code)) {
				Tool.initToast(this, "\u8bf7\u8f93\u5165\u83b7\u53d6\u5230\u7684\u9a8c\u8bc1\u7801");
			} else if (TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(repassword)) {
				Tool.initToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801");
			} else if (!password.equals(repassword)) {
				Tool.initToast(this, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u76f8\u540c");
			} else {
				forget(phone,code,password);
			}
			break;
		}
	}

	/**
	 * 忘记密码
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	private void forget(String phone,String code,String password) {
		// The fields are joined as key=value pairs separated by "@|@" and encrypted. The result is
		// wrapped by generateBaseData, and then the app type is appended. For example, phone
		// "555", code "12" and password "x" give
		// "type=findpwd@|@phone=555@|@pwd=x@|@code=12@|@usermode=1@|@operate=mobile" before
		// encryption.
		String data = HttpClient.generateBaseData(EncryptAsDoNet
				.encryptAsDoNet("type=findpwd@|@phone=" + phone + "@|@pwd="
						+ password + "@|@code=" + code + "@|@usermode=1@|@operate=mobile"))
				+ ApplicationGlobal.Apptype;
		ForgetThread thread = new ForgetThread(forgethandler, data);
		thread.start();
	}

	private Handler getcodehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Both reply handlers read the message text under the "resultText" key and show it as
			// a toast.
			String resultText = msg.getData().getString("resultText");
			switch (msg.what) {
			// Code 1 starts the countdown, which keeps the button disabled; code 2 clears isSend
			// and enables the button so the user can ask again at once.
			case 1:
				ProgressDialogUtil.dismiss();
				requestCode();
				Tool.initToast(ForgetActivity.this, resultText);
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				isSend = 0;
				getcode_txt.setEnabled(true);
				Tool.initToast(ForgetActivity.this, resultText);
				break;
			}
			super.handleMessage(msg);
		};
	};
	private Handler forgethandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resultText = msg.getData().getString("resultText");
			switch (msg.what) {
			// Only code 1 closes the screen; on code 2 the entered values stay in place for
			// correction.
			case 1:
				ProgressDialogUtil.dismiss();
				Tool.initToast(ForgetActivity.this, resultText);
				finish();
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				Tool.initToast(ForgetActivity.this, resultText);
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * 发送手机验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	public void sendphonecode(String phone) {
		isSend = 1;
		GetPhoneCodeRequertBean requert = new GetPhoneCodeRequertBean();
		requert.setPhone(phone);
		requert.setType("checkphone");
		requert.setApptype(ApplicationGlobal.Apptype);
		GetPhoneCodeThread thread = new GetPhoneCodeThread(getcodehandler,
				requert);
		thread.start();
	}

	private void requestCode() {
		// Each call creates a new Timer with its own background thread.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			// The first run starts after 500 ms. The loop then posts 121 values, 120 down to 0,
			// one second apart, and then ends the timer and its thread.
			int num = 120;

			@Override
			public void run() {
				while (num >= 0) {
					// The timer thread must not touch views, so each value goes to
					// countdownHandler, which was created on the main thread with the activity.
					Message mesg = countdownHandler.obtainMessage();
					mesg.obj = num;
					countdownHandler.sendMessage(mesg);
					num--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				timer.cancel();
			}
		};
		// The 1000 ms period does not set the pace: the single run sleeps one second per step
		// itself and cancels the timer before a second run could start.
		timer.schedule(timerTask, 500, 1000);
	}

	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = (Integer) msg.obj;
			// For values 120 down to 1 the remaining seconds show as, for example, "(45s)". The
			// final 0 hides the counter, clears isSend and enables the get-code text again.
			if (num > 0) {
				code_time_txt.setText("(" + num + "s)");
				code_time_txt.setVisibility(View.VISIBLE);
				getcode_txt.setEnabled(false);
				getcode_txt.setTextColor(getResources().getColor(
						R.color.btn_background));
			} else {
				isSend = 0;
				code_time_txt.setVisibility(View.GONE);
				getcode_txt.setEnabled(true);
				getcode_txt.setTextColor(getResources().getColor(
						R.color.new_blue));
			}
		}
	};

}
