package telderia.com.hzyy.uitl;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Toasts, input checks and text layout helpers.
 */
public class Tool {
	public static void initToast(Context context, String text) {
		ToastUtil.showShortToast(context, text);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * The fixed-line numbers in text, with area code and optional extension: "客服电话:025-88888888-801"
	 * gives ["025-88888888-801"].
	 */
	public static ArrayList<String> getFixedNumber(String text) {
		ArrayList<String> list = new ArrayList<String>();
		if (text == null) {
			return list;
		}
		Matcher m = Pattern.compile("0\\d{2,3}-\\d{7,8}(-\\d{1,6})?").matcher(text);
		while (m.find()) {
			list.add(m.group());
		}
		return list;
	}

	/**
	 * The text of textView with line breaks put where its lines wrap, so each line fits the view's
	 * width; the text as it is while the view has no width yet.
	 */
	public static String autoSplitText(TextView textView) {
		String rawText = textView.getText().toString();
		Paint paint = textView.getPaint();
		float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (width <= 0) {
			return rawText;
		}
		String[] lines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			if (paint.measureText(line) <= width) {
				sb.append(line);
			} else {
				float lineWidth = 0;
				for (int i = 0; i < line.length(); i++) {
					char ch = line.charAt(i);
					lineWidth += paint.measureText(String.valueOf(ch));
					if (lineWidth <= width) {
						sb.append(ch);
					} else {
						sb.append("\n");
						lineWidth = paint.measureText(String.valueOf(ch));
						sb.append(ch);
					}
				}
			}
			sb.append("\n");
		}
		if (!rawText.endsWith("\n")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
