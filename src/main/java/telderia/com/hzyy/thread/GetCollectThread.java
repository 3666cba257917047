/*
 * Fetches a list from the DataInfo endpoint on a background thread and delivers it to the given
 * Handler as MyCollectList objects under "succ_data". The form body is first split into a
 * key/value map and then posted unchanged. The decoded reply's "data" field is read as a string
 * and reparsed as a JSON array, with each element mapped by Gson. On a false "result" flag the
 * server's "resultText" is passed on with what 2.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.MyCollectList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCollectThread extends Thread {
    private final String TAG = "GetCollectThread";
    private Handler handler;
    private String data;

    public GetCollectThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;

        HashMap<String, String> datas = new HashMap<>();
        // The split runs before the try, so data must be non-null. Each pair is keyed by the text
        // before its first "=" and valued by everything after it: "a=b=c" gives a→"b=c", and a
        // pair with no "=" such as "a" gives a→"a".
        String pairs[] = data.split("&");
        for (String  pair:pairs) {
            datas.put(pair.split("=")[0], pair.substring(pair.indexOf("=") + 1));
        }
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (object.getBoolean("result")) {
                    msg.what = 1;
                    JSONArray array = new JSONArray(object.getString("data"));
                    if (array != null && array.length()>0) {
                        ArrayList<MyCollectList> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            MyCollectList bean = gson.fromJson(array.getString(i), MyCollectList.class);
                            list.add(bean);
                        }
                        bundle.putParcelableArrayList("succ_data", list);
                    }
                } else {
                    bundle.putString("resultText", object.getString("resultText"));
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
