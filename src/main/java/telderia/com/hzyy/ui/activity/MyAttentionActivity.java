/*
 * Lets the user pick areas and categories to follow and sends the choice to the server. onCreate
 * binds the views, wires the two grid adapters and the action-bar buttons, then getData starts a
 * background request. Its reply arrives in handler, which fills areaValues and typeValues with the
 * same list. The select-all, invert and clear buttons flip isFocus flags on that shared list. The
 * submit button goes through submitData, which may first turn push back on, and then setAttention
 * builds the id list and starts the add request; handlerSubmit stores the followed names and
 * closes the screen on success.
 */
package telderia.com.hzyy.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.MyAttentionAreaListAdapter;
import telderia.com.hzyy.adapter.MyAttentionTypeListAdapter;
import telderia.com.hzyy.bean.MyAttentionDataList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.thread.AddAttentThread;
import telderia.com.hzyy.thread.MyAttentionListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.ToastUtil;
import telderia.com.hzyy.view.MyGridView;

/**
 * 我的关注
 */
@SuppressLint("NewApi")
public class MyAttentionActivity extends SuperActivity implements OnClickListener {

	private Button submitBtn;
	private MyGridView areaGview, typeGview;
	MyAttentionAreaListAdapter adapter;
	MyAttentionTypeListAdapter typeListAdapter;

	/**
	 * Ids of the focused entries, rebuilt by setAttention on each submit and sent as the ids
	 * field.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	/**
	 * Province prefixes and category codes of the focused entries, saved to preferences under
	 * "my_attention" only after the server accepts the submit.
	 */
	private Set<String> areaNameList = new HashSet<String>();
	private ArrayList<MyAttentionDataList> areaValues = new ArrayList<MyAttentionDataList>(),
			typeValues = new ArrayList<>();
	/**
	 * Set to 1 by setAttention whenever an entry is selected; nothing in this class sets it back
	 * to 0.
	 */
	private int attentionFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmyattention);
		TAG = "MyAttentionActivity";
		findView();
		initView();
		getData();
	}

	private void findView() {
		submitBtn = (Button) findViewById(R.id.submit);
		areaGview = (MyGridView) findViewById(R.id.cityGridview);
		typeGview = (MyGridView) findViewById(R.id.typeGridview);
		submitBtn.setOnClickListener(this);
	}

	private void initView() {
		setActivityTitle("添加关注");
		adapter = new MyAttentionAreaListAdapter(this);
		areaGview.setAdapter(adapter);

		typeListAdapter = new MyAttentionTypeListAdapter(this);
		typeGview.setAdapter(typeListAdapter);
		showRightActionBarBtn(0, "全选", new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = ((TextView) v);
				// The button's label doubles as its mode: "全选" marks every entry focused, switches
				// the label to "反选" and shows the clear button, while any other label inverts each
				// entry's flag.
				if (tv.getText().equals("全选")) {
					for (int i = 0; i < areaValues.size(); i++) {
						areaValues.get(i).setIsFocus(1);
					}
					rightActionBarBtn.setText("反选");
					rightActionBarBtn2.setVisibility(View.VISIBLE);
				} else {
					for (int i = 0; i < areaValues.size(); i++) {
						if (areaValues.get(i).getIsFocus() == 1) {
							areaValues.get(i).setIsFocus(0);
						} else {
							areaValues.get(i).setIsFocus(1);
						}
					}
				}
				adapter.setItems1(areaValues);
				adapter.notifyDataSetChanged();
				// The type adapter is refreshed too because, after loading, both lists are the
				// same object, so flag changes made here show in both grids.
				typeListAdapter.notifyDataSetChanged();
			}
		});
		showRightActionBarBtn2(0, "清空", new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < areaValues.size(); i++) {
					areaValues.get(i).setIsFocus(0);
				}
				rightActionBarBtn2.setVisibility(View.GONE);
				rightActionBarBtn.setText("全选");
				adapter.setItems1(areaValues);
				adapter.notifyDataSetChanged();
				typeListAdapter.notifyDataSetChanged();
			}
		});
		// The clear button starts hidden and only appears after select-all.
		rightActionBarBtn2.setVisibility(View.GONE);
	}

	/**
	 * Replaces the list that setAttention and the action-bar buttons read; the adapter's own items
	 * are not changed here.
	 */
	public void saveAreaValues(ArrayList<MyAttentionDataList> areaValues) {
		this.areaValues = areaValues;
	}

	public void saveTypeValues(ArrayList<MyAttentionDataList> typeValues) {
		this.typeValues = typeValues;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				ArrayList<MyAttentionDataList> succData = bundle.getParcelableArrayList("succ_data");
				// Both fields point to the same list, so each adapter gets the full data and
				// setAttention later splits it by focus type.
				areaValues = succData;
				typeValues = succData;
				adapter.setItems(succData);
				typeListAdapter.setItems(succData);
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				CommonUtils.showErrMessageToast(MyAttentionActivity.this, bundle, "加载消息列表失败!");
				// On failure the adapters are emptied, but areaValues and typeValues keep
				// whatever they held before.
				adapter.setItems(null);
				typeListAdapter.setItems(null);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void getData() {
		ProgressDialogUtil.show(this, "数据加载中...", true);
		// Fields are joined with "@|@", encrypted, then wrapped by generateBaseData, and the plain
		// apptype parameter is appended after encryption. A missing user id becomes an empty
		// string.
		String msg = "type=followuser@|@userid={userid}";
		msg = msg.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
		// 数据加密
		msg = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(msg));
		msg += "&apptype=android";

		MyAttentionListThread thread = new MyAttentionListThread(handler, msg);
		thread.start();
	}

	private Handler handlerSubmit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			msg.getData();
			switch (msg.what) {
			case 1:
				ProgressDialogUtil.dismiss();
				ToastUtil.showLongToast(MyAttentionActivity.this, "关注成功");
				// Saves the names gathered by the most recent setAttention call, then closes the
				// screen.
				sp.edit().putStringSet("my_attention", areaNameList).commit();
				finish();
				break;
			case 2:
				ProgressDialogUtil.dismiss();
				ToastUtil.showLongToast(MyAttentionActivity.this, "关注失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void submitData() {

		// Following needs push turned on, so if it is stopped the user is asked first: "否" does
		// nothing, while "是" resumes push, records push_switch as true and continues to
		// setAttention.
		boolean isPushStopped = JPushInterface.isPushStopped(context);
		if (isPushStopped) {
			ProgressDialogUtil.showAlertDialog(context, "推送服务", "要设置关注需要开启推送服务,是否开启？", "否", "是", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ProgressDialogUtil.dismiss();
					JPushInterface.resumePush(context);
					sp.edit().putBoolean("push_switch", true).commit();
					setAttention();
				}
			});
		} else {
			setAttention();
		}
	}

	private void setAttention() {
		// Clears the results of an earlier submit so that ids are not sent twice.
		if (selectedIds.size() > 0) {
			selectedIds.clear();
			areaNameList.clear();
		}

		if (areaValues != null) {
			for (int i = 0; i < areaValues.size(); i++) {
				// Province entries add their id and the first two characters of their focus value,
				// so substring(0, 2) needs a value at least two characters long.
				if ("省份".equals(areaValues.get(i).getFocusType()) && areaValues.get(i).getIsFocus() != 0) {
					selectedIds.add("" + areaValues.get(i).getId());
					attentionFlag = 1;
					areaNameList.add(areaValues.get(i).getFocusValue().substring(0, 2));
				}
			}
		}
		if (typeValues != null) {
			for (int i = 0; i < typeValues.size(); i++) {
				// Every other focus type adds its id and focus code. Because both lists are the
				// same after loading, the opposite conditions make each focused entry count
				// exactly once.
				if (!"省份".equals(typeValues.get(i).getFocusType()) && typeValues.get(i).getIsFocus() != 0) {
					selectedIds.add("" + typeValues.get(i).getId());
					attentionFlag = 1;
					areaNameList.add(typeValues.get(i).getFocusCode() + "");
				}
			}
		}

		if (selectedIds.size() > 0) {
			if (attentionFlag == 1) {
				ProgressDialogUtil.show(this, "正在关注...", true);

				String pushid = JPushInterface.getRegistrationID(getApplicationContext());

				String msg = "type=followadd@|@userid={userid}@|@ids={ids}@|@registrationid={registrationid}";
				msg = msg.replace("{userid}", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
				// List.toString gives the bracketed form, so ids 3 and 7 become "[3, 7]".
				msg = msg.replace("{ids}", selectedIds.toString());
				// An empty registration id is replaced by a fixed value.
				msg = msg.replace("{registrationid}", !pushid.equals("") ? pushid : "321");
				// 数据加密
				msg = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(msg));
				msg += "&apptype=android";

				AddAttentThread thread = new AddAttentThread(handlerSubmit, msg);
				thread.start();

			} else {
				ToastUtil.showLongToast(this, "还未关注类型，请至少选择一项!");
			}
		} else {
			// Reached when no entry of any type is focused.
			ToastUtil.showLongToast(this, "还未关注地区，请至少选择一项!");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submitData();
			break;
		}
	}

}
