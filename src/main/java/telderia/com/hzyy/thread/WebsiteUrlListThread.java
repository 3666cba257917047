/*
 * Posts the caller's query string to the DataInfo endpoint on its own thread and reports one
 * Message to the Handler. A true result gives what 1 and, when rows exist, an ArrayList of
 * WebsiteUrlList under succ_data. A false result gives what 2 with resultText and, when it parses
 * as an integer, resultCode. The message is handled on the handler's looper thread.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.WebsiteUrlList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：网址导航列表
 */

public class WebsiteUrlListThread extends Thread {


    private final String TAG = "WebsiteUrlListThread";
    private Handler handler;
    private String data;

    public WebsiteUrlListThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<String, String>();
        // A null data throws here, outside the try, so the thread ends and no message is sent.
        String[] pairs =data.split("&");
        // The value is the text after the first '=': "a=" gives "" and a pair without '=' keeps
        // its whole text, so neither throws here before the try.
        for(String pair:pairs){
            datas.put(pair.split("=")[0],pair.substring(pair.indexOf("=")+1));
        }
        try {

            String result = HttpClient.PostUrl(Constants.BASE_URL
                    + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();

                        if(object.getBoolean("result")){
                            // what is set to 1 before data is parsed, so a malformed data field
                            // still reaches the handler, through the catch, as what 1 with no
                            // bundle.
                            msg.what=1;
                            // data is read as a string and parsed again, so the reply may carry it
                            // as a JSON array or as text holding one.
                            JSONArray array =new JSONArray(object.getString("data"));
                            if(array!=null && array.length()>0){
                                ArrayList<WebsiteUrlList> list = new ArrayList<WebsiteUrlList>();
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    WebsiteUrlList bean = gson.fromJson(array.getString(i), WebsiteUrlList.class);
                                    list.add(bean);
                                }
                                bundle.putParcelableArrayList("succ_data", list);
                            }
                        }else{
                            bundle.putString("resultText",object.getString("resultText"));
                            try{
                                // resultCode is optional: "3" or 3 gives 3, while a missing or
                                // non-numeric value is caught here, leaving resultText in place
                                // with what 2.
                                bundle.putInt("resultCode",Integer.parseInt(object.getString("resultCode")));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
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
