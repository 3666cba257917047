/*
 * Network checks: whether any network is connected, and whether the connected one is Wi-Fi.
 */
package telderia.com.hzyy.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class CommonUtil {
	private Context context;

	public CommonUtil(Context context) {
		this.context = context;
	}

	/** Whether a network is connected. */
	public boolean checkNetWork(Context context) {
		// Uses the context passed in, falling back to the one given at construction when it is
		// null.
		return DeviceUtil.checkNetWorkReady(context != null ? context : this.context);
	}

	/** Whether the connected network is Wi-Fi. */
	@SuppressWarnings("deprecation")
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network gives false, as does an active network that is
		// not yet connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
