package telderia.com.hzyy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three dots that light up in turn while it is shown.
 */
public class AVLoadingIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int step;

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Names the animation style; this view has one style, so the name is not used.
	 */
	public void setIndicator(String indicatorName) {
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int d = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth() / 8f, getHeight() / 4f);
		float cy = getHeight() / 2f;
		for (int i = 0; i < 3; i++) {
			paint.setColor(i == step % 3 ? Color.parseColor("#1E88E5") : Color.parseColor("#BBDEFB"));
			canvas.drawCircle(getWidth() / 2f + (i - 1) * r * 2.6f, cy, r, paint);
		}
		if (getVisibility() == VISIBLE) {
			step++;
			postInvalidateDelayed(300);
		}
	}
}
