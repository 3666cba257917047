/*
 * Checks a token id against the ApiLogin endpoint on its own thread. The plain request is filled
 * in from a template, encrypted, wrapped by HttpClient.generateBaseData and tagged with
 * apptype=android, and the decoded JSON reply decides the result. A true result sends what 1; a
 * false one broadcasts TOKEN_INVALID_BROADCAST through the application and sends 2.
 */
package telderia.com.hzyy.thread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

public class CheckTokenThread extends Thread {
    private Handler handler;
    private String tokenid="";
    /**
     * Action of the broadcast sent when the server answers the token check with a false result.
     */
    public static final String TOKEN_INVALID_BROADCAST = "com.hzw.hzyy.token.login";

    public CheckTokenThread(Handler handler, String tokenid) {
        this.handler = handler;
        this.tokenid = tokenid;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        String data;
        try {
            data = "type=validtoken@|@tokenid={tokenid}";
            data = data.replace("{tokenid}", tokenid);
            data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))+"&apptype=android";
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/ApiLogin", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if(result != null && result.length()>0){
                JSONObject object = new JSONObject(result);
                if (object.getBoolean("result")){
                    msg.what = 1;
                    // The resultText string is stored under itself as the key, so a reader must
                    // already know that text to fetch it.
                    bundle.putString(object.getString("resultText"), object.getString("resultText"));
                }else{
                    MyApplication.getAppInstance().sendBroadcast(new Intent(TOKEN_INVALID_BROADCAST));
                }
                msg.setData(bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sending after the try block means one message goes out on every path, with what 2 after
        // an exception or an empty reply.
        handler.sendMessage(msg);
    }

}
