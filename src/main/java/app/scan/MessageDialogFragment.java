/*
 * Shows a modal, indeterminate progress dialog with a fixed message that the user cannot close by
 * touching outside, by cancelling or with the back key. Only the code that showed it can dismiss
 * it.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import app.http2.ViewHelper;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Set only by the one-argument constructor and read when the dialog is built.
     */
    public String message;

    @SuppressLint("ValidFragment")
    public MessageDialogFragment(String message) {
        this.message = message;
    }

    /**
     * No-argument constructor, which the framework uses when it recreates the fragment.
     */
    public MessageDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setMessage(this.message);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Consumes the back key so it cannot close the dialog; other keys get their normal
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return progress;
    }

    @Override
    public void onStart() {
        ViewHelper.onFragmentStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.onFragmentStop(this);
        super.onStop();
    }
}
