package br.com.bb.android.api.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialogs with a title, a message and one or two buttons, used to show errors and to ask
 * the user before going on.
 */
public class DialogErrorMessage {

	/**
	 * Shows the message with an OK button that only closes the dialog.
	 */
	public void showMessage(Context context, String title, String message) {
		showMessage(context, title, message, null);
	}

	/**
	 * Shows the message with an OK button that runs the listener (when not null) and closes the
	 * dialog.
	 */
	public void showMessage(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
		if (isFinishing(context)) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, okListener)
				.show();
	}

	/**
	 * Shows the message with OK and Cancel buttons, each running its listener.
	 */
	public void showMessageTwoButtons(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		if (isFinishing(context)) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.show();
	}

	/**
	 * A dialog cannot be attached to an activity that is closing.
	 */
	private boolean isFinishing(Context context) {
		return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
	}
}
