package br.com.bb.android.biometry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;


/**
 * Tells the user how signing in with the fingerprint works; it only closes.
 */
public class DialogBiometryInfo extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_fp_40px)
				.setMessage(R.string.msg_biometry_info)
				.setPositiveButton(R.string.app_ok, null)
				.create();
	}
}
