package telderia.com.hzyy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener the new state. setSwitchState sets the
 * state without telling the listener. On is a blue track with the knob on the right, off a grey
 * track with the knob on the left.
 */
public class SwitchView extends View {

	public interface SwitchButonChangeListener {
		void onSwitchButtonChange(boolean isChange);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean isOn;
	private SwitchButonChangeListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isOn = !isOn;
				invalidate();
				if (listener != null) {
					listener.onSwitchButtonChange(isOn);
				}
			}
		});
	}

	public void setSwitchState(boolean on) {
		isOn = on;
		invalidate();
	}

	public void setOnSwitchButtonChangeListener(SwitchButonChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(isOn ? Color.parseColor("#1E88E5") : Color.parseColor("#BDBDBD"));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 3;
		canvas.drawCircle(isOn ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
