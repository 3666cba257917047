/*
 * Confirms a QR-code login on its own thread by sending the encrypted code from the request bean
 * to the QRLoginUrl.aspx page and reporting what 1 or 2 to the caller's handler. Unlike the JSON
 * request threads here, the reply is not decoded and is judged by its text alone.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.thread.bean.FastLoginRequertBean;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

/**
 * 类描述：登录Thread
 */
public class FastLoginThread extends Thread {
    private final String TAG = "FastLoginThread";
    private Handler handler;
    private FastLoginRequertBean requert;

    public FastLoginThread(Handler handler, FastLoginRequertBean requert){
        this.handler = handler;
        this.requert = requert;
    }

    /**
     * Confirms a QR login. A reply with the success text gives 1; any other reply, an empty one
     * or an exception gives 2.
     */
    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what =  2;
        try {
            String qrcode =  requert.getGuid();
            // URLEncoder turns spaces into '+' and a literal '+' into %2B, so the replace only
            // rewrites encoded spaces as %20.
            qrcode = URLEncoder.encode(EncryptAsDoNet.encryptAsDoNetEMED(qrcode),"utf-8").replace("+","%20");
            // The system property hzyy.qrlogin.url, when set, takes the place of
            // Constants.BASE_URL as the host for this call.
            String url = System.getProperty("hzyy.qrlogin.url", Constants.BASE_URL) + "/QRLoginUrl.aspx?QRCode={qrcode}";
            // The code travels in the query string, so the body argument is null.
            String result = HttpClient.PostUrl(url.replace("{qrcode}", qrcode), null, "utf-8");
            if(result != null && result.length() >0){
                if(result.contains("登录成功")){
                    msg.what = 1;
                }else{
                    msg.what = 2;
                }
                DebugUtil.d(TAG, result);
                Bundle bundle = new Bundle();
                // The bundle is always empty, so the handler learns the outcome from what alone.
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }catch (Exception e){
            e.printStackTrace();
            handler.sendMessage(msg);
        }
    }
}
