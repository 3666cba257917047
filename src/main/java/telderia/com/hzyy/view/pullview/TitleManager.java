package telderia.com.hzyy.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The home title bar over the banner. The alpha view is the bar's background (its layout gives
 * it one): clear over the banner (initState), then as opaque as changeViewState(0..255) says.
 * Over the banner the search box is see-through; once the page has scrolled (changeState) it is
 * drawn as its layout gives it.
 */
public class TitleManager {

	private static final int SEARCH_OVER_BANNER_ALPHA = 160;

	private final Drawable barBackground;
	private final Drawable searchBackground;
	private boolean scrolled = true;

	public TitleManager(Context context, View alphaView, ImageView scan, EditText search, RelativeLayout title) {
		barBackground = alphaView.getBackground().mutate();
		searchBackground = search.getBackground().mutate();
	}

	/** The look over the banner: clear bar, see-through search box. */
	public void initState() {
		if (scrolled) {
			scrolled = false;
			barBackground.setAlpha(0);
			searchBackground.setAlpha(SEARCH_OVER_BANNER_ALPHA);
		}
	}

	/** The look once the page has scrolled past the banner's top: the search box drawn in full. */
	public void changeState() {
		if (!scrolled) {
			scrolled = true;
			searchBackground.setAlpha(255);
		}
	}

	/** @param alpha opacity of the bar's background, 0 (clear) to 255 */
	public void changeViewState(int alpha) {
		barBackground.setAlpha(Math.max(0, Math.min(255, alpha)));
	}
}
