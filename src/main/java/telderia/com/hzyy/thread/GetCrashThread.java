/*
 * Posts a caller-built form body to the AppCrash endpoint on a background thread and tells the
 * given Handler whether the server accepted it. Only a status comes back: what 1 with an empty
 * bundle when the decoded JSON "result" is true. Otherwise it is what 2, carrying the server's
 * "resultText" when a reply was parsed.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

public class GetCrashThread extends Thread {
    private final String TAG = "GetCrashThread";
    private Handler handler;
    private String data;

    public GetCrashThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;

        HashMap<String, String> datas = new HashMap<>();
        // A pair with no "=" maps to itself, since indexOf gives -1 and substring(0) returns the
        // whole pair.
        String pairs[] = data.split("&");
        for (String  pair:pairs) {
            datas.put(pair.split("=")[0], pair.substring(pair.indexOf("=") + 1));
        }
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/AppCrash", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (object.getBoolean("result")) {
                    msg.what = 1;
                } else {
                    bundle.putString("resultText", object.getString("resultText"));
                }
                // Both branches attach a bundle, so only an empty reply or an exception leaves the
                // message without one.
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(msg);
        }
    }
}
