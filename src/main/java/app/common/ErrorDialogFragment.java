package app.common;

import android.annotation.SuppressLint;

import app.scan.AlertDialogFragment;

/**
 * Error message of the perspective crop screen.
 */
@SuppressLint("ValidFragment")
public class ErrorDialogFragment extends AlertDialogFragment {

    public ErrorDialogFragment(int titleRes, String message, String tag, boolean cancelable) {
        super(titleRes, message, tag, cancelable);
    }

    public ErrorDialogFragment() {
    }
}
