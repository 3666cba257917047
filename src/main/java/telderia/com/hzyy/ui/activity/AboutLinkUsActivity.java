/*
 * Shows the about screen: loads its layout, sets the tag and title that the base activity uses,
 * and writes the app's version name into a text view.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.uitl.VersionUtil;

public class AboutLinkUsActivity extends SuperActivity {

	private TextView appversionTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutlinkus);
		TAG = "AboutLinkUsActivity";
		setActivityTitle("关于我们");
		
		appversionTv = (TextView) findViewById(R.id.app_version);
		appversionTv.setText("系统版本:V" + VersionUtil.getVerName(this));
	}
}
