package telderia.com.hzyy.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import telderia.com.hzyy.view.ListViewForScrollView;

/**
 * ListView placed inside a ScrollView (the schedule screen): it is as tall as all its rows, so
 * the ScrollView does the scrolling.
 */
public class ScrollListviewDelete extends ListViewForScrollView {

	public ScrollListviewDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
