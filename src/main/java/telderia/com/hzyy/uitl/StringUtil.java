package telderia.com.hzyy.uitl;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers of the lists and screens.
 */
public class StringUtil {
	/**
	 * Replaces every flag in str with replacement, e.g. ("", "a<em>b", "<em>") gives "ab".
	 */
	public static String StringToStringAtStringFlag(String replacement, String str, String flag) {
		if (str == null) {
			return "";
		}
		return str.replace(flag, replacement);
	}

	/** Splits on "|": "a.pdf|b.doc|" gives {"a.pdf", "b.doc"}. */
	public static String[] convertStrToArray(String str) {
		return split(str, "\\|");
	}

	/** Splits a contact field on "," or "，" (also ";" or "；"): "025-8888-1,QQ123" gives {"025-8888-1", "QQ123"}. */
	public static String[] convertStrToArray1(String str) {
		return split(str, "[,，;；]");
	}

	/** Splits on "@|@". */
	public static String[] convertStrToArray2(String str) {
		return split(str, "@\\|@");
	}

	private static String[] split(String str, String regex) {
		if (str == null) {
			return new String[0];
		}
		return str.split(regex);
	}

	/**
	 * Full-width characters to their half-width forms ("ＡＢ１　" gives "AB1 ").
	 */
	public static String fullToHalf(String str) {
		if (str == null) {
			return "";
		}
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * MD5 hex of key, usable as a file name.
	 */
	public static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(String.valueOf(key).hashCode());
		}
	}

	/** Whether str is all digits (and not empty). */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * Shows text with a red "NEW" mark after it, for items of today not yet read.
	 */
	public static void setNew(Context context, TextView textView, String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		int start = sb.length();
		sb.append(" NEW");
		sb.setSpan(new ForegroundColorSpan(Color.RED), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new RelativeSizeSpan(0.7f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}
}
