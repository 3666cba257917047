package telderia.com.hzyy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import telderia.com.hzyy.R;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties the field. The icon is the layout's drawableRight, or base_edit_clear.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
	private Drawable clearDrawable;
	private boolean hasFocus;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.base_edit_clear, null);
		}
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		clearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (onIcon) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
