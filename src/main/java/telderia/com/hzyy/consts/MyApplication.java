package telderia.com.hzyy.consts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.db.SQLHelper;

/**
 * The Application: gives the app-wide SharedPreferences and SQLHelper, the device id, and keeps
 * track of the app's live activities (created and not yet destroyed) and of the one in front.
 */
public class MyApplication extends Application {
	private static final String SP_NAME = "hzyy";

	private static MyApplication appInstance;
	private SQLHelper sqlHelper;
	private final List<Activity> liveActivities = new ArrayList<Activity>();
	private Activity frontActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		appInstance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				liveActivities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				frontActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (frontActivity == activity) {
					frontActivity = null;
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				liveActivities.remove(activity);
				if (frontActivity == activity) {
					frontActivity = null;
				}
			}
		});
	}

	public static Application getAppInstance() {
		return appInstance;
	}

	public static SharedPreferences getSharePre() {
		return appInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public synchronized SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	/**
	 * The device id, or "" when it can't be read (no permission, no telephony).
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// SecurityException on newer systems: no id.
		}
		return imei == null ? "" : imei;
	}

	/**
	 * Whether an activity of the named class (full name) is live in this app.
	 */
	public static boolean isActivityRunning(Context context, String className) {
		if (appInstance == null || className == null) {
			return false;
		}
		for (Activity activity : appInstance.liveActivities) {
			if (className.equals(activity.getClass().getName()) && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The activity currently resumed, or null.
	 */
	public static Activity getFrontActivity() {
		return appInstance == null ? null : appInstance.frontActivity;
	}

	/**
	 * Logs the user out: removes the stored login (user, token, account, type, avatar and the
	 * purchase ids that go with every request).
	 */
	public static void LogOut() {
		getSharePre().edit()
				.remove(ApplicationGlobal.USERID)
				.remove(ApplicationGlobal.GUID)
				.remove(ApplicationGlobal.DGUID)
				.remove(ApplicationGlobal.LOGINACCOUNT)
				.remove(ApplicationGlobal.USERTYPE)
				.remove(ApplicationGlobal.USERHEAD)
				.remove(ApplicationGlobal.MEMBERID)
				.remove(ApplicationGlobal.MEMBERID2)
				.commit();
	}
}
