/*
 * Posts the caller's query string to the DataInfo endpoint on its own thread and reports one
 * Message to the Handler. On a true result it sends what 1 with totalCount and, if rows exist, an
 * ArrayList of TenderFileList under succ_data. On a false result it sends what 2 with resultText
 * only.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.TenderFileList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class TenderFileListThread extends Thread {


    private final String TAG = "TenderFileListThread";
    private Handler handler;
    private String data;

    public TenderFileListThread(Handler handler, String data) {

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
            // A null or empty decoded reply skips parsing and the bundle, so the handler gets what
            // 2 with no data.
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                        if(object.getBoolean("result")){
                            // Setting what to 1 first means a failure while parsing totalCount or
                            // data is delivered by the catch as what 1 with no bundle.
                            msg.what=1;
                            // totalCount is fetched as a string and parsed, so "12" and 12 both
                            // give 12, while text like "12a" throws to the catch.
                            bundle.putInt("totalCount",Integer.parseInt(object.getString("totalCount")));
                            JSONArray array =new JSONArray(object.getString("data"));
                            // With zero rows, succ_data is absent while totalCount is still set.
                            if(array!=null && array.length()>0){
                                ArrayList<TenderFileList> list = new ArrayList<TenderFileList>();
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    TenderFileList bean = gson.fromJson(array.getString(i), TenderFileList.class);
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
