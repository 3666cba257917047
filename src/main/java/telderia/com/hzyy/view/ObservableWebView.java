package telderia.com.hzyy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the report detail's no-access popup.
 */
public class ObservableWebView extends WebView {

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
