/*
 * Posts the caller's query string to the DataInfo endpoint on its own thread and reports one
 * Message to the Handler: what 1 with a fixed success resultText when the decoded reply's result
 * is true, or what 2 with the server's resultText.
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

public class UpInfoThread extends Thread {


    private final String TAG = "UpInfoThread";
    private Handler handler;
    private String data;

    public UpInfoThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // Starts as failure, so an empty decoded response or an exception is delivered as what 2
        // with no bundle.
        msg.what = 2;

        try {

            // data is sent as the request body unchanged, with "utf-8" passed as the charset.
            String result = HttpClient.PostUrl(Constants.BASE_URL
                    + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject obj = new JSONObject(result);
                Bundle bundle = new Bundle();
                // A reply without a result key throws here; since setData comes later, the catch
                // delivers what 2 with no bundle.
                if (obj.getBoolean("result")) {
                    msg.what = 1;
                    bundle.putString("resultText", "修改成功");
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
