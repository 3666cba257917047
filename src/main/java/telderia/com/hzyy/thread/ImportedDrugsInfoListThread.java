/*
 * Fetches a page of ImportedDrugsListInfo records from the DataInfo endpoint on a worker thread
 * and reports it through the caller's Handler. A true result flag sets what 1 and puts totalCount
 * as an int and a Gson-parsed succ_data list in the bundle. A false flag leaves what 2 and stores
 * resultText, plus an int resultCode when that value parses.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.ImportedDrugsListInfo;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进口药
 *
 *
 */
public class ImportedDrugsInfoListThread extends Thread {

	private final String TAG = "ImportedDrugsInfoListThread";
	private Handler handler;
	private String data;

	public ImportedDrugsInfoListThread(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		// Failure code by default; an empty reply or an outer exception sends the message without
		// a bundle.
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
					// Set after what became 1, so a missing or non-numeric totalCount sends what 1
					// via the catch with no bundle.
					bundle.putInt("totalCount", Integer.parseInt(object.getString("totalCount")));

					// getString returns the data array's JSON text for re-parsing, so a string
					// holding array JSON works as well as a real array; an empty array leaves
					// succ_data unset.
					JSONArray array = new JSONArray(object.getString("data"));
					if (array != null && array.length() > 0) {
						ArrayList<ImportedDrugsListInfo> list = new ArrayList<ImportedDrugsListInfo>();
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							ImportedDrugsListInfo bean = gson.fromJson(array.getString(i), ImportedDrugsListInfo.class);
							list.add(bean);
						}
						bundle.putParcelableArrayList("succ_data", list);
					}
				} else {
					bundle.putString("resultText", object.getString("resultText"));
					// resultCode is optional: its own try lets the message still carry resultText
					// when the code is absent or not an integer.
					try {
						bundle.putInt("resultCode", Integer.parseInt(object.getString("resultCode")));
					} catch (Exception e) {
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
