package br.com.bb.android.api.gui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a request or a long task runs. Callers show it with {@link #TAG} so
 * any of them can find it again in the fragment manager and dismiss it.
 */
public class LoadingDialogFragment extends DialogFragment {

	public static final String TAG = "LoadingDialogFragment";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(getActivity()));
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
