/*
 * Posts a caller-prepared form body to the DataInfo endpoint on a background thread, decodes the
 * reply with EncryptAsDoNet and reports the outcome to the given Handler. When the JSON "result"
 * flag is true the message is what 1 with a fixed success text under "resultText"; otherwise it is
 * what 2 with the server's own "resultText".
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

public class ForgetThread extends Thread {
    private final String TAG = "ForgetThread";
    private Handler handler;
    private String data;

    public ForgetThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // Starts as failure, so an empty reply or any exception still reaches the handler as what
        // 2.
        msg.what = 2;
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject obj = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (obj.getBoolean("result")) {
                    msg.what = 1;
                    bundle.putString("resultText", "修改密码成功");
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
