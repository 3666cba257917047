package telderia.com.hzyy.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import telderia.com.hzyy.view.ScrollViewListener;

/**
 * ScrollView that reports its scroll offsets to a ScrollViewListener (the home title fades with
 * them).
 */
public class ControlTransparentScrollView extends ScrollView {

	private ScrollViewListener listener;

	public ControlTransparentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
