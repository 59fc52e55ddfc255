package com.zenbefen.android.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A waiting dialog.
 */
public class MMProgress {
	/** Shows a spinner with the message msgRes; returns the shown dialog. */
	public static ProgressDialog showProgressDlg(Context context, String title, int msgRes, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		return ProgressDialog.show(context, title, context.getString(msgRes), indeterminate, cancelable, cancelListener);
	}
}
