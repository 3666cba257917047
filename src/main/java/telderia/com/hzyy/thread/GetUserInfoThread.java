/*
 * Loads user records from the DataInfo endpoint on a worker thread, decodes the reply with
 * EncryptAsDoNet and hands the outcome to the caller's Handler as one Message. A true result flag
 * yields what 1 with a list of UserInfo beans parsed by Gson. Otherwise what stays 2 and the
 * server's resultText string is attached.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;

import telderia.com.hzyy.bean.UserInfo;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户信息
 *
 *
 */
public class GetUserInfoThread extends Thread {

	private final String TAG = "GetUserInfoThread";
	private Handler handler;
	private String data;
	public GetUserInfoThread(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 2;

		try {
			String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", this.data, "utf-8");
			result = EncryptAsDoNet.decode(result);
			if (result != null && result.length() > 0) {
				DebugUtil.d(TAG, result);
				JSONObject object = new JSONObject(result);
				Bundle bundle = new Bundle();
				if (object.getBoolean("result")) {
					msg.what = 1;
					// getJSONArray needs data to be an actual JSON array; anything else throws
					// after what became 1, so the catch sends what 1 with no bundle.
					JSONArray array = object.getJSONArray("data");
					if (array != null && array.length() > 0) {
						ArrayList<UserInfo> list = new ArrayList<>();
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							UserInfo bean = gson.fromJson(array.getString(i), UserInfo.class);
							list.add(bean);
						}
						// The list and the failure string share the resultText key, so receivers
						// must check what before reading it as a list or a string; an empty array
						// leaves the key absent.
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
