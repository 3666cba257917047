package telderia.com.hzyy.view.pullview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telderia.com.hzyy.R;

/**
 * The home title bar over the banner. Its background (the alpha view, white unless the layout
 * gives one) starts clear and changeViewState(0..255) sets how opaque it is. initState gives the
 * scan icon and search hint a white look over the picture; changeState gives them colours that
 * show on the bar once the page has scrolled.
 */
public class TitleManager {

	private final View alphaView;
	private final ImageView scan;
	private final EditText search;
	private final int lightColor;
	private final int iconColor;
	private final int hintColor;
	private Boolean scrolled;

	public TitleManager(Context context, View alphaView, ImageView scan, EditText search, RelativeLayout title) {
		this.alphaView = alphaView;
		this.scan = scan;
		this.search = search;
		int barColor = context.getColor(R.color.lists_title_bar);
		iconColor = context.getColor(R.color.lists_title_icon);
		lightColor = context.getColor(R.color.lists_title_light);
		hintColor = context.getColor(R.color.lists_title_hint);
		Drawable bg = alphaView.getBackground();
		alphaView.setBackground(bg == null ? new ColorDrawable(barColor) : bg.mutate());
		changeViewState(0);
	}

	/** The look over the banner: light icon and hint. */
	public void initState() {
		if (!Boolean.FALSE.equals(scrolled)) {
			scrolled = false;
			scan.setColorFilter(lightColor, PorterDuff.Mode.SRC_IN);
			search.setHintTextColor(lightColor);
		}
	}

	/** The look once the page has scrolled past the banner's top. */
	public void changeState() {
		if (!Boolean.TRUE.equals(scrolled)) {
			scrolled = true;
			scan.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
			search.setHintTextColor(hintColor);
		}
	}

	/** @param alpha opacity of the bar's background, 0 (clear) to 255 */
	public void changeViewState(int alpha) {
		alphaView.getBackground().setAlpha(Math.max(0, Math.min(255, alpha)));
	}
}
