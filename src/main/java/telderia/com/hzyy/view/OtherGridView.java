package telderia.com.hzyy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the apps not on the home screen (HomeChannelActivity): it takes the height of all
 * its rows, so that it can sit inside a ScrollView.
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OtherGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
