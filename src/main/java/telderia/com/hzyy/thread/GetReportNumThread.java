/*
 * Fetches two related lists from the DataInfo endpoint in one request on a background thread and
 * passes both to the given Handler. On a true "result" flag the decoded reply's "data" becomes
 * ReportNumBean items under "succ_data", and its "data1" becomes ReportNum1Bean items under
 * "succ_data1". Each key is present only when its array is non-empty. On a false flag the message
 * is what 2 with the server's "resultText". The form body is split into a key/value map before
 * posting.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.ReportNum1Bean;
import telderia.com.hzyy.bean.ReportNumBean;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetReportNumThread extends Thread {
    private final String TAG = "GetReportNumThread";
    private Handler handler;
    private String data;

    public GetReportNumThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // Failure is the default, so an exception before the success branch still reports what 2.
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
                    JSONArray array = new JSONArray(object.getString("data"));
                    if (array != null && array.length()>0) {
                        ArrayList<ReportNumBean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            ReportNumBean bean = gson.fromJson(array.getString(i), ReportNumBean.class);
                            list.add(bean);
                        }
                        bundle.putParcelableArrayList("succ_data", list);
                    }

                    // "data1" is read with getString, so it must exist in a successful reply. If
                    // it is missing, the JSONException reaches the catch after what is already 1,
                    // and the message goes out with what 1 and no bundle, even if "succ_data" had
                    // been filled.
                    JSONArray array1 = new JSONArray(object.getString("data1"));
                    if (array1 != null && array1.length() > 0) {
                        ArrayList<ReportNum1Bean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array1.length(); i++) {
                            ReportNum1Bean bean = gson.fromJson(array1.getString(i), ReportNum1Bean.class);
                            list.add(bean);
                        }
                        bundle.putParcelableArrayList("succ_data1", list);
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
