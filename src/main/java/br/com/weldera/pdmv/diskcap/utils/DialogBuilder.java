/*
 * Builds Android dialogs from the Context given at construction, taking string resource ids for
 * the title and the message. A value of 0 means "leave unset", which works because Android
 * resource ids are never 0. Each method returns the dialog without showing it, so the caller must
 * call show().
 */
package br.com.weldera.pdmv.diskcap.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.com.weldera.pdmv.diskcap.R;

public class DialogBuilder {
	private Context context;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Uses the horizontal bar style, so the caller is expected to call setProgress or setMax for
	 * the bar to move.
	 */
	public ProgressDialog getProgressDialog(int title, int message, boolean cancelable, boolean canceledOnTouchOutside) {
		ProgressDialog progress = new ProgressDialog(context);
		if (title != 0) {
			progress.setTitle(title);
		}
		if (message != 0) {
			// The message id is resolved into a string through the context before it is set.
			progress.setMessage(context.getString(message));
		}
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCanceledOnTouchOutside(canceledOnTouchOutside);
		progress.setCancelable(cancelable);
		return progress;
	}

	/**
	 * Same as getProgressDialog but keeps ProgressDialog's default spinner style, which suits work
	 * whose length is unknown.
	 */
	public ProgressDialog getProcessDialog(int title, int message, boolean cancelable, boolean canceledOnTouchOutside) {
		ProgressDialog process = new ProgressDialog(context);
		if (title != 0) {
			process.setTitle(title);
		}
		if (message != 0) {
			process.setMessage(context.getString(message));
		}
		process.setCanceledOnTouchOutside(canceledOnTouchOutside);
		process.setCancelable(cancelable);
		return process;
	}

	public AlertDialog getAlertDialog(int title, int message, boolean cancelable, boolean canceledOnTouchOutside) {
		// No buttons are added here, so unless the caller adds one, the user can dismiss this
		// dialog only when it is cancelable.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		if (title != 0) {
			dialog.setTitle(title);
		}
		if (message != 0) {
			dialog.setMessage(context.getString(message));
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	/**
	 * Yes/no dialog. The positive button is labelled R.string.sim and the negative button
	 * R.string.nao. Passing a null listener still shows the button, and a click on it just
	 * dismisses the dialog.
	 */
	public AlertDialog getAlertDialog(int title, int message, DialogInterface.OnClickListener positiveButton, DialogInterface.OnClickListener negativeButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != 0) {
			builder.setTitle(title);
		}
		if (message != 0) {
			builder.setMessage(message);
		}
		builder.setPositiveButton(R.string.sim, positiveButton);
		builder.setNegativeButton(R.string.nao, negativeButton);
		AlertDialog dialog = builder.create();

		return dialog;
	}
}
