/*
 * Posts the caller's query string to the DataInfo endpoint on its own thread and reports one
 * Message to the Handler. A true result gives what 1 and, when rows exist, an ArrayList of
 * WebsiteMapUrlList under succ_data. A false result gives what 2 with resultText and, when it
 * parses as an integer, resultCode. The message is handled on the handler's looper thread.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.WebsiteMapUrlList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebsiteUrlMapListThread extends Thread {


    private final String TAG = "WebsiteUrlMapListThread";
    private Handler handler;
    private String data;

    public WebsiteUrlMapListThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<String, String>();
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
            // A null or empty decoded reply skips the bundle, so the handler receives what 2 with
            // no data.
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();

                        if(object.getBoolean("result")){
                            // what becomes 1 before the array is read, so if parsing data throws,
                            // the catch sends what 1 without a bundle because setData has not run.
                            msg.what=1;
                            JSONArray array =new JSONArray(object.getString("data"));
                            // An empty array still gives what 1 but no succ_data, so receivers
                            // must allow for that key being absent.
                            if(array!=null && array.length()>0){
                                ArrayList<WebsiteMapUrlList> list = new ArrayList<WebsiteMapUrlList>();
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    WebsiteMapUrlList bean = gson.fromJson(array.getString(i), WebsiteMapUrlList.class);
                                    list.add(bean);
                                }
                                bundle.putParcelableArrayList("succ_data", list);
                            }
                        }else{
                            bundle.putString("resultText",object.getString("resultText"));
                            try{
                                // resultCode is optional: "5" or 5 gives 5, while a missing key or
                                // text such as "x" is caught here, so resultText still goes out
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
