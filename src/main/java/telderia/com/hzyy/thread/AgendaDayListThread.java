/*
 * Posts a request string to the DataInfo endpoint on its own thread and hands the decoded reply to
 * the caller's handler as a message. A JSON reply whose result is true gives what 1 and, when its
 * data array has items, a Parcelable list of AgendaDayList under succ_data. A false result gives
 * what 2 with the server's resultText, and an empty reply gives 2 with no bundle.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.AgendaDayList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：日程列表接口
 */
public class AgendaDayListThread extends Thread {
    private final String TAG = "ScheduleListThread";
    private Handler handler;
    private String data;

    public AgendaDayListThread(Handler handler, String data){
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<>();
        String [] pairs = data.split("&");
        for(String pair : pairs){
            datas.put(pair.split("=")[0], pair.substring(pair.indexOf("=") + 1));
        }
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", this.data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if(result != null && result.length() >0){
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (object.getBoolean("result")){
                    msg.what = 1;
                    // The data field is read as a string and parsed again as a JSON array; a parse
                    // error here reaches the catch with what already 1, so the handler gets 1 with
                    // no bundle.
                    JSONArray  array = new JSONArray(object.getString("data"));
                    // An empty array adds no succ_data key, so the handler has to treat a missing
                    // list as no items.
                    if (array!=null && array.length()>0){
                        ArrayList<AgendaDayList> list = new ArrayList<AgendaDayList>();
                        Gson gson = new Gson();
                        for(int i = 0; i < array.length(); i++){
                            // Each element is turned back into a JSON string and mapped by Gson
                            // onto AgendaDayList.
                            AgendaDayList bean = gson.fromJson(array.getString(i), AgendaDayList.class);
                           list.add(bean);
                        }
                        bundle.putParcelableArrayList("succ_data", list);
                    }
                }else{
                    bundle.putString("resultText", object.getString("resultText"));
                }
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }catch (Exception e){
            e.printStackTrace();
            handler.sendMessage(msg);
        }
    }

}
