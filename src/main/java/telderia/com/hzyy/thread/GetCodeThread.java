/*
 * Sends a code request body to the DataInfo endpoint off the main thread and reports the result to
 * the given Handler. The message is what 1 with a fixed success text under "resultText" when the
 * decoded JSON has a true "result". Otherwise it is what 2 with the server's "resultText".
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

public class GetCodeThread extends Thread {
    private final String TAG = "GetCodeThread";
    private Handler handler;
    private String data;

    public GetCodeThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // Defaulting to 2 means a network, decode or JSON exception reaches the catch, and the
        // handler still gets a failure message.
        msg.what = 2;
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            // A null or empty decoded response skips parsing, and what 2 is sent with no bundle.
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject obj = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (obj.getBoolean("result")) {
                    msg.what = 1;
                    bundle.putString("resultText", "获取成功");
                } else {
                    msg.what = 2;
                    bundle.putString("resultText", obj.getString("resultText"));
                }
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(msg);
        }
    }
}
