package app.scan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import logging.Logger;

/**
 * Message dialog with a title, a text and an OK button. The tag names the message in the log.
 */
public class AlertDialogFragment extends DialogFragment {

    private int titleRes;
    private String message;
    private String tag;

    /**
     * A fragment recreated by the system uses the empty constructor and shows no text.
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(int titleRes, String message, String tag, boolean cancelable) {
        this.titleRes = titleRes;
        this.message = message;
        this.tag = tag;
        setCancelable(cancelable);
    }

    public AlertDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (tag != null) {
            Logger.error(tag, String.valueOf(message));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onConfirm();
                    }
                });
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        return builder.create();
    }

    /**
     * Called after the OK button closes the dialog.
     */
    protected void onConfirm() {
    }
}
