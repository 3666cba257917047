/*
 * Fetches a page of list records from the DataInfo endpoint on a background thread and passes them
 * to the given Handler. On a true "result" flag the message is what 1 and carries the integer
 * "totalCount" plus TenderInfoList items under "succ_data". On a false flag it is what 2 with
 * "resultText". When that text equals one particular server message, the "data" array is still
 * parsed, here into HomeSearchInfoList items under the same "succ_data" key. The request body is
 * split into a key/value map before posting.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.HomeSearchInfoList;
import telderia.com.hzyy.bean.TenderInfoList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInfoListThread extends Thread {
    private final String TAG = "GetInfoListThread";
    private Handler handler;
    private String data;

    public GetInfoListThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;

        HashMap<String, String> datas = new HashMap<>();
        String pairs[] = data.split("&");
        for (String pair: pairs) {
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
                    // "totalCount" is read as a string and then parsed. A non-numeric value throws
                    // NumberFormatException into the catch, which sends the message with what
                    // already set to 1 and no bundle.
                    bundle.putInt("totalCount", Integer.parseInt(object.getString("totalCount")));
                    JSONArray array = new JSONArray(object.getString("data"));
                    if (array != null && array.length()>0) {
                        ArrayList<TenderInfoList> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            TenderInfoList bean = gson.fromJson(array.getString(i), TenderInfoList.class);
                            list.add(bean);
                        }
                        bundle.putParcelableArrayList("succ_data", list);
                    }
                } else {
                    // optString returns an empty string for a missing key, so this check cannot
                    // throw. Only the matching reply reads "data", so a receiver must check the
                    // what value to know which bean type sits under "succ_data".
                    if ("获取数据为空".equals(object.optString("resultText"))) {
                        JSONArray array = new JSONArray(object.getString("data"));
                        if (array != null && array.length()>0) {
                            ArrayList<HomeSearchInfoList> list = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                HomeSearchInfoList bean = gson.fromJson(array.getString(i), HomeSearchInfoList.class);
                                list.add(bean);
                            }
                            bundle.putParcelableArrayList("succ_data", list);
                        }
                    }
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
