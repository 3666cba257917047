/*
 * Fetches a page of list records from the DataInfo endpoint on a background thread and delivers
 * them to the given Handler as PriceNegotiationInfoList items. The form body is split into a
 * key/value map and then posted as is. On success the bundle is filled from the decoded reply's
 * "totalCount" and from its "data" string, reparsed as a JSON array. On a false "result" flag only
 * the server's "resultText" is passed on, with what 2.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.PriceNegotiationInfoList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPriceInfoListThread extends Thread {
    private final String TAG = "GetPriceInfoListThread";
    private Handler handler;
    private String data;

    public GetPriceInfoListThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;

        HashMap<String, String> datas = new HashMap<>();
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
                    // totalCount is stored before the array is parsed, so an empty "data" array
                    // still yields what 1 with a count and no "succ_data" entry.
                    bundle.putInt("totalCount", Integer.parseInt(object.getString("totalCount")));
                    // Reading with getString and then building a new JSONArray accepts "data"
                    // whether the server sends an array or a string holding an array's JSON text.
                    JSONArray array = new JSONArray(object.getString("data"));
                    if (array != null && array.length()>0) {
                        ArrayList<PriceNegotiationInfoList> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i<array.length();i++) {
                            PriceNegotiationInfoList bean = gson.fromJson(array.getString(i), PriceNegotiationInfoList.class);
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
