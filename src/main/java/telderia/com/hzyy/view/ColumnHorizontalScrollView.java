package telderia.com.hzyy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The sideways bar of column tabs. Once setParam has given it its parts, it shows the left shade
 * while tabs are hidden on the left and the right shade while tabs are hidden on the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private View content;
	private ImageView leftShade;
	private ImageView rightShade;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param content the row of tabs inside this view
	 * @param leftShade shown while tabs are hidden on the left
	 * @param rightShade shown while tabs are hidden on the right
	 * @param moreColumns the "more" button beside the bar
	 * @param column the bar's container
	 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
			ImageView rightShade, View moreColumns, View column) {
		this.activity = activity;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		if (activity == null || activity.isFinishing() || content == null || leftShade == null
				|| rightShade == null) {
			return;
		}
		int x = getScrollX();
		boolean hiddenLeft = x > 0;
		boolean hiddenRight = content.getWidth() - x > getWidth();
		leftShade.setVisibility(hiddenLeft ? View.VISIBLE : View.GONE);
		rightShade.setVisibility(hiddenRight ? View.VISIBLE : View.GONE);
	}
}
