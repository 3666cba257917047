package telderia.com.hzyy.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a ScrollView (the schedule screen): it is as tall as all its rows, so
 * the ScrollView does the scrolling.
 */
public class ScrollListviewDelete extends ListView {

	public ScrollListviewDelete(Context context) {
		super(context);
	}

	public ScrollListviewDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
