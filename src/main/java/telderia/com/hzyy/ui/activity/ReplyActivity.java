/*
 * Collects feedback text and sends it to the server. On submit, the activity builds an encrypted
 * request with the stored user id and starts FeedBackThread, which reports to the handler with
 * what 1 for success or 2 for failure. A progress dialog is shown before the thread starts, the
 * handler dismisses it in both cases, and success closes the screen.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.FeedBackThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;

public class ReplyActivity extends SuperActivity implements View.OnClickListener{
	private EditText input;
	private Button submit;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			switch(msg.what) {
				case 1:
					ProgressDialogUtil.dismiss();
					ToastUtil.showLongToast(ReplyActivity.this, "反馈成功，我们将努力改进，谢谢您的意见！");
					finish();
					break;
				case 2:
					ProgressDialogUtil.dismiss();
					// On failure the screen and the typed text stay. CommonUtils receives the
					// thread's bundle and a default message for the toast.
					CommonUtils.showErrMessageToast(ReplyActivity.this, bundle, "很抱歉，您的意见反馈失败，请重试！");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		TAG = "ReplyActivity";
		findView();
		initView();
	}

	private void findView(){
		input=(EditText) findViewById(R.id.reply_input);
		submit=(Button) findViewById(R.id.reply_submit);
	}

	private void initView(){
		setActivityTitle("意见反馈");
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.reply_submit:
				// Empty input shows a toast and shakes the field, and nothing is sent.
				if (TextUtils.isEmpty(input.getText().toString())){
					ToastUtil.showLongToast(this,"请输入您的宝贵意见...");
					CommonUtils.setShakeAnimation(input);
					break;
				}

				String txt = input.getText().toString().trim();
				String data = "type=feedbackadd@|@userid={userid}@|@context={context}";
				// The placeholders are filled with the saved user id (an empty string if none is
				// stored) and the trimmed text. The result is then encrypted, wrapped, and given
				// the android apptype.
				data = data.replace("{userid}",sp.getString(ApplicationGlobal.USERID,"")).replace("{context}",txt);
				data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
				FeedBackThread thread = new FeedBackThread(handler,data);
				ProgressDialogUtil.show(this,"正在提交中...",true);
				thread.start();
				break;
		}
	}
}
