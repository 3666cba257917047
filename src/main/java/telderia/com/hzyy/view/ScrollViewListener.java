package telderia.com.hzyy.view;

/**
 * Told of every scroll of a scroll view (pullview.ControlTransparentScrollView), with the new and
 * the old offsets.
 */
public interface ScrollViewListener {
	void onScrollChanged(int x, int y, int oldx, int oldy);
}
