package telderia.com.hzyy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download bar of an attachment: the progress as a filled bar with a word for its state over
 * it. States: 0 idle (下载), 2 downloading (下载中 n%), 3 failed (重新下载), 4 done (打开). A tap
 * goes to the listener given to setBeginClickListener.
 */
public class LinearPrograssView extends View {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_DONE = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;
	private int state = STATE_IDLE;

	public LinearPrograssView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	/**
	 * Whether a download may start: not while one runs.
	 */
	public boolean canDownload() {
		return state != STATE_DOWNLOADING;
	}

	public void setBeginClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

	/** The word shown for the current state. */
	public String getStateText() {
		switch (state) {
		case STATE_DOWNLOADING:
			return "下载中 " + (max > 0 ? progress * 100 / max : 0) + "%";
		case STATE_FAILED:
			return "重新下载";
		case STATE_DONE:
			return "打开";
		default:
			return "下载";
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawRect(0, 0, w, h, paint);
		int done = state == STATE_DONE || state == STATE_FAILED ? w
				: (max > 0 ? (int) ((long) w * progress / max) : 0);
		paint.setColor(state == STATE_FAILED ? Color.parseColor("#E53935") : Color.parseColor("#1E88E5"));
		canvas.drawRect(0, 0, done, h, paint);
		// Dark text on the grey part, white on the filled part.
		paint.setColor(done < w / 2 ? Color.parseColor("#333333") : Color.WHITE);
		float y = h / 2f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(getStateText(), w / 2f, y, paint);
	}
}
