package y2;

import android.annotation.SuppressLint;

import app.scan.AlertDialogFragment;

/**
 * Error message of the perspective flow; confirming it cancels the flow through the listener.
 */
@SuppressLint("ValidFragment")
public class ErrorDialog extends AlertDialogFragment {

    private CropHost listener;

    public ErrorDialog(int titleRes, String message, String tag, boolean cancelable) {
        super(titleRes, message, tag, cancelable);
    }

    public ErrorDialog() {
    }

    public void setListener(CropHost listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
