/*
 * Sends HTTP POST requests and returns the response body as a string. getContextPost form-encodes
 * a key/value map with Apache HttpClient and returns the body only on status 200, otherwise an
 * empty string. PostUrl uses HttpURLConnection and, for a non-empty body, unwraps the value after
 * "param=", passes it through EncryptAsDoNet.decode, appends both stored member ids, and
 * re-encrypts and re-wraps it. After reading the reply, PostUrl decodes it, checks the JSON
 * resultText and broadcasts TOKEN_INVALID_BROADCAST on a token failure, but returns the raw reply.
 */
package telderia.com.hzyy.uitl;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.MyApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求
 * 
 */
public class HttpClient {
	private static final String TAG = "HttpClient";
	public static final String TOKEN_INVALID_BROADCAST="com.hzw.hzyy.token.login";
	public static final String CHANGE_LOGIN_BROADCAST="com.hzw.hzyy.change.login";
	/**
	 * Builds the body that PostUrl later unwraps by cutting at the first "=", so "abc" becomes
	 * "param=abc".
	 */
	public static String generateBaseData(String json) {
		return "param=" + json;
	}

	public static String getContextPost(String urlStr, HashMap<String, String> data, String encode)
			throws Exception {
		// 创建默认的httpClient实例.
		CloseableHttpClient httpclient = HttpClientBuilder.create().build();
		// 创建httppost
		HttpPost hp = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);

		// A null map leaves params empty, so an empty form body is still posted.
		if (data != null && data.keySet() != null) {
			for (String key : data.keySet()) {
				params.add(new BasicNameValuePair(key, data.get(key)));
			}
		}
		// 构造一个form表单式的实体
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, encode);
		// 将请求实体设置到httppost对象中
		hp.setEntity(entity);

		HttpResponse response = null;

		// 执行
		response = httpclient.execute(hp);
		// body是用来接收返回过来的数据的
		String body = "";

		// Any status other than 200, or a missing entity, yields "" instead of throwing, so
		// callers cannot tell an empty reply from a failed one.
		if (response != null && response.getEntity() != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			body = EntityUtils.toString(response.getEntity(), encode);
		}
		return body;

	}

	/**
	 * IO and URL errors are only printed, so on failure the collected reply is empty and "" is
	 * returned.
	 */
	public static String PostUrl(String urlstr, String data, String encode) {
		StringBuffer out = new StringBuffer();
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Charset", encode);
			if(data != null && !data.equals("")){
				//将登录标示贴在参数后面
			String newData=data.substring(data.indexOf("=")+1, data.length());
			newData=	EncryptAsDoNet.decode(newData.substring(0,newData.lastIndexOf("&")));			
			// Missing preferences contribute empty ids, so "@|@member1id=" still appears in the
			// payload.
			data=newData+"@|@member1id="+MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID, "")+
					"@|@member2id="+MyApplication.getSharePre().getString(ApplicationGlobal.MEMBERID2, "");
			// Apptype is appended after encryption, so it travels outside the encrypted value.
			data=generateBaseData(EncryptAsDoNet.encryptAsDoNet(data))+ApplicationGlobal.Apptype;
			}
			

			// An empty string skips the rewrite above and writes zero bytes here; only null sends
			// no body at all.
			if (data != null) {
				DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
				// getBytes() uses the platform default charset, not the encode argument, which
				// only decodes the reply.
				dos.write(data.getBytes());
				dos.flush();
				dos.close();
			}
			String readLine = null;
			BufferedReader responseReader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), encode));
			// readLine drops line breaks, so a multi-line reply is joined into one string.
			while ((readLine = responseReader.readLine()) != null) {
				out.append(readLine);
			}
			responseReader.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The decoded copy serves only the token check below; the caller receives the undecoded
		// text.
		String outStr =  EncryptAsDoNet.decode(out.toString());
		if(outStr!=null && outStr.length()>0){
			try {
				JSONObject jsonObject=new JSONObject(outStr);
				// getString throws JSONException when resultText is absent, and that exception is
				// caught and printed below.
				String resultText = jsonObject.getString("resultText");
				if(resultText.equals("token验证失败")){
					MyApplication.getAppInstance().sendBroadcast(new Intent(TOKEN_INVALID_BROADCAST));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		return out.toString();
	}

	private static Context context;

}
