/*
 * Loads a list of MyAttentionDataList records from the DataInfo endpoint on a worker thread and
 * returns it through the Handler in one Message. A true result flag gives what 1 and a Gson-parsed
 * succ_data list, with no totalCount or resultText on success. A false flag leaves what 2 and
 * attaches the server's resultText.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.MyAttentionDataList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的关注列表
 *
 */
public class MyAttentionListThread extends Thread {

	private final String TAG = "MyAttentionListThread";
	private Handler handler;
	private String data;

	public MyAttentionListThread(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		// 2 marks failure; an empty reply or any exception sends it with no bundle.
		msg.what = 2;

		HashMap<String, String> datas = new HashMap<>();
		// The value is the text after the first '=': "a=" gives "" and a pair without '=' keeps
		// its whole text, so neither throws here before the try.
		String[] pairs = data.split("&");
		for (String pair : pairs) {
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
					// getString returns the data array's JSON text, so data may be a real array or
					// a string holding one; a malformed element throws after what became 1, so the
					// catch sends what 1 with no bundle.
					JSONArray array = new JSONArray(object.getString("data"));
					// An empty array still gives what 1 but leaves succ_data unset, so receivers
					// must allow the key to be missing.
					if (array != null && array.length() > 0) {
						ArrayList<MyAttentionDataList> list = new ArrayList<MyAttentionDataList>();
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							MyAttentionDataList bean = gson.fromJson(array.getString(i), MyAttentionDataList.class);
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
