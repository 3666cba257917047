/*
 * Keeps one app dialog at a time in the static currentDialog. Every show method first calls
 * dismiss() to close and clear the previous dialog. It then builds a MyDialog from a layout and
 * sizes it to a fraction of the screen's shorter side before showing it. Button handlers close the
 * dialog before running the caller's listener. setMessage and setProgress act on whichever dialog
 * is current, so they must be called after the matching show method.
 */
package telderia.com.hzyy.uitl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.view.LinearPrograssView;
import telderia.com.hzyy.view.MyDialog;

public class ProgressDialogUtil {
	/**
	 * Null when no dialog is tracked. Every show method overwrites it, and dismiss() resets it.
	 */
	private static Dialog currentDialog;

	public static Dialog show(Context context, String msg, boolean cancelable) {
		// Dismissing before reassigning the field means the old dialog's dismiss listener later
		// finds a different currentDialog and leaves it untouched.
		dismiss();
		currentDialog = new MyDialog(context, R.style.dialog);
		currentDialog.setContentView(R.layout.dialog_layout);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		// Using the shorter side gives the same width in both orientations: a 1080x1920 screen and
		// a 1920x1080 screen both use w = 1080, so the width is 648.
		if (w >= h)
			w = h;
		lp.width = (int) (0.6 * w);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Must run after setContentView and the assignment above, because setMessage looks up
		// tvLoad through currentDialog.
		setMessage(msg);
		currentDialog.setCancelable(cancelable);
		// Cancel and dismiss both route to dismiss(), so currentDialog is cleared however the
		// dialog closes. The listeners run later, from a message, so they act only while this
		// dialog is still the current one and leave a dialog opened since then alone.
		currentDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (currentDialog == dialog)
					ProgressDialogUtil.dismiss();
			}
		});
		currentDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (currentDialog == dialog)
					ProgressDialogUtil.dismiss();
			}
		});
		currentDialog.show();
		return currentDialog;
	}

	/**
	 * Sets no cancel flag and no listeners, so if it is closed other than through dismiss(), the
	 * field keeps pointing at a closed dialog. The next dismiss() copes with that through its
	 * isShowing check.
	 */
	public static Dialog show1(Context context) {
		dismiss();
		currentDialog = new MyDialog(context, R.style.dialog);
		currentDialog.setContentView(R.layout.dialog_layout1);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		if (w >= h)
			w = h;
		lp.width = (int) (0.6 * w);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		currentDialog.show();
		return currentDialog;
	}

	/**
	 * Acts only when the current dialog is a MyDialog. A null or empty msg keeps the text from the
	 * layout.
	 */
	public static void setMessage(String msg) {
		if (currentDialog != null && currentDialog instanceof MyDialog) {
			final TextView msgTxtv = (TextView) currentDialog
					.findViewById(R.id.tvLoad);
			if (!TextUtils.isEmpty(msg) && msgTxtv != null) {
				msgTxtv.setText(msg);
			}
			ViewTreeObserver observer = msgTxtv.getViewTreeObserver();
			// The listener is attached even when msg is empty. It rewrites the text with
			// Tool.autoSplitText on every layout pass, and each setMessage call adds another
			// listener.
			observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					String txt = Tool.autoSplitText(msgTxtv);
					msgTxtv.setText(txt);
				}
			});
		}
	}

	public static void showPrograssDialog(Context context, boolean cancelable) {
		// Uses 100 as the maximum, so setProgress values are read against 0 to 100.
		showPrograssDialog(context, cancelable, 100);
	}

	public static void showPrograssDialog(Context context, boolean cancelable,
			int maxProgress) {
		dismiss();
		currentDialog = new MyDialog(context, R.style.dialog);
		currentDialog.setContentView(R.layout.dialog_prograss_layout);
		LinearPrograssView prograssView = (LinearPrograssView) currentDialog
				.findViewById(R.id.dialog_prograss);
		// Sets the maximum before the dialog is shown, so later setProgress calls are read against
		// it.
		prograssView.setMax(maxProgress);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		if (w >= h)
			w = h;
		lp.width = (int) (0.6 * w);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Passing null keeps the layout's text but still installs the layout listener from
		// setMessage.
		setMessage(null);
		currentDialog.setCancelable(cancelable);
		currentDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (currentDialog == dialog)
					ProgressDialogUtil.dismiss();
			}
		});
		currentDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (currentDialog == dialog)
					ProgressDialogUtil.dismiss();
			}
		});
		currentDialog.show();
	}

	/**
	 * Does nothing when no dialog is current or its layout has no dialog_prograss view, so it is
	 * harmless to call after dismissal.
	 */
	public static void setProgress(int progress) {
		if (currentDialog != null && currentDialog instanceof MyDialog) {
			LinearPrograssView prograssView = (LinearPrograssView) currentDialog
					.findViewById(R.id.dialog_prograss);
			if (prograssView != null) {
				prograssView.setProgress(progress);
			}
		}
	}

	/**
	 * Uses 0.75 of the shorter screen side, e.g. 810 for a 1080x1920 screen. An empty or null
	 * button label hides that button.
	 */
	public static Dialog showAlertDialog(Context context, String title,
			String msg, String leftText, String rightText,
			final OnClickListener leftClick, final OnClickListener rightClick) {
		dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.dialog_alert_layout);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		if (w >= h)
			w = h;
		lp.width = (int) (0.75 * w);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(true);
		// The message goes into the tvLoad view of dialog_alert_layout through setMessage, which
		// is why currentDialog is assigned first.
		setMessage(msg);
		TextView titleTxtv = (TextView) currentDialog
				.findViewById(R.id.alertdialog_title);
		titleTxtv.setText(title);
		final Button leftBtn = (Button) currentDialog
				.findViewById(R.id.alertdialog_leftbtn);
		final Button rightBtn = (Button) currentDialog
				.findViewById(R.id.alertdialog_rightbtn);
		if (!TextUtils.isEmpty(leftText)) {
			leftBtn.setText(leftText);
			leftBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the dialog before calling the listener, so a listener that opens a
					// new dialog finds this one no longer showing when dismiss() runs.
					ProgressDialogUtil.currentDialog.dismiss();
					if (leftClick != null)
						leftClick.onClick(leftBtn);
				}
			});
		} else {
			leftBtn.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rightText)) {
			rightBtn.setText(rightText);
			rightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (rightClick != null)
						rightClick.onClick(rightBtn);
				}
			});
		} else {
			rightBtn.setVisibility(View.GONE);
		}
		currentDialog.show();
		return currentDialog;
	}

	/**
	 * Unlike showAlertDialog, the width wraps its content and the dialog cannot be cancelled by
	 * the back key or an outside touch, so only a button closes it.
	 */
	public static Dialog showReciverAlertDialog(Context context, String title,
			String msg, String leftText, String rightText,
			final OnClickListener leftClick, final OnClickListener rightClick) {
		dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.dialog_alert_layout);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(false);
		currentDialog.setCanceledOnTouchOutside(false);
		setMessage(msg);
		TextView titleTxtv = (TextView) currentDialog
				.findViewById(R.id.alertdialog_title);
		titleTxtv.setText(title);
		final Button leftBtn = (Button) currentDialog
				.findViewById(R.id.alertdialog_leftbtn);
		final Button rightBtn = (Button) currentDialog
				.findViewById(R.id.alertdialog_rightbtn);
		if (!TextUtils.isEmpty(leftText)) {
			leftBtn.setText(leftText);
			leftBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (leftClick != null)
						leftClick.onClick(leftBtn);
				}
			});
		} else {
			leftBtn.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rightText)) {
			rightBtn.setText(rightText);
			rightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (rightClick != null)
						rightClick.onClick(rightBtn);
				}
			});
		} else {
			rightBtn.setVisibility(View.GONE);
		}
		// The window type is set before show(), as it must be for a system-alert window. Showing
		// this type requires the overlay permission on Android.
		currentDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		currentDialog.show();
		return currentDialog;
	}

	/**
	 * Both buttons are always wired and visible. The title goes into dialog_result0, and the
	 * dialog can be closed only through a button.
	 */
	public static Dialog showAlertDialogThree(Context context, String title, 
			final OnClickListener leftClick, final OnClickListener rightClick) {
		dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.my_dialog);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		if (w >= h)
			w = h;
		lp.width = (int) (0.75 * w);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(false);
		TextView titleTxtv = (TextView) currentDialog
				.findViewById(R.id.dialog_result0);
		titleTxtv.setText(title);
		final Button leftBtn = (Button) currentDialog
				.findViewById(R.id.dialog_enter);
		final Button rightBtn = (Button) currentDialog
				.findViewById(R.id.dialog_cancel);
				leftBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (leftClick != null)
						leftClick.onClick(leftBtn);
				}
			});
		
				rightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (rightClick != null)
						rightClick.onClick(leftBtn);
				}
			});
		currentDialog.show();
		return currentDialog;
	}
	
		/**
		 * Has a single confirm button, which closes the dialog and then runs leftClick, and the
		 * dialog cannot be cancelled.
		 */
		public static Dialog showAlertDialogFour(Context context, String title, 
				final OnClickListener leftClick) {
			dismiss();
			currentDialog = new MyDialog(context, R.style.update_dialog);
			currentDialog.setContentView(R.layout.prompt_dialog);
			Window window = currentDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			int w = DeviceUtil.getWindowW(context);
			int h = DeviceUtil.getWindowH(context);
			if (w >= h)
				w = h;
			lp.width = (int) (0.75 * w);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			currentDialog.setCancelable(false);
			TextView titleTxtv = (TextView) currentDialog
					.findViewById(R.id.dialog_result0);
			titleTxtv.setText(title);
			final Button leftBtn = (Button) currentDialog
					.findViewById(R.id.dialog_enter);

					leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProgressDialogUtil.currentDialog.dismiss();
						if (leftClick != null)
							leftClick.onClick(leftBtn);
					}
				});
	
			currentDialog.show();
			return currentDialog;
		}
		

			
		/**
		 * Follows the same two-button pattern as showAlertDialogThree on change_phone_dialog. The
		 * title argument is not placed in any view.
		 */
		public static Dialog showChangePhone(Context context, String title,
				final OnClickListener leftClick, final OnClickListener rightClick) {
			dismiss();
			currentDialog = new MyDialog(context, R.style.update_dialog);
			currentDialog.setContentView(R.layout.change_phone_dialog);
			Window window = currentDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			int w = DeviceUtil.getWindowW(context);
			int h = DeviceUtil.getWindowH(context);
			if (w >= h)
				w = h;
			lp.width = (int) (0.75 * w);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			currentDialog.setCancelable(false);
			EditText phoneEt=(EditText) currentDialog.findViewById(R.id.phone_et);
			EditText codeEt=(EditText) currentDialog.findViewById(R.id.code_et);
			final Button leftBtn = (Button) currentDialog
					.findViewById(R.id.dialog_enter);
			final Button rightBtn = (Button) currentDialog
					.findViewById(R.id.dialog_cancel);
					leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProgressDialogUtil.currentDialog.dismiss();
						if (leftClick != null)
							leftClick.onClick(leftBtn);
					}
				});
			
					rightBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProgressDialogUtil.currentDialog.dismiss();
						if (rightClick != null)
							rightClick.onClick(leftBtn);
					}
				});
			currentDialog.show();
			return currentDialog;
		}
		/**
		 * Same pattern as showChangePhone, but on change_email_dialog with email and code fields.
		 */
		public static Dialog showChangeEmail(Context context, String title,
				final OnClickListener leftClick, final OnClickListener rightClick) {
			dismiss();
			currentDialog = new MyDialog(context, R.style.update_dialog);
			currentDialog.setContentView(R.layout.change_email_dialog);
			Window window = currentDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			int w = DeviceUtil.getWindowW(context);
			int h = DeviceUtil.getWindowH(context);
			if (w >= h)
				w = h;
			lp.width = (int) (0.75 * w);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			currentDialog.setCancelable(false);
			EditText emailEt= (EditText) currentDialog.findViewById(R.id.email_et);
			EditText codeEt=(EditText) currentDialog.findViewById(R.id.code_et);
			final Button leftBtn = (Button) currentDialog
					.findViewById(R.id.dialog_enter);
			final Button rightBtn = (Button) currentDialog
					.findViewById(R.id.dialog_cancel);
					leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProgressDialogUtil.currentDialog.dismiss();
						if (leftClick != null)
							leftClick.onClick(leftBtn);
					}
				});
			
					rightBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProgressDialogUtil.currentDialog.dismiss();
						if (rightClick != null)
							rightClick.onClick(leftBtn);
					}
				});
			currentDialog.show();
			return currentDialog;
		}
		
	/**
	 * Same pattern, on change_namec_dialog with a single name field.
	 */
	public static Dialog showChangeNamec(Context context, String title,
			final OnClickListener leftClick, final OnClickListener rightClick) {
		dismiss();
		currentDialog = new MyDialog(context, R.style.update_dialog);
		currentDialog.setContentView(R.layout.change_namec_dialog);
		Window window = currentDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = DeviceUtil.getWindowW(context);
		int h = DeviceUtil.getWindowH(context);
		if (w >= h)
			w = h;
		lp.width = (int) (0.75 * w);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		currentDialog.setCancelable(false);
		EditText nameEt= (EditText) currentDialog.findViewById(R.id.name_et);
		final Button leftBtn = (Button) currentDialog
				.findViewById(R.id.dialog_enter);
		final Button rightBtn = (Button) currentDialog
				.findViewById(R.id.dialog_cancel);
				leftBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (leftClick != null)
						leftClick.onClick(leftBtn);
				}
			});
		
				rightBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgressDialogUtil.currentDialog.dismiss();
					if (rightClick != null)
						rightClick.onClick(leftBtn);
				}
			});
		currentDialog.show();
		return currentDialog;
	}
	
	/**
	 * Safe to call at any time: it closes the dialog only when it is showing and ignores any
	 * exception from that call.
	 */
	public static void dismiss() {
		if (currentDialog != null) {
			if (currentDialog.isShowing()) {
				try {
					currentDialog.dismiss();
				} catch (Exception e) {

				}

			}
			// Cleared even when the dialog had already closed, so the next show starts from an
			// empty state.
			currentDialog = null;
		}
	}
}
