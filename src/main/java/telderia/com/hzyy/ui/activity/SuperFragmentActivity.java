package telderia.com.hzyy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import telderia.com.hzyy.R;

/**
 * Base of the screens that hold support fragments. The action bar (common_actionbar, as in
 * SuperActivity) stays hidden until a title is set, because these screens draw their own headers.
 * It answers the same two broadcasts as SuperActivity.
 */
public class SuperFragmentActivity extends FragmentActivity {
	protected String TAG = getClass().getSimpleName();

	private View bar;

	private final BroadcastReceiver baseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			SuperActivity.onBaseBroadcast(SuperFragmentActivity.this, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bar = SuperActivity.installActionBar(this);
		if (bar != null) {
			getActionBar().hide();
		}
		SuperActivity.registerBaseReceiver(this, baseReceiver);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(baseReceiver);
		super.onDestroy();
	}

	/**
	 * Shows the action bar with this title.
	 */
	public void setActivityTitle(String title) {
		if (bar != null) {
			((TextView) bar.findViewById(R.id.common_actionbar_title)).setText(title);
			getActionBar().show();
		} else {
			setTitle(title);
		}
	}

	/**
	 * Shows the bar's back button, which closes the screen.
	 */
	public void enableBackBtn() {
		if (bar != null) {
			View back = bar.findViewById(R.id.common_actionbar_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Lets the right buttons be pressed; they stay hidden until shown.
	 */
	public void enableRightActionBarBtn() {
		if (bar != null) {
			bar.findViewById(R.id.common_actionbar_right).setEnabled(true);
		}
	}

	public void enableRightActionBarBtn2() {
		if (bar != null) {
			bar.findViewById(R.id.common_actionbar_right2).setEnabled(true);
		}
	}
}
