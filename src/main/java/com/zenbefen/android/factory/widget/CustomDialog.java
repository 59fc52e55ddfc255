package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenbefen.android.factory.compwidget.R;

/**
 * A dialog around a given view. The showOf... forms show it as a progress box in the middle, as an
 * input bar at the bottom, or as the caller placed its window.
 */
public class CustomDialog {
	private Dialog dialog;

	public CustomDialog(Context context, View view) {
		this(context, view, R.style.myDialogTheme);
	}

	public CustomDialog(Context context, View view, int style) {
		dialog = new Dialog(context, style);
		dialog.setContentView(view);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/** The comment input bar along the bottom, full width. */
	public void showOfCommentPopDialogView() {
		show(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, true);
	}

	/** A progress box in the middle that a tap outside does not close. */
	public void showOfProgressView() {
		show(Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, false);
	}

	private void show(int gravity, int width, boolean cancelOutside) {
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(cancelOutside);
		dialog.show();
	}

	public static void dissmissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
