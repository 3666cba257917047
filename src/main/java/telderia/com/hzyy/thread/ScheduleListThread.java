/*
 * Fetches a list by posting the caller's query string to the DataInfo endpoint on its own thread,
 * then reports to the Handler with one Message. A true result gives what 1 and, when the data
 * array has rows, an ArrayList of ScheduleList under succ_data. A false result gives what 2 with
 * resultText only.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.ScheduleList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleListThread extends Thread {


    private final String TAG = "ScheduleListThread";
    private Handler handler;
    private String data;

    public ScheduleListThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<String, String>();
        // A null data throws here, outside the try, so the thread ends without sending anything.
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
                            // what is set to 1 before the array is parsed, so a bad data field
                            // still reaches the handler as what 1, sent by the catch without a
                            // bundle.
                            msg.what=1;
                            // data is read as a string and parsed again, so the reply may hold it
                            // either as a JSON array or as text containing one.
                            JSONArray array =new JSONArray(object.getString("data"));
                            if(array!=null && array.length()>0){
                                ArrayList<ScheduleList> list = new ArrayList<ScheduleList>();
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element is mapped by Gson from its JSON text;
                                    // putParcelableArrayList requires ScheduleList to be
                                    // Parcelable.
                                    ScheduleList bean = gson.fromJson(array.getString(i), ScheduleList.class);
                                    list.add(bean);
                                }
                                bundle.putParcelableArrayList("succ_data", list);
                            }
                        }else{
                            bundle.putString("resultText",object.getString("resultText"));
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
