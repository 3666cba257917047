/*
 * Posts the search body to the DataInfo endpoint on a worker thread, passes the reply through
 * EncryptAsDoNet.decode and reports back through the caller's Handler. run() builds one Message
 * with what 2 and changes it to 1 only when the reply's result flag is true. On success it
 * attaches a Bundle with totalCount and a Gson-parsed succ_data list of HomeSearchInfoList. Every
 * path through the try ends by sending that message, whether the call succeeds, returns nothing or
 * throws.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.HomeSearchInfoList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索界面
 *
 */
public class GetSearchInfoListThread extends Thread {

	private final String TAG = "GetSearchInfoListThread";
	/**
	 * Receives the single result Message; the sendMessage calls below are made from this worker
	 * thread.
	 */
	private Handler handler;
	/**
	 * Ampersand-separated key=value text, posted unchanged as the request body.
	 */
	private String data;

	public GetSearchInfoListThread(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		// Message.obtain takes a pooled Message; what 2 is the failure code and stays unless the
		// result flag is true.
		Message msg = Message.obtain();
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
			// A null or empty reply skips parsing, so the Handler gets what 2 with no bundle
			// attached.
			if (result != null && result.length() > 0) {
				DebugUtil.d(TAG, result);
				JSONObject object = new JSONObject(result);
				Bundle bundle = new Bundle();
				// A missing result key throws, so the catch sends what 2 without a bundle.
				if (object.getBoolean("result")) {
					msg.what = 1;
					// what is already 1 here, so a missing or non-numeric totalCount sends the
					// message through the catch as what 1 with no bundle.
					bundle.putInt("totalCount", Integer.parseInt(object.getString("totalCount")));

					// getString returns the array's JSON text for re-parsing, so data may arrive
					// as a real array or as a string holding one; an empty array leaves succ_data
					// absent rather than empty.
					JSONArray array = new JSONArray(object.getString("data"));
					if (array != null && array.length() > 0) {
						ArrayList<HomeSearchInfoList> list = new ArrayList<HomeSearchInfoList>();
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							HomeSearchInfoList bean = gson.fromJson(array.getString(i), HomeSearchInfoList.class);
							list.add(bean);
						}
						bundle.putParcelableArrayList("succ_data", list);
					}
				} else {
					// Even on a false result flag, a reply whose resultText matches this literal
					// still has its data parsed into succ_data; optString keeps a missing key from
					// throwing here.
					if ("获取数据为空".equals(object.optString("resultText"))) {
						JSONArray array = new JSONArray(object.getString("data"));
						if (array != null && array.length() > 0) {
							ArrayList<HomeSearchInfoList> list = new ArrayList<HomeSearchInfoList>();
							Gson gson = new Gson();
							for (int i = 0; i < array.length(); i++) {
								HomeSearchInfoList bean = gson.fromJson(array.getString(i), HomeSearchInfoList.class);
								list.add(bean);
							}
							bundle.putParcelableArrayList("succ_data", list);
						}
					}
					// Unlike the optString test above, getString throws on a missing resultText,
					// and the catch then sends what 2 without the bundle.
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
