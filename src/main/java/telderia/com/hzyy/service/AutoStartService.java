/*
 * Started service that brings the push library's state in line with the saved push switch each
 * time it is started. On destruction it calls ServiceUtil.openPushService and removes its
 * foreground notification before finishing teardown.
 */
package telderia.com.hzyy.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.ServiceUtil;

public class AutoStartService  extends Service {
    public SharedPreferences sp;
    public AutoStartService() {
    }
    @Override
    public void onStart(Intent intent, int startId) {
        sp = MyApplication.getSharePre();
        // A missing key reads as true, so push stays on until the switch has been saved as off.
        boolean pushOn = sp.getBoolean("push_switch", true);
        if(pushOn)
        {
            // Each branch checks the current state first, so resume or stop is only called when
            // the state has to change.
            if (JPushInterface.isPushStopped(AutoStartService.this))
                JPushInterface.resumePush(AutoStartService.this);



        } else{
            if (!JPushInterface.isPushStopped(AutoStartService.this))
                JPushInterface.stopPush(AutoStartService.this);

        }

        System.out.println("推送服务启动了");
        super.onStart(intent, startId);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        System.out.println("推送服务挂掉了");
        ServiceUtil.openPushService(this);
        // 删除通知
        stopForeground(true);
        super.onDestroy();
    }
}
