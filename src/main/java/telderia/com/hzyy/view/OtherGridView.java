package telderia.com.hzyy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of the apps not on the home screen (HomeChannelActivity): it takes the height of all
 * its rows, so that it can sit inside a ScrollView.
 */
public class OtherGridView extends MyGridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
