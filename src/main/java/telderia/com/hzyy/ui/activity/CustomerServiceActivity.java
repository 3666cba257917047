/*
 * Shows two contact entries, customer service and sales, each with a name, a phone line and a QQ
 * link, loaded from the server on a background thread. onCreate binds the views and wires the
 * clicks, then getData starts CustomerServiceListThread with an encrypted request and this
 * activity's handler. The handler treats what 1 as results and what 2 as failure. For results it
 * parses each phone string into a main number, an extension and a QQ id, and stores them in the
 * kf* and xs* fields that onClick reads later. Tapping a phone line records in state which entry
 * was chosen and opens a dialog, and tapping the dialog's icon reads state to place the call.
 */
package telderia.com.hzyy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.CustomerServiceList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.CustomerServiceListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.StringUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.uitl.Tool;
import telderia.com.hzyy.view.MyDialog;

/**
 * 联系客服
 */
public class CustomerServiceActivity extends SuperActivity implements
		View.OnClickListener {

	private TextView kfTv = null;//客服
	private TextView dhTv = null;//电话
	private TextView xsTv = null;//销售
	private TextView dh1Tv = null;
	private ImageView qqIv = null;
	private ImageView qq1Iv = null;
	
	/**
	 * Parsed contact values, written by the handler and read by onClick and call: kf* hold the
	 * customer-service entry and xs* the sales entry. They start empty, so a tap before data
	 * arrives finds no QQ id and no extension.
	 */
	String kfExtension = "", xsExtension = "", kfPhone = "",
			xsPhone = "", kfQQ = "", xsQQ = "";
	/**
	 * Static, so one dialog reference is shared by every instance of this activity; onClick
	 * dismisses it before dialing.
	 */
	private static Dialog currentDialog;
	private TextView phoneTv;
	private ImageView phoneIv;
	private LinearLayout xslayout;
	private int mScreenWidth = 0;
	/**
	 * 0 means the last phone tap was the customer-service line and 1 the sales line; the dialog's
	 * icon uses it to choose which number to call.
	 */
	int state = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取分辨率宽度
		setContentView(R.layout.activity_customer_service);
		mScreenWidth = DeviceUtil.getWindowW(this);
		findView();
		initView();
		// getData must come after findView, because the handler writes into the views that
		// findView binds.
		getData();
	}

	public void findView() {
		kfTv = (TextView) findViewById(R.id.item_customer_kf);//客服
		dhTv = (TextView) findViewById(R.id.item_customer_dh);//电话
		xsTv = (TextView) findViewById(R.id.item_customer_xs);//销售
		dh1Tv = (TextView) findViewById(R.id.item_customer_dh1);
		qqIv = (ImageView) findViewById(R.id.item_customer_qq);
		qq1Iv = (ImageView) findViewById(R.id.item_customer_qq1);
	}

	public void initView() {
		setActivityTitle("联系客服");
		dhTv.setOnClickListener(this);
		dh1Tv.setOnClickListener(this);
		qqIv.setOnClickListener(this);
		qq1Iv.setOnClickListener(this);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages from the worker
	 * thread are handled there, where views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {

			case 1:
				ProgressDialogUtil.dismiss();
				
				List<String> dhitems = new ArrayList<String>();
				List<String> dhitems1 = new ArrayList<String>();
				// Only the first record is read. A null list puts the same fixed number, with no
				// extension or QQ id, on both entries.
				ArrayList<CustomerServiceList> data = bundle
						.getParcelableArrayList("succ_data");
				if(data == null){
					kfTv.setText("客服:");
					dhTv.setText("电话:000-12345678");
					xsTv.setText("销售:");
					dh1Tv.setText("电话:000-12345678");
					kfPhone =  "000-12345678";
					kfQQ =  "";
					kfExtension =  "";
					xsPhone =  "000-12345678";
					xsQQ = "";
					xsExtension =  "";
				}else{
					String kf = data.get(0).getKefu();
					String dh = data.get(0).getKefutel();
					String xs = data.get(0).getXiaoshou();
					String dh1 = data.get(0).getXiaoshoutel();
					if(kf!=null&&!kf.equals("")){
						kfTv.setText("客服:"+kf);
					}else{
						kfTv.setText("客服:");
					}
					if(dh!=null&&!dh.equals("")){
						// The first non-empty piece is the phone text shown, and the second, if any,
						// is the QQ entry.
						String[] dataarray=StringUtil.convertStrToArray1(dh);
						if (dataarray.length > 0) {
							// Empty pieces are dropped, so indexes 0 and 1 refer to the first two
							// non-empty pieces.
							for (int i = 0; i < dataarray.length; i++) {
								if (!TextUtils.isEmpty(dataarray[i])) {
									dhitems.add(dataarray[i]);
								} 
							}
						}	
						dhTv.setText(dhitems.get(0)+"");
						
						String phoneText = dhitems.get(0);
						String qqText = dhitems.size() > 1 ? dhitems.get(1) : "";
						
						// When Tool.getFixedNumber returns any match, the first one replaces the
						// raw text before the split below; otherwise the raw text is split.
						ArrayList list = Tool.getFixedNumber(phoneText);
						if(list!=null&&list.size()>0){
							phoneText = list.get(0).toString();
						}
						// Split at the last '-': "025-8888-123" gives number "025-8888" and
						// extension "123"; a number without '-' has no extension.
						kfPhone =  phoneText.lastIndexOf("-") < 0 ? phoneText : phoneText.substring(0, phoneText.lastIndexOf("-"));
						kfExtension =  phoneText.lastIndexOf("-") < 0 ? "" : phoneText.substring(phoneText.lastIndexOf("-")+1, phoneText.length());
						
						// Drops the first two characters of the second piece: "ab123" gives "123";
						// no second piece gives no QQ.
						kfQQ = qqText.length() > 2 ? qqText.substring(2, qqText.length()) : "";
					}else{
						kfPhone =  "000-12345678";
						kfQQ =  "";
						kfExtension =  "";
						dhTv.setText("电话:000-12345678");
					}
					if(xs!=null&&!xs.equals("")){
						xsTv.setText("销售:"+xs);
					}else{
						xsTv.setText("销售:");
					}
					if(dh1!=null&&!dh1.equals("")){
						// Same parsing as the customer-service branch, applied to the sales string
						// and stored in the xs* fields.
						String[] dataarray=StringUtil.convertStrToArray1(dh1);
						if (dataarray.length > 0) {
							for (int i = 0; i < dataarray.length; i++) {
								if (!TextUtils.isEmpty(dataarray[i])) {
									dhitems1.add(dataarray[i]);
								}
							}
						}
						dh1Tv.setText(dhitems1.get(0)+"");
						String phoneText = dhitems1.get(0);
						String qqText = dhitems1.size() > 1 ? dhitems1.get(1) : "";
						
						ArrayList list = Tool.getFixedNumber(phoneText);
						if(list!=null&&list.size()>0){
							phoneText = list.get(0).toString();
						}
						xsPhone =  phoneText.lastIndexOf("-") < 0 ? phoneText : phoneText.substring(0, phoneText.lastIndexOf("-"));
						xsExtension =  phoneText.lastIndexOf("-") < 0 ? "" : phoneText.substring(phoneText.lastIndexOf("-")+1, phoneText.length());
						
						xsQQ = qqText.length() > 2 ? qqText.substring(2, qqText.length()) : "";
					}else{
						xsPhone =  "000-12345678";
						xsQQ = "";
						xsExtension =  "";
						dh1Tv.setText("电话:000-12345678");
					}
				}
				break;
				
			case 2:
				ProgressDialogUtil.dismiss();
				// Shows an error toast built from the bundle, with a default text.
				CommonUtils.showErrMessageToast(CustomerServiceActivity.this, bundle, "加载消息列表失败!");
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void getData() {
		// Request text is key=value pairs joined by "@|@". The member id is read under
		// ApplicationGlobal.MEMBERID and is empty when absent.
		String data = "type=customservice@|@memberid={memberid}";
		data = data.replace("{memberid}",
				sp.getString(ApplicationGlobal.MEMBERID, ""));
		// The whole text is encrypted and then wrapped by HttpClient.generateBaseData; the apptype
		// parameter is appended afterwards, outside the encrypted part.
		data = HttpClient.generateBaseData(EncryptAsDoNet
				.encryptAsDoNet(data));
		data += "&apptype=android";
		CustomerServiceListThread thread = new CustomerServiceListThread(
				handler, data);
		// Results arrive later through handler, not as a return value.
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_customer_qq:
			// Either of the two QQ package names counts as installed. With neither installed, only
			// a toast is shown.
			if(!DeviceUtil.isAvilible(CustomerServiceActivity.this, "com.tencent.mobileqq")&&!DeviceUtil.isAvilible(CustomerServiceActivity.this, "com.tencent.qqlite")){
				ToastUtil.showLongToast(CustomerServiceActivity.this, "未安装手机QQ,请安装使用");
			}else{
				// With no parsed QQ id the tap does nothing; otherwise the mqqwpa URI opens a chat
				// with that id.
				if (kfQQ != null && !kfQQ.equals("")) {
					String url = "mqqwpa://im/chat?chat_type=wpa&uin="+kfQQ;//uin是发送过去的qq号码
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} 
			}
			break;
		case R.id.item_customer_dh:
			// state must be set before the dialog opens, because the dialog's icon click comes
			// back here under ivPhone and reads it.
			state = 0;
			showCallPhonePopup(CustomerServiceActivity.this, kfExtension, kfPhone);
			break;
		case R.id.item_customer_qq1:
			if(!DeviceUtil.isAvilible(CustomerServiceActivity.this, "com.tencent.mobileqq")&&!DeviceUtil.isAvilible(CustomerServiceActivity.this, "com.tencent.qqlite")){
				ToastUtil.showLongToast(CustomerServiceActivity.this, "未安装手机QQ,请安装使用");
			}else{
				if (xsQQ != null && !xsQQ.equals("")) {
					String url = "mqqwpa://im/chat?chat_type=wpa&uin="+xsQQ;//uin是发送过去的qq号码
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} 
			}
			break;
		case R.id.item_customer_dh1:
			state = 1;
			showCallPhonePopup(CustomerServiceActivity.this, xsExtension, xsPhone);
			break;
		// Reached from the dialog's icon, whose listener is this activity. It closes the dialog
		// first, then dials the entry chosen by state.
		case R.id.ivPhone:
			if (currentDialog!=null) {
				currentDialog.dismiss();
			}
			if (state == 0) {
				call(kfPhone, kfExtension);
			} else {
				call(xsPhone, xsExtension);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A non-empty extension goes after a comma, which dialers treat as a pause before sending the
	 * digits: 025-8888 with 123 gives tel:025-8888,123.
	 */
	private void call(String phone,String extension) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = null;
		if (extension.equals("")) {
			data = Uri.parse("tel:" + phone);
			intent.setData(data);
		} else {
			data = Uri.parse("tel:" + phone + "," + extension);
			intent.setData(data);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If CALL_PHONE is not granted, the method returns without calling and without asking for
		// the permission.
		if (ActivityCompat.checkSelfPermission(CustomerServiceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		startActivity(intent);	
	}
	
	/**
	 * extension may be empty and number is the main number. The width is 70% of the shorter screen
	 * side, so 1080x1920 gives 756.
	 */
	public Dialog showCallPhonePopup(Context context, final String extension,final String number)
	{	
		ProgressDialogUtil.dismiss();
		// Each call replaces currentDialog with a new dialog.
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.phone_layout);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		int width = DeviceUtil.getWindowW(context);
		int height = DeviceUtil.getWindowH(context);

		if (width >= height) {
			width = height;
		}
		lp.width = (int) (0.7 * width);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(true);
		TextView phoneTv = (TextView) currentDialog.findViewById(R.id.tvPhone);
		ImageView phoneIv = (ImageView) currentDialog.findViewById(R.id.ivPhone);
		if(extension.equals("")){
			phoneTv.setText(number);
		}else{
			// With an extension, the text shows the number and then a second line with the
			// extension label.
			phoneTv.setText(number+"\n分机号"+extension);
		}
		// Icon clicks go to this activity's onClick under ivPhone rather than to a local listener.
		phoneIv.setOnClickListener(this);
		// The dialog is not shown while the activity is finishing, but it is still returned.
		if (!isFinishing())
			currentDialog.show();
		return currentDialog;
	}
	
}
