package telderia.com.hzyy.uitl;

import android.util.Log;

/**
 * Logging of the threads and screens.
 */
public class DebugUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
