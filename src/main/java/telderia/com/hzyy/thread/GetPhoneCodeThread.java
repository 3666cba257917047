/*
 * Sends a code request for a phone number on a background thread. Unlike the other request threads
 * it builds its own body. Phone and type from the request bean are joined as "type=…@|@phone=…",
 * encrypted with EncryptAsDoNet and wrapped by HttpClient.generateBaseData, and then the apptype
 * string is appended. The decoded reply sets what 1 with a fixed confirmation text, or what 2 with
 * the server's "resultText".
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.thread.bean.GetPhoneCodeRequertBean;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

public class GetPhoneCodeThread extends Thread {
    private final String TAG = "GetPhoneCodeThread";
    private Handler handler;
    private GetPhoneCodeRequertBean requert;

    public GetPhoneCodeThread(Handler handler, GetPhoneCodeRequertBean requert) {
        this.handler = handler;
        this.requert = requert;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        try {
            String phone = requert.getPhone();
            String type = requert.getType();
            String apptype = requert.getApptype();
            // The apptype is appended after generateBaseData, so it sits outside the encrypted
            // part. For example, type "1" and phone "123" encrypt the text "type=1@|@phone=123".
            String datas = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet("type=" + type + "@|@phone=" + phone)) + apptype;

            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", datas, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject obj = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (obj.getBoolean("result")) {
                    msg.what = 1;
                    bundle.putString("resultText", "验证码已发送，请注意查收！");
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
