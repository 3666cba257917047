package telderia.com.hzyy.view.pullview;

/**
 * Turns the pull directions of a PullRefreshView on or off.
 */
public class PullRefreshUtil {

	/**
	 * @param down whether pulling down refreshes
	 * @param up   whether pushing up at the bottom loads more
	 */
	public static void setRefresh(PullRefreshView view, boolean down, boolean up) {
		view.pullDownEnable = down;
		view.pullUpEnable = up;
	}
}
