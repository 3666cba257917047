/*
 * Sends the caller's query string to the DataInfo endpoint on its own thread and reports the
 * outcome to the Handler as one Message: what 1 with a fixed success resultText, or what 2 with
 * the reply's resultText.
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

public class UpdateUserInfoThread extends Thread {


    private final String TAG = "UpdateUserInfoThread";
    private Handler handler;
    private String data;

    public UpdateUserInfoThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // Defaulting to 2 means an empty decoded response or any exception reaches the handler
        // as what 2, without resultText.
        msg.what = 2;

        try {

            // data goes out as the request body as given, with "utf-8" passed as the charset, and
            // the decoded text is logged before it is parsed.
            String result = HttpClient.PostUrl(Constants.BASE_URL
                    + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject obj = new JSONObject(result);
                Bundle bundle = new Bundle();
                // result must be a boolean; a missing key or a value that is not true or false
                // throws before setData, so the catch sends what 2 without a bundle.
                if (obj.getBoolean("result")) {
                    msg.what = 1;
                    bundle.putString("resultText", "更新成功");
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
