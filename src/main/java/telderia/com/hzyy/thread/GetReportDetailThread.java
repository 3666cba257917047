/*
 * Fetches a single report record from the DataInfo endpoint on a background thread and hands it to
 * the given Handler. On a true "result" flag the decoded reply's "data" field is read as a string
 * and mapped by Gson to one ReportList. That record is stored with putParcelable under "succ_data"
 * with what 1; otherwise what 2 carries the server's "resultText". The request body is first split
 * into a key/value map, and data must be non-null because that split runs outside the try.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;

import telderia.com.hzyy.bean.ReportList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

public class GetReportDetailThread extends Thread {
    private final String TAG = "GetReportDetailThread";
    private Handler handler;
    private String data;

    public GetReportDetailThread(Handler handler, String data) {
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
                        Gson gson = new Gson();
                        // Unlike the list threads, "data" is parsed here as one object rather than
                        // as an array.
                        ReportList bean = gson.fromJson(object.getString("data"), ReportList.class);
                        bundle.putParcelable("succ_data", bean);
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
