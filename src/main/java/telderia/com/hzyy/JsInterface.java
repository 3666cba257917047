package telderia.com.hzyy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import telderia.com.hzyy.consts.Constants;

/**
 * The bridge that the web pages call as "AndroidWebView".
 */
public class JsInterface {
	private Context context;

	public JsInterface(Context context, WebView webView) {
		this.context = context;
	}

	/**
	 * Opens url in the browser; a relative path ("/Upload/a.pdf") is read from BASE_URL.
	 */
	@JavascriptInterface
	public void openBrowser(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.fullUrl(url)));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no browser on the device
		}
	}
}
