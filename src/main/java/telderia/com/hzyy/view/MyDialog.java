package telderia.com.hzyy.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialogs (ProgressDialogUtil and the profile's edit dialogs): a Dialog in the given
 * theme, whose content the caller sets.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
