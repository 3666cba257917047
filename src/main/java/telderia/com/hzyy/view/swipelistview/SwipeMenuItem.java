package telderia.com.hzyy.view.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a background, an icon and a width in pixels.
 */
public class SwipeMenuItem {

	final Context context;
	Drawable background;
	Drawable icon;
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setIcon(int resId) {
		this.icon = context.getDrawable(resId);
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
