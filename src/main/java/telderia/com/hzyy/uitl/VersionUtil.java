package telderia.com.hzyy.uitl;

import android.content.Context;

/**
 * The app's version.
 */
public class VersionUtil {
	/** The versionName of the manifest, "" if it can't be read. */
	public static String getVerName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
