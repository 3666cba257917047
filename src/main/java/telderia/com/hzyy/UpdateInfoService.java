/*
 * Fetches the backend's version info over HTTP and turns the JSON body into an UpdateInfo with
 * Gson. Each call opens its own connection, requires status 200, reads the whole body into memory,
 * parses it and rejects a result without a version. The connection is closed on every outcome, and
 * the constructor keeps nothing, so calls are independent. The call blocks on the network.
 */
package telderia.com.hzyy;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import telderia.com.hzyy.consts.Constants;

/**
 * Reads the backend's version info, BASE_URL + "/Update/UpdateInfo.json":
 * {"version":"&lt;versionCode&gt;","url":"&lt;APK URL&gt;"}.
 */
public class UpdateInfoService {
	public UpdateInfoService(Context context) {
	}

	/**
	 * Fetches the version info; throws when the backend can't be reached or answers no info.
	 */
	public UpdateInfo getUpDateInfo() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Constants.BASE_URL + "/Update/UpdateInfo.json").openConnection();
		// Ten seconds each for connecting and for every read; a timeout reaches the caller as an
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("version info: HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8. Gson returns null for an empty body, and the next
			// check turns that into an IOException.
			UpdateInfo info = new Gson().fromJson(out.toString("UTF-8"), UpdateInfo.class);
			if (info == null || info.getVersion() == null) {
				throw new IOException("version info: no version");
			}
			return info;
		} finally {
			// Runs on success and after every exception, including the two thrown above.
			conn.disconnect();
		}
	}
}
