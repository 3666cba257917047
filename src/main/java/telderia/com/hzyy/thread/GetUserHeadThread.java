/*
 * Fetches the userimage field from the DataInfo endpoint on a worker thread and returns it through
 * the Handler. The reply goes through EncryptAsDoNet.decode. On a true result flag, the first data
 * element's userimage string goes into the bundle as resultText with what 1. Otherwise the
 * server's own resultText is sent with what 2.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONObject;

/**
 * 获取用户头像
 *
 */

public class GetUserHeadThread extends Thread {

	private final String TAG = "GetUserHeadThread";
	private Handler handler;
	private String data;

	public GetUserHeadThread(Handler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		// Stays 2 for a null or empty reply and for any exception; both send the message without a
		// bundle.
		msg.what = 2;

		try {
			String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo",data,"utf-8");
			result = EncryptAsDoNet.decode(result);
			if (result != null && result.length() > 0) {
				DebugUtil.d(TAG, result);
				JSONObject obj = new JSONObject(result);
				Bundle bundle = new Bundle();
				if (obj.getBoolean("result")) {
					// An empty data array throws here. The catch still sends the message, as what 2
					// without a bundle.
					String head_im = obj.getJSONArray("data").getJSONObject(0).getString("userimage");
					msg.what = 1;
					bundle.putString("resultText", head_im);
				} else {
					msg.what = 2;
					bundle.putString("resultText", obj.getString("resultText"));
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
