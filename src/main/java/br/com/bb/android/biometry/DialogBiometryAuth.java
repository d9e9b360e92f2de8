/*
 * Shows a fingerprint prompt as a dialog fragment and reports the outcome to the host activity,
 * which must implement TouchIdAuthenticationCallback. onCreateView inflates the layout, casts the
 * activity to that callback, finds the status views and at once starts authentication through the
 * Biometry chosen by BiometryStrategy. Results come back in done, which updates the status text
 * and icon and forwards success or failure. Both buttons set mClosedByUser before closing, so any
 * result arriving afterwards is dropped.
 */
package br.com.bb.android.biometry;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.biometry.callback.TouchIdAuthenticationCallback;
import br.com.bb.android.biometry.controller.AuthenticateCallback;
import br.com.bb.android.biometry.controller.Biometry;
import br.com.bb.android.biometry.controller.BiometryStrategy;
import br.com.bb.android.biometry.controller.EnumAuthenticateBiometryStatus;

public class DialogBiometryAuth extends DialogFragment {

	/**
	 * Time in milliseconds before a failed-scan icon and message go back to the prompt state, here
	 * 1600 ms.
	 */
	private static final long ERROR_TIMEOUT_MILLIS = 1600;

	private Button mCancelButton;

	private Button mConfirmButton;

	private ImageView mIvTouchIdImageStatus;

	private TextView mTvTouchIdStatus;

	private TouchIdAuthenticationCallback confirmCallback;

	/**
	 * Set by either button before dismiss and reset to false each time authenticateBiometry
	 * starts; done returns early while it is true.
	 */
	private boolean mClosedByUser;

	/**
	 * Posted after a failed match to restore the default prompt text and fingerprint icon.
	 */
	private Runnable mResetErrorTextRunnable = new Runnable() {
		@Override
		public void run() {
			mTvTouchIdStatus.setText(R.string.msg_auth_fingerprint);
			mIvTouchIdImageStatus.setImageResource(R.drawable.ic_fp_40px);
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes, so the callback fields and
		// mClosedByUser survive a rotation.
		setRetainInstance(true);
		// 0 is DialogFragment.STYLE_NORMAL; only the theme is changed.
		int style = 0;
		int theme = android.R.style.Theme_Material_Light_Dialog;

		setStyle(style, theme);
	}

	@Nullable
	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public View onCreateView(@Nullable LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		// A stray touch outside the dialog cannot close it, so it ends through a button or an
		// authentication result.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.fingerprint_auth_dialog, container, false);

		// Throws ClassCastException when the host activity does not implement
		// TouchIdAuthenticationCallback.
		confirmCallback = (TouchIdAuthenticationCallback) getActivity();

		mTvTouchIdStatus = (TextView) v.findViewById(R.id.fingerprint_status);

		mIvTouchIdImageStatus = (ImageView) v.findViewById(R.id.fingerprint_icon);

		// Runs after the status views are found, because done writes to mTvTouchIdStatus and
		// mIvTouchIdImageStatus.
		authenticateBiometry();

		mCancelButton = (Button) v.findViewById(R.id.cancel_button);
		mCancelButton = (Button) v.findViewById(R.id.cancel_button);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mClosedByUser = true;
				dismiss();
			}
		});

		mConfirmButton = (Button) v.findViewById(R.id.confirm_button);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sets the flag first so a scan result arriving after the switch to password login
				// is ignored.
				mClosedByUser = true;
				confirmCallback.usePassword();
				dismiss();
			}
		});


		return v;
	}

	/**
	 * Initialize Biometry component
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void authenticateBiometry() {

		mClosedByUser = false;
		try {

			// getBiometry returns null when neither fingerprint path is available; the exception
			// from calling authenticate on it is caught below and its message shown in a toast.
			Biometry biometry = BiometryStrategy.getInstance().getBiometry(getContext());
			AuthenticateCallback authenticateCallbackSpass = new AuthenticateCallback() {
				@Override
				public void done(EnumAuthenticateBiometryStatus enumAuthenticateBiometryStatus) {
					if (mClosedByUser) {
						return;
					}
					switch (enumAuthenticateBiometryStatus) {

						// The dialog is dismissed before the activity is told of the success.
						case STATUS_AUTHENTIFICATION_SUCCESS:
							mTvTouchIdStatus.setText("Autenticado");
							mIvTouchIdImageStatus.setImageResource(R.drawable.ic_fingerprint_success);
							dismiss();
							confirmCallback.onBiometryAuthentication(true);
							break;

						// The dialog stays open for another try; the activity is told of each
						// failed attempt, and the icon and text reset after the timeout.
						case STATUS_AUTHENTIFICATION_FAILED:
							mIvTouchIdImageStatus.setImageResource(R.drawable.ic_fingerprint_error);
							mTvTouchIdStatus.setText("Falhou");
							mIvTouchIdImageStatus.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
							confirmCallback.onBiometryAuthentication(false);
							break;

						// Only the text changes; STATUS_USER_CANCELLED, STATUS_QUALITY_FAILED and
						// STATUS_HELP fall to default and leave the dialog as it is.
						case STATUS_USER_TIMEOUT:
							mTvTouchIdStatus.setText("Timeout");
							break;

						default:
					}
				}
			};

			biometry.authenticate(authenticateCallbackSpass);
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


}
