package telderia.com.hzyy.view.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind a row of a SwipeMenuListView, in order (index 0 first).
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
