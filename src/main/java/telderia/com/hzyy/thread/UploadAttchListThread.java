/*
 * Posts the caller's query string to the DataInfo endpoint on its own thread and reports one
 * Message to the Handler. On a true result it sends what 1 with an ArrayList of AttchInfoList
 * under succ_data when rows exist, plus the whole decoded reply as resultText. On a false result
 * it sends what 2 with the server's resultText.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.AttchInfoList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadAttchListThread extends Thread {


    private final String TAG = "UploadAttchListThread";
    private Handler handler;
    private String data;

    public UploadAttchListThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<String, String>();
        // A null data throws here, outside the try, so the thread ends without notifying the
        // handler.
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
                JSONObject obj = new JSONObject(result);
                Bundle bundle = new Bundle();
                        if(obj.getBoolean("result")){
                            // what is set to 1 before data is parsed, so a malformed data field
                            // reaches the handler through the catch as what 1 with no bundle.
                            msg.what=1;
                            // data is read as a string and parsed again, so it may arrive as a
                            // JSON array or as text holding one.
                            JSONArray array =new JSONArray(obj.getString("data"));
                            if(array!=null && array.length()>0){
                                ArrayList<AttchInfoList> list = new ArrayList<AttchInfoList>();
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    AttchInfoList bean = gson.fromJson(array.getString(i), AttchInfoList.class);
                                    list.add(bean);
                                }
                                bundle.putParcelableArrayList("succ_data", list);
                            }
                            // On success resultText holds the full decoded JSON text rather than a
                            // short message, so a receiver that displays resultText shows that raw
                            // text.
                            bundle.putString("resultText",result);
                        }else{
                            bundle.putString("resultText",obj.getString("resultText"));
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
