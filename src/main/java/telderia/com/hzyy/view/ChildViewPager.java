package telderia.com.hzyy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager inside a vertical scroller (the home banner). It keeps a sideways swipe from the
 * parent, lets a vertical drag go to the parent, and tells a tap (a touch that hardly moved) to
 * the OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX;
	private float downY;
	private boolean moved;
	private final int touchSlop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.onSingleTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop || dy > touchSlop) {
				moved = true;
				// A mostly vertical drag scrolls the page that holds the banner.
				getParent().requestDisallowInterceptTouchEvent(dx >= dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && Math.abs(ev.getX() - downX) <= touchSlop
					&& Math.abs(ev.getY() - downY) <= touchSlop && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
