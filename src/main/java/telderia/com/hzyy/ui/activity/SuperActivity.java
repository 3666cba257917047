package telderia.com.hzyy.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.CommonUtil;
import telderia.com.hzyy.uitl.HttpClient;

/**
 * Base of the app's screens. It gives the preferences, the context and CommonUtil, and fills the
 * platform action bar with common_actionbar: a back button that closes the screen, a title and two
 * right buttons that stay hidden until a screen shows them.
 * It also answers the app's broadcasts: "com.hzw.hzyy.exit" closes every screen, and
 * "com.hzw.hzyy.token.login" (a token the backend refused) logs out and opens LoginActivity, done
 * by the screen in front only, so that it happens once.
 */
public class SuperActivity extends Activity {
	private static final String EXIT_BROADCAST = "com.hzw.hzyy.exit";

	protected String TAG = getClass().getSimpleName();
	protected SharedPreferences sp;
	protected Context context;
	protected CommonUtil commonUtil;

	protected TextView titleTv;
	protected TextView rightActionBarBtn;
	protected TextView rightActionBarBtn2;

	private final BroadcastReceiver baseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			onBaseBroadcast(SuperActivity.this, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sp = MyApplication.getSharePre();
		commonUtil = new CommonUtil(this);
		View bar = installActionBar(this);
		if (bar != null) {
			titleTv = (TextView) bar.findViewById(R.id.common_actionbar_title);
			rightActionBarBtn = (TextView) bar.findViewById(R.id.common_actionbar_right);
			rightActionBarBtn2 = (TextView) bar.findViewById(R.id.common_actionbar_right2);
			bar.findViewById(R.id.common_actionbar_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		registerBaseReceiver(this, baseReceiver);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(baseReceiver);
		super.onDestroy();
	}

	public void setActivityTitle(String title) {
		if (titleTv != null) {
			titleTv.setText(title);
		} else {
			setTitle(title);
		}
	}

	/**
	 * Shows the right button with a background (0 for none), a text and a click action.
	 */
	public void showRightActionBarBtn(int resid, String text, View.OnClickListener clickListener) {
		showButton(rightActionBarBtn, resid, text, clickListener);
	}

	/**
	 * Shows the right button as an icon only.
	 */
	public void showRightActionBarBtn(int resid, View.OnClickListener clickListener) {
		showButton(rightActionBarBtn, resid, "", clickListener);
	}

	public void showRightActionBarBtn2(int resid, String text, View.OnClickListener clickListener) {
		showButton(rightActionBarBtn2, resid, text, clickListener);
	}

	public void hiddenActionBar() {
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.hide();
		}
	}

	private static void showButton(TextView btn, int resid, String text, View.OnClickListener l) {
		if (btn != null) {
			btn.setVisibility(View.VISIBLE);
			btn.setBackgroundResource(resid);
			btn.setText(text);
			btn.setOnClickListener(l);
		}
	}

	/**
	 * Puts common_actionbar into the activity's platform action bar; null when the theme has none.
	 */
	static View installActionBar(Activity activity) {
		ActionBar bar = activity.getActionBar();
		if (bar == null) {
			return null;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.common_actionbar, null);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	static void registerBaseReceiver(Activity activity, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(EXIT_BROADCAST);
		filter.addAction(HttpClient.TOKEN_INVALID_BROADCAST);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
	}

	static void onBaseBroadcast(Activity activity, Intent intent) {
		if (EXIT_BROADCAST.equals(intent.getAction())) {
			activity.finish();
		} else if (HttpClient.TOKEN_INVALID_BROADCAST.equals(intent.getAction())
				&& MyApplication.getFrontActivity() == activity) {
			MyApplication.LogOut();
			Intent login = new Intent(activity, LoginActivity.class);
			login.putExtra("isFirst", 1);
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(login);
		}
	}
}
