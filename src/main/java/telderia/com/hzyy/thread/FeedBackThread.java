/*
 * Posts a request string to the DataInfo endpoint on its own thread and reports the outcome to the
 * caller's handler. The reply is decoded with EncryptAsDoNet and parsed as JSON, and its boolean
 * result decides the message: what 1 on true, otherwise 2, with the server's resultText in the
 * bundle when result is false.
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

/**
 * 类描述：公共 反馈意见
 */
public class FeedBackThread extends Thread {
    private final String TAG = "FeedBackThread";
    private Handler  handler;
    private String data;

    public FeedBackThread(Handler handler, String data){
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // what starts at 2 so that an empty reply or any exception is reported as failure.
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<>();
        String [] pairs = data.split("&");
        for(String pair : pairs){
            datas.put(pair.split("=")[0], pair.substring(pair.indexOf("=") + 1));
        }
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", this.data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            // A null or empty decoded reply sends what 2 with no bundle attached.
            if(result != null && result.length() >0){
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (object.getBoolean("result")){
                    msg.what = 1;
                }else{
                    bundle.putString("resultText", object.getString("resultText"));
                }
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }catch (Exception e){
            // An error in the request, the decode or the JSON parse still sends the message, so
            // the handler hears back with what 2.
            e.printStackTrace();
            handler.sendMessage(msg);
        }
    }
}
