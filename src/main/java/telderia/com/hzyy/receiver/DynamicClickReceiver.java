/*
 * Receives a broadcast, keeps the delivering context in a field and reads the intent's clickType
 * extra, which defaults to 0.
 */
package telderia.com.hzyy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DynamicClickReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        intent.getIntExtra("clickType", 0);

    }



}
