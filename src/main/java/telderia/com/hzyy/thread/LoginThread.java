/*
 * Posts the login body to the ApiLogin endpoint on a worker thread, decodes the reply with
 * EncryptAsDoNet and sends one Message to the Handler after the try finishes. On a true result
 * flag, Gson maps the whole reply onto a User stored under ApplicationGlobal.DATA, resultCode is
 * kept as a string and what becomes 1. Failures put a message string under ex and leave what at 2.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;

import telderia.com.hzyy.bean.User;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

/**
 * 登录
 *
 *
 */
public class LoginThread extends Thread {

	private final String TAG = "LoginThread";
	private Handler handler;
	private String data;

	public LoginThread(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		// Built with new Message() rather than from the pool; the single sendMessage after the try
		// means each path that gets past the split sends once.
		Message message = new Message();
		message.what = 2;

		HashMap<String, String> datas = new HashMap<>();
		// The value is the text after the first '=': "a=" gives "" and a pair without '=' keeps
		// its whole text, so neither throws here before the try.
		String[] pairs = data.split("&");
		for (String pair : pairs) {
			datas.put(pair.split("=")[0], pair.substring(pair.indexOf("=") + 1));
		}

		// Created outside the try so the catch can add ex to the same bundle.
		Bundle bundle = new Bundle();
		try {
			String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/ApiLogin", data, "utf-8");

			result = EncryptAsDoNet.decode(result);
			if (result != null && result.length() > 0) {
				DebugUtil.d(TAG, result);
				JSONObject object = new JSONObject(result);
				// If the Gson mapping or the resultCode lookup throws, what is already 1 and the
				// catch adds ex to this bundle, so receivers can see what 1 together with ex.
				if (object.getBoolean("result")) {
					message.what = 1;
					Gson gson = new Gson();
					// The User is filled from the top-level reply object, not from a nested data
					// field.
					User user = gson.fromJson(result, User.class);
					bundle.putString("resultCode", object.getString("resultCode"));
					bundle.putSerializable(ApplicationGlobal.DATA, user);
					message.setData(bundle);
				} else {
					bundle.putString("ex", object.getString("resultText"));
				}
				message.setData(bundle);
			} else {
				bundle.putString("ex", "登录失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the request, decoding or parsing lands here, and this fixed
			// network-failure text replaces any server message.
			bundle.putString("ex", "由于网络原因登录失败，请稍后重试！");
			message.setData(bundle);
		}
		handler.sendMessage(message);
	}

}
