package telderia.com.hzyy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import telderia.com.hzyy.adapter.HomeDragAdapter;

/**
 * The grid of the user's apps (HomeChannelActivity), ordered by dragging: a long press lifts a
 * cell, which then follows the finger; each time it passes over another cell the adapter moves it
 * there (HomeDragAdapter.exchange(from, to)); lifting the finger drops it. As a MyGridView it is as
 * tall as all its rows.
 */
public class DragGrid2 extends MyGridView {
	/** Position of the lifted item, or INVALID_POSITION when nothing is dragged. */
	private int dragPosition = INVALID_POSITION;
	private BitmapDrawable dragImage;
	private int touchX, touchY;
	private int offsetX, offsetY;

	public DragGrid2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	private boolean startDrag(View cell, int position) {
		if (!(getAdapter() instanceof HomeDragAdapter) || cell.getWidth() == 0 || cell.getHeight() == 0) {
			return false;
		}
		Bitmap snapshot = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(snapshot));
		dragImage = new BitmapDrawable(getResources(), snapshot);
		dragImage.setAlpha(200);
		offsetX = touchX - cell.getLeft();
		offsetY = touchY - cell.getTop();
		moveImage();
		getOverlay().add(dragImage);
		dragPosition = position;
		cell.setVisibility(INVISIBLE);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void moveImage() {
		int left = touchX - offsetX;
		int top = touchY - offsetY;
		dragImage.setBounds(left, top, left + dragImage.getBitmap().getWidth(),
				top + dragImage.getBitmap().getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveImage();
			int over = pointToPosition(touchX, touchY);
			if (over != INVALID_POSITION && over != dragPosition) {
				((HomeDragAdapter) getAdapter()).exchange(dragPosition, over);
				dragPosition = over;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void stopDrag() {
		getOverlay().remove(dragImage);
		dragImage = null;
		dragPosition = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Cells are made anew after each move: keep the lifted item's cell empty.
		for (int i = 0; i < getChildCount(); i++) {
			boolean lifted = dragPosition != INVALID_POSITION && getFirstVisiblePosition() + i == dragPosition;
			getChildAt(i).setVisibility(lifted ? INVISIBLE : VISIBLE);
		}
	}
}
