package telderia.com.hzyy.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main screen's tab bar: items of an icon over a title, side by side. A tap on an item tells
 * the listener its index (0 on the left); enableItemIndex marks one item as selected, which the
 * icons (state_selected drawables) and titles show.
 */
public class FooterView extends LinearLayout {

	public interface OnFooterItemClickListener {
		void onFooterItemClick(int index);
	}

	private OnFooterItemClickListener listener;

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Starts an empty bar that will hold count items of equal width.
	 */
	public void initFooterView(int count) {
		removeAllViews();
		setWeightSum(count);
	}

	public void addItemWithTitleAndImages(String title, int imageRes) {
		final int index = getChildCount();
		Context c = getContext();
		LinearLayout item = new LinearLayout(c);
		item.setOrientation(VERTICAL);
		item.setGravity(Gravity.CENTER);
		int pad = dp(4);
		item.setPadding(0, pad, 0, pad);

		ImageView icon = new ImageView(c);
		icon.setImageResource(imageRes);
		icon.setDuplicateParentStateEnabled(true);
		item.addView(icon, new LayoutParams(dp(24), dp(24)));

		TextView text = new TextView(c);
		text.setText(title);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { Color.parseColor("#1E88E5"), Color.parseColor("#777777") }));
		text.setDuplicateParentStateEnabled(true);
		item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFooterItemClick(index);
				} else {
					enableItemIndex(index);
				}
			}
		});
		addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setOnFooterItemClickListener(OnFooterItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks the item at index as selected and the others as not.
	 */
	public void enableItemIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
