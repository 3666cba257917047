/*
 * Starts AutoStartService only when the activity manager does not list it among running services.
 * The check matches the class name as a string.
 */
package telderia.com.hzyy.uitl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import telderia.com.hzyy.service.AutoStartService;

/**
 * @파일이름 : ServiceUtil.java 
 */
public class ServiceUtil {
	/**함수설명 : AutoStartService가 동작중이 아니면 시작
	 * @param context
	 */
	public static void openPushService(Context context){
		Intent intent=new Intent(context,AutoStartService.class);
		// The string must equal AutoStartService's full class name; if they differ, the check
		// never matches and startService is called every time.
		boolean alive = checkServiceIsAlive(context,"telderia.com.hzyy.service.AutoStartService");
		if(!alive){
			context.startService(intent);
		}
	}
	
	 /**함수설명 : 동작중인 서비스 판단
	 * @param context
	 * @param serviceName  service 클래스 이름
	 * @return 동작판단상태
	 */
	public static boolean checkServiceIsAlive(Context context,String serviceName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. On newer Android versions the list
        // holds only this app's own services, which is enough for this check.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        for (Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator(); iterator.hasNext(); ) {
            ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
            if ( serviceName.equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
		return false;
	}
}
