package app.common;

import android.annotation.SuppressLint;

import app.scan.MessageDialogFragment;

/**
 * Progress shown while the perspective crop runs.
 */
@SuppressLint("ValidFragment")
public class ProgressDialogFragment extends MessageDialogFragment {

    public ProgressDialogFragment(String message) {
        super(message);
    }

    public ProgressDialogFragment() {
    }
}
