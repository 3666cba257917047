/*
 * Shows the signed-in user's profile (avatar, phone, e-mail, company name, QQ and WeChat binding)
 * and lets the user edit it. initData reads the user id and type from shared preferences, and
 * getUserInfo loads the profile on a background thread whose result comes back to a Handler on the
 * main thread. Every change is sent the same way: a key=value string joined by @|@ is encrypted,
 * wrapped by HttpClient.generateBaseData, suffixed with the app type and handed to a thread that
 * reports to a handler, with what 1 for success and 2 for failure. The 编辑 button toggles edit
 * mode, which makes the rows tappable and swaps the circular avatar for the croppable one. Phone
 * and e-mail changes need a code first, and requesting one starts a 120-second countdown that
 * blocks another request until it ends.
 */
package telderia.com.hzyy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.UserInfo;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.GetCodeThread;
import telderia.com.hzyy.thread.GetUserInfoThread;
import telderia.com.hzyy.thread.UpInfoThread;
import telderia.com.hzyy.thread.UpdateUserInfoThread;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ImageUtil;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;
import telderia.com.hzyy.view.AvatarImageView;
import telderia.com.hzyy.view.AvatarImageView.AfterCropListener;
import telderia.com.hzyy.view.CircleImageView;
import telderia.com.hzyy.view.MyDialog;

/**
 * 个人信息页
 *
 */
public class UserInfoActivity extends SuperActivity implements OnClickListener {

	/**
	 * Read in initData for the user id and type, and written in infohandler with the full avatar
	 * URL.
	 */
	SharedPreferences sp;

    private RelativeLayout email_layout;		//邮箱
    private RelativeLayout phone_layout;		//手机
    private RelativeLayout namec_layout;		//企业名称
    private TextView user_txt;    		//用户名
    private TextView phone_txt;
    private TextView email_txt;
    private TextView name_txt;

    private AvatarImageView head_im;			// 头像
    private CircleImageView head_circle_im;			// 头像
    /**
     * userid and usermold are read once in initData and go into every request string; they stay ""
     * when the preferences lack them.
     */
    private String userid;
    private String usermold;
    /**
     * Replaced by a new Handler on each getUserInfo call, which also runs again after an avatar
     * upload or a binding.
     */
    private Handler infohandler;	//上传参数，下载数据，返回数据
    private ArrayList<UserInfo> userinfo = new ArrayList<UserInfo>();
    /**
     * head, user, phone, name and email hold what the screen shows; uphandler overwrites the last
     * four with the new* copies after a successful change.
     */
    private String head;
    private String user;
    private String phone;
    private String name;
    private String email;
    /**
     * qqNumber and wxNumber decide what a row tap does: null or empty starts OAuth binding,
     * anything else asks to unbind. unbindhandler sets them to "" after unbinding.
     */
    private String qqNumber;
    private String wxNumber;
    private RelativeLayout wx_layout;
    private RelativeLayout qq_layout;
    private TextView wx_txt;
    private TextView qq_txt;
    /**
     * Account id from the last OAuth result: uid for QQ, unionid for other platforms. If the
     * result lacks that key, the previous value, at first "", is sent.
     */
    private String uId = "";
    /**
     * 0 for the QQ row, 1 for WeChat. onClick sets it before OAuth or the unbind dialog, and
     * uphandler and unbindhandler read it to pick which row to update.
     */
    private int isQQ = 0;
    private int editFlag = 0;
    private String newHead;
    private String newUser;
    private String newPhone;
    private String newName;
    private String newEmail;
    /**
     * Set to 1 by sendcode; reset to 0 when the SMS request fails or the countdown reaches 0.
     * While it is 1, tapping get-code sends nothing. isEmailSend does the same for e-mail.
     */
    private int isSend = 0;
    private int isEmailSend = 0;
    /**
     * Base64 text of the last cropped avatar, built in afterCrop.
     */
    private String uploadBuffer = "";
    /**
     * These four are rebound each time a phone or e-mail dialog opens, so the countdown handlers
     * always update the dialog opened most recently.
     */
    private TextView getcode_txt;
    private TextView code_time_txt;
    private TextView email_getcode_txt;
    private TextView email_code_time_txt;
    /**
     * One slot shared by the three edit dialogs. Each show method replaces it, and the button
     * listeners dismiss whatever it holds when they are clicked.
     */
    private static Dialog currentDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        TAG = "UserInfoActivity";
        setActivityTitle("个人信息");
        
        // initView must run first, because initData attaches a listener to head_circle_im, which
        // only initView assigns.
        initView();
        initData();

        // Start in view mode: only the circular avatar shows, and it opens the large view. The
        // croppable one appears in edit mode.
        head_im.setVisibility(View.GONE);
        head_circle_im.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the views, routes all five rows to onClick and wires the cropped avatar to an
     * upload.
     */
    private void initView() {
        head_im = (AvatarImageView) findViewById(R.id.head_im);
        head_circle_im = (CircleImageView) findViewById(R.id.head_im1);
        user_txt = (TextView) findViewById(R.id.user_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        email_txt = (TextView) findViewById(R.id.email_txt);
        name_txt = (TextView) findViewById(R.id.name_txt);
        wx_txt = (TextView) findViewById(R.id.wx_txt);
        qq_txt = (TextView) findViewById(R.id.qq_txt);

        phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
        email_layout = (RelativeLayout) findViewById(R.id.email_layout);
        namec_layout = (RelativeLayout) findViewById(R.id.namec_layout);
        wx_layout = (RelativeLayout) findViewById(R.id.wx_layout);
        qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);

        phone_layout.setOnClickListener(this);
        email_layout.setOnClickListener(this);
        namec_layout.setOnClickListener(this);
        wx_layout.setOnClickListener(this);
        qq_layout.setOnClickListener(this);
		
        // This must follow the setOnClickListener calls. Android's setOnClickListener makes a view
        // clickable again, so doing this first would leave the rows tappable outside edit mode.
        phone_layout.setClickable(false);
        email_layout.setClickable(false);
        namec_layout.setClickable(false);
        wx_layout.setClickable(false);
        qq_layout.setClickable(false);
        
        // head_im runs the camera, gallery and crop flow itself, fed by onActivityResult, and
        // hands the cropped bitmap here.
        head_im.setAfterCropListener(new AfterCropListener() {
			
			@Override
			public void afterCrop(Bitmap photo) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// A null photo, such as from a cancelled crop, sends nothing.
				if (photo != null) {
					// JPEG at quality 100, then Base64.DEFAULT, which breaks lines every 76
					// characters. The string goes inside the encrypted token as parameter.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] byteArray = baos.toByteArray();

					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					uploadBuffer = new String(Base64.encode(byteArray,Base64.DEFAULT));
					// The same updateuser request as the other fields, with modify=headImage. Its
					// reply goes to updatehandler, which reloads the profile through getUserInfo,
					// so the new avatar comes from the server.
					String formToken = EncryptAsDoNet.encryptAsDoNet("type=updateuser@|@parameter="+uploadBuffer+"@|@usermold="+usermold+"@|@modify=headImage@|@userid=" + userid);	
					String base_param = HttpClient.generateBaseData(formToken);
					String params = base_param + ApplicationGlobal.Apptype;
					UpdateUserInfoThread mainThread = new UpdateUserInfoThread(updatehandler,params);
					mainThread.start();
				}
			}
		});
    }
    
    @SuppressLint("HandlerLeak")
	private void initData() {
    	sp = MyApplication.getSharePre();
    	userid = sp.getString(ApplicationGlobal.USERID, "");
    	usermold = sp.getString(ApplicationGlobal.USERTYPE, "");
			getUserInfo();

			//定义查看大头像跳转
			head_circle_im.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(UserInfoActivity.this, CheckHeadActivity.class);
				// head is the relative path from the server and is null until loading completes.
				// It is passed without the BASE_URL prefix.
				i.putExtra("url", head);
				startActivity(i);
			}
		});

			//编辑按钮
		showRightActionBarBtn(0, "编辑", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((TextView) v).getText().equals("编辑")) {
					rightActionBarBtn.setText("完成");
					editFlag = 1;
					head_circle_im.setVisibility(View.GONE);
					head_im.setVisibility(View.VISIBLE);

					phone_layout.setClickable(true);
					email_layout.setClickable(true);
					namec_layout.setClickable(true);
					wx_layout.setClickable(true);
					qq_layout.setClickable(true);
				} else {
					rightActionBarBtn.setText("编辑");
					editFlag = 0;
					head_im.setVisibility(View.GONE);
					head_circle_im.setVisibility(View.VISIBLE);

					phone_layout.setClickable(false);
					email_layout.setClickable(false);
					namec_layout.setClickable(false);
					wx_layout.setClickable(false);
					qq_layout.setClickable(false);
				}
			}
		});
    }  
  //获取个人信息
  	@SuppressLint("HandlerLeak")
  	public void getUserInfo() {
  		// Asks for the profile of userid/usermold. Callers include initData, updatehandler after
  		// an avatar or binding change, and nothing else.
  		String formToken = EncryptAsDoNet.encryptAsDoNet("type=userinfo@|@userid=" + userid + "@|@usermold="+usermold);
  		
  		String base_param = HttpClient.generateBaseData(formToken);

  		String params = base_param + ApplicationGlobal.Apptype;
  				// A new handler on every call. A thread started earlier still posts to the handler
  				// it was given, and both update the same views.
  				infohandler = new Handler() {

  			public void handleMessage(Message msg) {
  				Bundle b = msg.getData();

  				switch (msg.what) {
  				case 1:// 成功
  					ProgressDialogUtil.dismiss();
  					// Only the first UserInfo in the list is used.
  					userinfo = b.getParcelableArrayList("resultText");
  					head = userinfo.get(0).getUserimage();
  					user = userinfo.get(0).getUsername();
  					phone = userinfo.get(0).getMobile();
  					name = userinfo.get(0).getNamec();
  					email = userinfo.get(0).getEmail();

  					// The new* copies mirror the server values. The edit dialogs overwrite them with
  					// the user's input, and uphandler shows them after a successful change without
  					// reloading.
  					newHead = userinfo.get(0).getUserimage();
  					newUser = userinfo.get(0).getUsername();
  					newPhone = userinfo.get(0).getMobile();
  					newName = userinfo.get(0).getNamec();
  					newEmail = userinfo.get(0).getEmail();

  					wxNumber = userinfo.get(0).getWechatlogin();
  					qqNumber = userinfo.get(0).getQqlogin();


  					if (head != null && !head.equals("")) {

  						// The full URL (BASE_URL plus the relative path) is stored under USERHEAD,
  						// and both avatar views load it so whichever is visible shows it. commit
  						// writes synchronously.
  						sp.edit().putString(ApplicationGlobal.USERHEAD, Constants.BASE_URL + head).commit();
  						ImageUtil.SetUserHeadImg(Constants.BASE_URL + head, head_im);
  						ImageUtil.SetUserHeadImg(Constants.BASE_URL + head, head_circle_im);

  					}

  					// An empty user or company name leaves the previous text. An empty phone or
  					// e-mail instead shows 未绑定 in red.
  					if (user != null && !user.equals("")) {
  						user_txt.setText(user);
  					}

  					if (phone != null && !phone.equals("")) {
  						phone_txt.setText(phone);
						phone_txt.setTextColor(getResources().getColor(R.color.black));
  					} else {
  						phone_txt.setText("未绑定");
						phone_txt.setTextColor(getResources().getColor(R.color.red));
  					}

  					if (name != null && !name.equals("")) {
  						name_txt.setText(name);
  					}

  					if (email != null && !email.equals("")) {
  						email_txt.setText(email);
						email_txt.setTextColor(getResources().getColor(R.color.black));
  					} else {
  						email_txt.setText("未绑定");
						email_txt.setTextColor(getResources().getColor(R.color.red));
  					}

  					// For QQ and WeChat only the bound or unbound state is shown, never the
  					// account id.
  					if (wxNumber != null && !wxNumber.equals("")) {
  						wx_txt.setText("已绑定");
						wx_txt.setTextColor(getResources().getColor(R.color.black));
  					} else {
  						wx_txt.setText("未绑定");
						wx_txt.setTextColor(getResources().getColor(R.color.red));
  					}

  					if (qqNumber != null && !qqNumber.equals("")) {
  						qq_txt.setText("已绑定");
						qq_txt.setTextColor(getResources().getColor(R.color.black));
  					} else {
  						qq_txt.setText("未绑定");
						qq_txt.setTextColor(getResources().getColor(R.color.red));
  					}

  					break;

  				case 2:// 失败
  					ProgressDialogUtil.dismiss();
  					// The server's error text is shown as is.
  					String error = b.getString("resultText");
  					Tool.initToast(UserInfoActivity.this, error);
  					break;

  				}
  				super.handleMessage(msg);
  			}
  		};
  		// 启动线程
  		GetUserInfoThread mainThread = new GetUserInfoThread(infohandler,
  				params);
  		mainThread.start();

  	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_layout:
			showChangePhone(this, "修改手机");
			break;
		case R.id.email_layout:
			showChangeEmail(this, "修改邮箱");
			break;
		case R.id.wx_layout:
          // Unbound: start WeChat OAuth, and authListener.onComplete then binds. Bound: ask to
          // confirm unbinding.
          if(wxNumber == null || wxNumber.equals("")){
				isQQ = 1;
          	UMShareAPI.get(this).doOauthVerify(this,
          			SHARE_MEDIA.WEIXIN, authListener);
          }else{

				isQQ = 1;
				initPop(1);

          }

			break;
		case R.id.qq_layout:
			// Same as the WeChat row, with isQQ 0 and the QQ platform.
			if(qqNumber == null || qqNumber.equals("")){
				isQQ = 0;
          	UMShareAPI.get(this).doOauthVerify(this,
          			SHARE_MEDIA.QQ, authListener);
          }else{

				isQQ = 0;
				initPop(0);

          }
			break;
		case R.id.namec_layout:
			showChangeNamec(this, "修改企业名");
			break;
		default:
			break;
		}
	}
	
	//绑定QQ
		public void bindQQdata(int type) {
			String modify="";
			if (type==0){
				modify = "QQLogin";
			}else {
				modify = "WeChatLogin";
			}
			String formToken = EncryptAsDoNet.encryptAsDoNet(
					"type=updateuser@|@parameter=" + uId + "@|@usermold=" + usermold + "@|@modify=" + modify + "@|@userid="
							+ userid);
			String base_param = HttpClient.generateBaseData(formToken);

			String params = base_param + ApplicationGlobal.Apptype;
			// 启动线程
			UpInfoThread mainThread = new UpInfoThread(updatehandler, params);
			mainThread.start();

		}
	//确定解除绑定Qq号
		public void initPop(final int type) {
			String message = "";
			if (type==0){
				message="确定要解除账号与QQ的关联吗？\n解除后将无法使用QQ登录此账号";
			}else {
				message="确定要解除账号与微信的关联吗？\n解除后将无法使用微信登录此账号";
			}
		ProgressDialogUtil.showAlertDialogThree(context,
				message, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						unbindQQdata(type);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});

	}
	//解除绑定QQ
	public void unbindQQdata(int type) {
		String modify="";
		if (type==0){
			modify = "QQLogin";
		}else {
			modify = "WeChatLogin";
		}

		String formToken = EncryptAsDoNet.encryptAsDoNet(
				"type=updateuser@|@parameter=unbind@|@usermold=" + usermold + "@|@modify=" +modify+"@|@userid="
						+ userid);
		String base_param = HttpClient.generateBaseData(formToken);

		String params = base_param + ApplicationGlobal.Apptype;
		// 启动线程
		UpInfoThread mainThread = new UpInfoThread(unbindhandler, params);
		mainThread.start();

	}
		@SuppressLint("HandlerLeak")
	private Handler updatehandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String resultText = b.getString("resultText");
			switch (msg.what) {
			case 1:// 修改成功
				ProgressDialogUtil.dismiss();
				Tool.initToast(UserInfoActivity.this, resultText);
				getUserInfo();
				break;
			case 2:// 修改失败
				ProgressDialogUtil.dismiss();
				Tool.initToast(UserInfoActivity.this, resultText);
				break;
			}
			super.handleMessage(msg);
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler uphandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String resultText = b.getString("resultText");

			switch (msg.what) {
			case 1:// 修改信息成功
				ProgressDialogUtil.dismiss();
				Tool.initToast(UserInfoActivity.this, resultText);
				// On success the screen is refreshed from the locally entered new* values rather
				// than by reloading from the server.
				user = newUser;
				phone = newPhone;
				email = newEmail;
				name = newName;
				if (user != null && !user.equals("")) {
					user_txt.setText(user);
				}

				if (phone != null && !phone.equals("")) {
					phone_txt.setText(phone);
					phone_txt.setTextColor(getResources().getColor(R.color.black));
				} else {
					phone_txt.setText("未绑定");
					phone_txt.setTextColor(getResources().getColor(R.color.red));
				}

				if (name != null && !name.equals("")) {
					name_txt.setText(name);
				}

				if (email != null && !email.equals("")) {
					email_txt.setText(email);
					email_txt.setTextColor(getResources().getColor(R.color.black));
				} else {
					email_txt.setText("未绑定");
					email_txt.setTextColor(getResources().getColor(R.color.red));
				}

				// A row shows 已绑定 only while its account is bound; a phone, e-mail or company
				// change binds nothing.
				if(isQQ==0 && qqNumber != null && !qqNumber.equals("")){
					qq_txt.setText("已绑定");
					qq_txt.setTextColor(getResources().getColor(R.color.black));
				}else if(isQQ==1 && wxNumber != null && !wxNumber.equals("")){
					wx_txt.setText("已绑定");
					wx_txt.setTextColor(getResources().getColor(R.color.black));
				}

				break;
			case 2:// 修改信息失败
				ProgressDialogUtil.dismiss();
				Tool.initToast(UserInfoActivity.this, resultText);
				break;

			}
			super.handleMessage(msg);
		}
	};
	//解除绑定QQ刷新
	@SuppressLint("HandlerLeak")
	private Handler unbindhandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String resultText = b.getString("resultText");
			switch (msg.what) {
				case 1:// 解除绑定成功
					ProgressDialogUtil.dismiss();
					Tool.initToast(UserInfoActivity.this, resultText);

					if(isQQ==0){
						qqNumber = "";
						qq_txt.setText("未绑定");
						qq_txt.setTextColor(getResources().getColor(R.color.red));
					}else if(isQQ==1){
						wxNumber="";
						wx_txt.setText("未绑定");
						wx_txt.setTextColor(getResources().getColor(R.color.red));
					}
					break;
				case 2:// 解除绑定失败
					ProgressDialogUtil.dismiss();
					Tool.initToast(UserInfoActivity.this, resultText);
					break;

			}
			super.handleMessage(msg);
		}
	};

	//授权
		@Override
		protected void onDestroy() {
			super.onDestroy();
			UMShareAPI.get(this).release();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			//调用拍照裁剪对象的回调方法，实现拍照，相册功能并裁剪图片
			if (head_im != null) {
				head_im.onActivityResult(requestCode, resultCode, data);
			}
			super.onActivityResult(requestCode, resultCode, data);
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}

		UMAuthListener authListener = new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				//授权开始的回调
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

				Set<String> set = data.keySet();
				for (String key : set){
					if (platform.name().equals("QQ")){
						if (key.equals("uid")){
							uId = data.get(key);
							break;
						}
					}else {
						if (key.equals("unionid")){
							uId = data.get(key);
							break;
						}
					}

				}
				if (platform.name().equals("QQ")){
					bindQQdata(0);
				}else {
					bindQQdata(1);
				}


			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {

				Toast.makeText(UserInfoActivity.this, platform + "登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();

			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {

			}
		};

	@SuppressLint("InflateParams")
	private Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			int num = (Integer) msg.obj;

			if (num > 0) {

				code_time_txt.setText("(" + num + "s)");
				code_time_txt.setVisibility(View.VISIBLE);// 显示倒计时
				getcode_txt.setEnabled(false);
                getcode_txt.setTextColor(getResources().getColor(R.color.btn_background));
			} else {
				isSend = 0;
				code_time_txt.setVisibility(View.GONE);// 倒计时结束，验证码可重新获取
				getcode_txt.setEnabled(true);
                getcode_txt.setTextColor(getResources().getColor(R.color.new_blue));
			}
		}
	};
	//发送验证码方法
		@SuppressLint("HandlerLeak")
	private Handler getcodehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// 服务器执行返回结果
			String resultText = b.getString("resultText");

			switch (msg.what) {

			case 1:// 成功

				ProgressDialogUtil.dismiss();

				requestCode();
				Tool.initToast(UserInfoActivity.this, resultText);
				break;

			case 2:// 失败

				ProgressDialogUtil.dismiss();
				isSend=0;
				Tool.initToast(UserInfoActivity.this, resultText);
				break;
			}

			super.handleMessage(msg);

		}
	};

	//发送邮箱验证码方法
	@SuppressLint("HandlerLeak")
	private Handler emailCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// 服务器执行返回结果
			String resultText = b.getString("resultText");

			switch (msg.what) {

				case 1:// 成功

					ProgressDialogUtil.dismiss();

					// Same as the SMS case, but drives the email countdown through requestEmailCode
					// and emailCountdownHandler.
					requestEmailCode();
					Tool.initToast(UserInfoActivity.this, resultText);
					break;

				case 2:// 失败

					ProgressDialogUtil.dismiss();
					isEmailSend=0;
					Tool.initToast(UserInfoActivity.this, resultText);
					break;
			}

			super.handleMessage(msg);

		}
	};
	//修改手机弹出框
	public Dialog showChangePhone(Context context, String title) {
		ProgressDialogUtil.dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.change_phone_dialog);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		w = Math.min(w, h);
		double ratio = 0.8;
		lp.width = (int) (w * ratio);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(false);
		final EditText phone_et = (EditText) currentDialog
				.findViewById(R.id.phone_et);
		final EditText code_et = (EditText) currentDialog
				.findViewById(R.id.code_et);
		// Rebinding these fields makes countdownHandler drive this dialog's get-code views.
		getcode_txt =(TextView)currentDialog
				.findViewById(R.id.getcode_txt);
		code_time_txt =(TextView)currentDialog
				.findViewById(R.id.code_time_txt);
		Button leftBtn = (Button) currentDialog.findViewById(R.id.dialog_enter);
		Button rightBtn = (Button) currentDialog
				.findViewById(R.id.dialog_cancel);

		// 获取验证码
		getcode_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tool.isMobileNumber(phone_et.getText().toString())) {
					// isSend blocks a second SMS while a request or countdown is running. newPhone
					// is still updated, and uphandler shows it after a successful change.
					if(isSend==0){
						sendcode(phone_et.getText().toString());
					}
					newPhone=phone_et.getText().toString();
				} else {
					Tool.initToast(UserInfoActivity.this, "请输入正确的手机号");
				}

			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before validation, so a bad number or empty code shows only a
				// toast and the user must reopen it.
				currentDialog.dismiss();

				// 修改手机
				if (Tool.isMobileNumber(phone_et.getText().toString())) {

					String relname = phone_et.getText().toString();
					// Only emptiness is checked here; the server judges the code. The request uses
					// modify=mobile, and uphandler shows newPhone, which the get-code listener
					// sets.
					if (!code_et.getText().toString().equals("")) {
						String code = code_et.getText().toString();
						String formToken = EncryptAsDoNet.encryptAsDoNet(
								"type=updateuser@|@parameter=" + relname + "@|@usermold=" + usermold + "@|@modify=mobile@|@code=" + code + "@|@userid="
										+ userid);

						String base_param = HttpClient.generateBaseData(formToken);

						String params = base_param + ApplicationGlobal.Apptype;
						// 启动线程
						UpInfoThread mainThread = new UpInfoThread(uphandler, params);
			        mainThread.start();
		     }else{
                   Tool.initToast(UserInfoActivity.this, "请输入验证码");
		     }

		    }else {

		    	Tool.initToast(UserInfoActivity.this, "请输入正确的手机号");
		     }

		    }
		   });
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
			}
		});
	
		// Show only while the activity is not finishing.
		if (!isFinishing()) {
			currentDialog.show();
	}
		return currentDialog;
	 }
	//修改邮箱弹出框
	public Dialog showChangeEmail(Context context, String title) {
		ProgressDialogUtil.dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.change_email_dialog);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		w = Math.min(w, h);
		double ratio = 0.8;
		lp.width = (int) (w * ratio);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(false);
		final EditText email_et = (EditText) currentDialog
				.findViewById(R.id.email_et);
		final EditText code_et = (EditText) currentDialog
				.findViewById(R.id.code_et);
		email_getcode_txt =(TextView)currentDialog
				.findViewById(R.id.getcode_txt);
		email_code_time_txt =(TextView)currentDialog
				.findViewById(R.id.code_time_txt);
		Button leftBtn = (Button) currentDialog.findViewById(R.id.dialog_enter);
		Button rightBtn = (Button) currentDialog
				.findViewById(R.id.dialog_cancel);
		
		// 获取验证码
		email_getcode_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tool.isEmail(email_et.getText().toString())) {
					// isEmailSend is the email counterpart of isSend. newEmail keeps the address that
					// uphandler will display on success.
					if(isEmailSend==0){
						sendemailcode(email_et.getText().toString());
					}
					newEmail=email_et.getText().toString();
				} else {
					Tool.initToast(UserInfoActivity.this, "请输入正确的邮箱");
				}

			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// As in the phone dialog, the dialog closes before validation, so an invalid
				// address or empty code leaves only a toast.
				currentDialog.dismiss();

				// 修改邮箱
				if (Tool.isEmail(email_et.getText().toString())) {

					String relname = email_et.getText().toString();
					if (!code_et.getText().toString().equals("")) {
						String code = code_et.getText().toString();
						String formToken = EncryptAsDoNet.encryptAsDoNet(
								"type=updateuser@|@parameter=" + relname + "@|@usermold=" + usermold + "@|@modify=email@|@code=" + code + "@|@userid="
										+ userid);

						String base_param = HttpClient.generateBaseData(formToken);

						String params = base_param + ApplicationGlobal.Apptype;
						// 启动线程
						UpInfoThread mainThread = new UpInfoThread(uphandler, params);
			        mainThread.start();
		     }else{
                   Tool.initToast(UserInfoActivity.this, "请输入验证码");
		     }
		    }else {
		    	Tool.initToast(UserInfoActivity.this, "请输入正确的邮箱");
		     }

		    }
		   });
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
			}
		});
	
		if (!isFinishing()) {
			currentDialog.show();
	}
		return currentDialog;
	 }

	//修改企业名弹出框
	public Dialog showChangeNamec(Context context, String title) {
		// Same sizing as the other dialogs, but with no code step: any non-empty text is accepted
		// and sent with modify=nickname.
		ProgressDialogUtil.dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.change_namec_dialog);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		w = Math.min(w, h);
		double ratio = 0.8;
		lp.width = (int) (w * ratio);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(false);
		final EditText name_et = (EditText) currentDialog
				.findViewById(R.id.name_et);
		Button leftBtn = (Button) currentDialog.findViewById(R.id.dialog_enter);
		Button rightBtn = (Button) currentDialog
				.findViewById(R.id.dialog_cancel);

		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();

				// 修改企业名
				if (!name_et.getText().toString().equals("")) {

					String relname = name_et.getText().toString();
					// newName is set before the request so that uphandler can show the new company
					// name on success.
					newName =name_et.getText().toString();
						String formToken = EncryptAsDoNet.encryptAsDoNet(
								"type=updateuser@|@parameter=" + relname + "@|@usermold=" + usermold + "@|@modify=nickname@|@userid="
										+ userid);

						String base_param = HttpClient.generateBaseData(formToken);

						String params = base_param + ApplicationGlobal.Apptype;
						// 启动线程
						UpInfoThread mainThread = new UpInfoThread(uphandler, params);
			      mainThread.start();

		    }else {

		    	Tool.initToast(UserInfoActivity.this, "请输入企业名");
		     }

		    }
		   });
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
			}
		});
	
		if (!isFinishing()) {
			currentDialog.show();
	}
		return currentDialog;
	 }


	//发送验证码
	public void sendcode(String phone) {
		isSend = 1;
		 String formToken = EncryptAsDoNet.encryptAsDoNet("type=sendsms@|@phone="+ phone + "@|@userid=" + userid);
		 String base_param = HttpClient.generateBaseData(formToken);

		 String params = base_param + ApplicationGlobal.Apptype;
		 GetCodeThread mainThread = new GetCodeThread(getcodehandler,params);
		 mainThread.start();
	}
	//发送邮箱验证码
	public void sendemailcode(String email) {
		// Set before the thread starts, for the same reason as in sendcode.
		isEmailSend = 1;
		// Same as sendcode, but asks for an email code and reports to emailCodeHandler.
		String formToken = EncryptAsDoNet.encryptAsDoNet("type=sendemailcode@|@email="+ email + "@|@userid=" + userid);
		String base_param = HttpClient.generateBaseData(formToken);

		String params = base_param + ApplicationGlobal.Apptype;
		GetCodeThread mainThread = new GetCodeThread(emailCodeHandler,params);
		mainThread.start();
   }

	@SuppressLint("InflateParams")
	private Handler emailCountdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// msg.obj carries the seconds left, posted by requestEmailCode from 120 down to 0.
			int num = (Integer) msg.obj;

			// While seconds remain, the get-code link is disabled and greyed.
			if (num > 0) {

				email_code_time_txt.setText("(" + num + "s)");
				email_code_time_txt.setVisibility(View.VISIBLE);// 显示倒计时
				email_getcode_txt.setEnabled(false);

                email_getcode_txt.setTextColor(getResources().getColor(R.color.btn_background));

			} else {
				// Apart from a failed request, reaching 0 is the only place that allows a new
				// e-mail code request.
				isEmailSend = 0;

				email_code_time_txt.setVisibility(View.GONE);// 倒计时结束，验证码可重新获取
				email_getcode_txt.setEnabled(true);

                email_getcode_txt.setTextColor(getResources().getColor(R.color.new_blue));

			}
		}
	};

	/**
	 * A new Timer on each call. Only getcodehandler's success path starts it, and isSend blocks a
	 * second one until it finishes.
	 */
	private void requestCode() {// 发送验证码，并启动计时器
		Timer timer = new Timer();

		final TimerTask timerTask = new TimerTask() {

			int num = 120;

			@Override
			public void run() {
			// One run posts 121 messages (120 down to 0), one second apart, so the countdown takes
			// about two minutes. Then the timer and its thread end.
			while (num >= 0) {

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
			// Ends the timer and its thread. Without this the task would be scheduled again,
			// posting nothing because num is already below 0, and the thread would stay alive.
			timer.cancel();
		}
	};

		// The first message comes after 500 ms. The loop's own sleep spaces the messages, and the
		// 1000 ms period would only apply to a rerun.
		timer.schedule(timerTask, 500, 1000);
   }

	/**
	 * A separate Timer from requestCode, so the phone and e-mail countdowns can run side by side.
	 */
	private void requestEmailCode() {// 发送验证码，并启动计时器
		Timer timer = new Timer();

		final TimerTask timerTask = new TimerTask() {

			int num = 120;

			@Override
			public void run() {
				// Same countdown as requestCode, posting to emailCountdownHandler for the email dialog.
				while (num >= 0) {

					Message mesg = emailCountdownHandler.obtainMessage();
					mesg.obj = num;
					emailCountdownHandler.sendMessage(mesg);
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

		timer.schedule(timerTask, 500, 1000);
	}
}
