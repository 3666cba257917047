package telderia.com.hzyy.uitl;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

//윈도우 창에 간단한 메시지출력하기
/**
 * 컬스톰 토스트 사용하기
 */
public class ToastUtil {
	/**
	 * 기정 토스트
	 * @param context
	 * @param text 표시할 텍스트
	 */
	public static void showLongToast(Context context, String text) {
		// A null context or null or empty text shows nothing.
		if (context != null && text != null && text.length() > 0) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 기정토스트
	 * @param context
	 * @param text 표시할 텍스트
	 */
	public static void showShortToast(Context context, String text) {
		if (context != null && text != null && text.length() > 0) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 컬스톰 토스트
	 * @param context
	 * @param text 표시할 텍스트
	 * @param bgres 배경그림 아이디
	 * @param duration 유지시간 0:짧은시간유지 1:길게유지
	 */
	public static void showCustomToast(Context context, String text,
			int bgres, int duration) {
		// Has no null or empty checks. Only the short and long wrappers filter input, and a null
		// context throws here.
		TextView textv = new TextView(context);
		textv.setText(text);
		textv.setBackgroundResource(bgres);
		textv.setTextColor(context.getResources().getColor(
				android.R.color.white));
		textv.setGravity(Gravity.CENTER);
		// Padding of 10 on each side goes through CommonUtils.dip2px.
		textv.setPadding(CommonUtils.dip2px(context, 10),
				CommonUtils.dip2px(context, 10),
				CommonUtils.dip2px(context, 10), 
				CommonUtils.dip2px(context, 10));
		Toast toast = new Toast(context);
		// duration should be Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1), as the doc comment
		// says.
		toast.setDuration(duration);
		toast.setView(textv);
		toast.show();
	}

	/**
	 * 짧은시간 유지되는 컬스톰 토스트
	 * @param context
	 * @param text 표시할 텍스트
	 * @param bgres  텍스트배경그림아이디
	 */
	public static void showShortCustomToast(Context context, String text,
			int bgres) {
		if (context != null && text != null && text.length() > 0) {
			showCustomToast(context, text, bgres, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 긴시간 유지되는 컬스톰 토스트
	 * @param context
	 * @param text 표시할 텍스트
	 * @param bgres 텍스트 배경 아이디
	 */
	public static void showLongCustomToast(Context context, String text,
			int bgres) {
		if (context != null && text != null && text.length() > 0) {
			showCustomToast(context, text, bgres, Toast.LENGTH_LONG);
		}
	}
}
