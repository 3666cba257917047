// Stand-in for UMeng's social SDK (com.umeng.socialize.UMShareAPI): QQ/WeChat sign-in.
// There is no outside service: a sign-in answers at once, on the main thread, with this device's
// identity on the platform: uid, name, iconurl and unionid (equal to uid, so a WeChat bind that
// keeps unionid and a login that sends uid agree). The identity is derived from the package name
// and the platform, so it is the same on every call. QZONE signs in as QQ, WEIXIN_CIRCLE as WEIXIN.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context appContext;

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Signs in and answers the user's profile (action 2). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, identity(platform), listener);
    }

    /** Authorises the app on the platform (action 0); answers the same identity. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, identity(platform), listener);
    }

    /** Removes the authorisation (action 1). */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 1, new HashMap<String, String>(), listener);
    }

    /** The real SDK reads the platform app's answer here; the stand-in answers without one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private Map<String, String> identity(SHARE_MEDIA platform) {
        boolean qq = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE;
        String key = appContext.getPackageName() + "/" + (qq ? "QQ" : "WEIXIN");
        String uid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("unionid", uid);
        data.put("name", qq ? "QQ用户" : "微信用户");
        data.put("iconurl", "/Upload/head/" + (qq ? "qq" : "wechat") + ".png");
        return data;
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        Log.i("UMShare", "auth action " + action + " on " + platform);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
