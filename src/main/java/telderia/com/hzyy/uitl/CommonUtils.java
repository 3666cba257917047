package telderia.com.hzyy.uitl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

import telderia.com.hzyy.consts.MyApplication;

/**
 * Helpers shared by the screens and adapters.
 */
public class CommonUtils {
	/**
	 * Toasts the failure text a thread put under "resultText", or dflt when there is none.
	 */
	public static void showErrMessageToast(Context context, Bundle bundle, String dflt) {
		Object text = bundle == null ? null : bundle.get("resultText");
		if (text instanceof String && ((String) text).length() > 0) {
			Tool.initToast(context, (String) text);
		} else {
			Tool.initToast(context, dflt);
		}
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@SuppressWarnings("deprecation")
	public static int getResColor(int resId) {
		return MyApplication.getAppInstance().getResources().getColor(resId);
	}

	/**
	 * Whether the activity in front (resumed) is of class cls.
	 */
	public static boolean isShowContextFront(Context context, Class<?> cls) {
		Activity front = MyApplication.getFrontActivity();
		return front != null && front.getClass() == cls;
	}

	/** Shakes the view sideways, e.g. an input left empty. */
	public static void setShakeAnimation(View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(1000);
		view.startAnimation(animation);
	}

	/**
	 * A new list of the rows of list followed by the rows of items (the next page); either may be
	 * null.
	 */
	public static <T> ArrayList<T> addToArrayList(List<T> items, List<T> list) {
		ArrayList<T> result = new ArrayList<T>();
		if (list != null) {
			result.addAll(list);
		}
		if (items != null) {
			result.addAll(items);
		}
		return result;
	}

	public static <T> List<T> addToArrayList2(List<T> items, List<T> list) {
		return addToArrayList(items, list);
	}
}
