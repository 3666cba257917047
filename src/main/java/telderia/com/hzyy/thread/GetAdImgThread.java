/*
 * Fetches a list of ad image records from the DataInfo endpoint on a background thread and hands
 * them to the given Handler. The reply is decoded and parsed as JSON. On a true "result" flag each
 * element of the "data" array is mapped to an AdImg by Gson, and the list is stored under
 * "resultText". On failure the server's text goes under that same key, so a receiver must check
 * the what value (1 or 2) to know which type it holds.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;

import telderia.com.hzyy.bean.AdImg;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAdImgThread extends Thread {
    private final String TAG = "GetAdImgThread";
    private Handler handler;
    private String data;

    public GetAdImgThread(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if (result != null && result.length() > 0) {
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (object.getBoolean("result")) {
                    msg.what = 1;
                    JSONArray array = object.getJSONArray("data");
                    // With an empty array no list is stored, so a receiver gets what 1 with a
                    // bundle that has no "resultText" entry.
                    if (array != null && array.length() > 0) {
                        ArrayList<AdImg> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            AdImg bean = gson.fromJson(array.getString(i), AdImg.class);
                            list.add(bean);
                        }
                        bundle.putParcelableArrayList("resultText", list);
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
