// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
// No push service is reached. The registration id is made once per install and kept, and
// stopPush/resumePush/isPushStopped share one stored state; both live in the preferences file
// "jpush_stub".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stub";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }
}
