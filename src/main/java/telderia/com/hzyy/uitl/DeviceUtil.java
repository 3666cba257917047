package telderia.com.hzyy.uitl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Device state: network, external storage, installed apps, screen size.
 */
public class DeviceUtil {
	@SuppressWarnings("deprecation")
	public static boolean checkNetWorkReady(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether external storage (where downloads go) is mounted. */
	public static boolean checkSDCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Whether the app of package packageName is installed. */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getWindowW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
