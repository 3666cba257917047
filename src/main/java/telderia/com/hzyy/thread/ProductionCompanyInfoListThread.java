/*
 * Posts the caller's query string to the DataInfo endpoint on its own thread and reports the
 * decoded JSON reply to the caller's Handler as one Message. A true result gives what 1 with
 * totalCount and, when rows exist, an ArrayList of ProductionCompanyListInfo under succ_data. A
 * false result gives what 2 with resultText and, if it parses, resultCode. The message is handled
 * on that handler's looper thread, not on this one.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.ProductionCompanyListInfo;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductionCompanyInfoListThread extends Thread {


    private final String TAG = "ProductionCompanyInfoListThread";
    private Handler handler;
    private String data;

    public ProductionCompanyInfoListThread(Handler handler, String data) {

        this.handler = handler;
        this.data = data;

    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<String, String>();
        // data must not be null: it is split before the try, so a null would throw on this thread
        // and no message would reach the handler.
        String[] pairs =data.split("&");
        // The value is the text after the first '=': "a=" gives "" and a pair without '=' keeps
        // its whole text, so neither throws here before the try.
        for(String pair:pairs){
            datas.put(pair.split("=")[0],pair.substring(pair.indexOf("=")+1));
        }
        try {

            // The data string is sent unchanged as the request body, with "utf-8" passed as the
            // charset.
            String result = HttpClient.PostUrl(Constants.BASE_URL
                    + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                        if(object.getBoolean("result")){
                            // what becomes 1 before totalCount and data are read, so if either
                            // then throws, the catch sends what 1 with no bundle, because setData
                            // has not run yet.
                            msg.what=1;
                            // totalCount goes through getString and then parseInt, so both 25 and
                            // "25" in the reply give 25, while text such as "25a" throws to the
                            // outer catch.
                            bundle.putInt("totalCount",Integer.parseInt(object.getString("totalCount")));
                            JSONArray array =new JSONArray(object.getString("data"));
                            // An empty array leaves succ_data out, so a what 1 message may carry
                            // only totalCount.
                            if(array!=null && array.length()>0){
                                ArrayList<ProductionCompanyListInfo> list = new ArrayList<ProductionCompanyListInfo>();
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    ProductionCompanyListInfo bean = gson.fromJson(array.getString(i), ProductionCompanyListInfo.class);
                                    list.add(bean);
                                }
                                bundle.putParcelableArrayList("succ_data", list);
                            }
                        }else{
                            bundle.putString("resultText",object.getString("resultText"));
                            try{
                         // resultCode is optional: a missing or non-numeric value is caught here,
                         // so resultText still goes out with what 2.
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
