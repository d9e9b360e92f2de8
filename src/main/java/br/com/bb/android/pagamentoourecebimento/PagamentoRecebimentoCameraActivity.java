/*
 * Shows a QR-code camera screen that feeds scanned payment links into
 * PagamentoRecebimentoActivity. A shared-preference flag decides whether onCreate shows the intro
 * fragment or goes straight to setupScreen. initPagamentoRecebimento sets that flag and starts the
 * scanner. setupScreen inflates the layout, reads the tablet extra, wires a button that opens the
 * payment activity, and starts a QR-only scanner. The scanner's callback either passes the
 * resolved deep link on in the "decoded" extra or shows a toast and scans again. Camera-permission
 * results and onResume call setupScreen again once permission is held, otherwise a dialog leads to
 * app settings or a new request.
 */
package br.com.bb.android.pagamentoourecebimento;

import deeplink.DeepLinkParser;
import deeplink.DeepLinkResult;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import app.http2.ViewHelper;

import app.onboarding.AccountOpeningFragment;

import barcode2.BarcodeScanner;
import barcode2.BarcodeType;

import pilot.AppFeature;

public class PagamentoRecebimentoCameraActivity extends
		BaseExternalContainerFragmentActivity {

	// variavel para identificar se é tablet.
	private boolean isTablet = false;

	/**
	 * Positive action used when the system says no rationale should be shown, sending the user to
	 * this app's settings page.
	 */
	private final DialogInterface.OnClickListener settingsListener = this::openAppSettings;

	/**
	 * Its only effect is closing the dialog.
	 */
	private DialogInterface.OnClickListener cancelListener = PagamentoRecebimentoCameraActivity::doNothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Non-smartphones start in landscape; setupScreen may later release tablets flagged in the
		// intent to the user's orientation.
		if (!AndroidUtil.isSmartphone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// On first use the key may be absent and read as null, which counts as not initiated.
		Boolean receberInitiated = new SharedPreferenceUtils<>(
				Boolean.class).getObjectFromSharedPreference(this,
				"br.com.bb.PAGAR_RECEBER_INITIATED");

		if (receberInitiated != null && receberInitiated) {
			setupScreen();
		} else {
			showIntroFragment();
		}
	}

	private void showIntroFragment() {

		// The action bar may be missing, so it is hidden only when present.
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		getWindow().setStatusBarColor(Color.LTGRAY);
		addAdditionalFragment(new AccountOpeningFragment(),
				AccountOpeningFragment.logTag);
	}

	/**
	 * The View parameter lets this serve as the click listener; the tablet flag is forwarded to
	 * the next screen.
	 */
	private void openReceiveScreen(View v) {

		Intent intent = new Intent(this, PagamentoRecebimentoActivity.class);
		intent.putExtra(PARAM_INTENT_TABLET, isTablet);
		intent.putExtra("open receive screen", true);
		startActivity(intent);
	}

	private void openAppSettings(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
						"package", getPackageName(), null));
		// NEW_TASK makes the settings page open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private static void doNothing(DialogInterface dialog, int which) {

	}

	/**
	 * The dialog arguments are unused; reusing requestCode sends the result back to
	 * onRequestPermissionsResult with the same code.
	 */
	private void requestCameraPermission(int requestCode, DialogInterface dialog,
			int which) {
		PermissionUtils.requestPermissions(this, requestCode, "android.permission.CAMERA");
	}

	/**
	 * Can run more than once, for example from onCreate and again from onResume, each time
	 * inflating the layout again and starting a new scanner.
	 */
	public void setupScreen() {
		setContentView(R.layout.activity_pagamento_recebimento_camera);

		if (getIntent() != null && getIntent().getExtras() != null) {
			// Reads the "TABLET" extra with a default of false when it is absent.
			isTablet = getIntent().getExtras().getBoolean("TABLET", false);
		}

		if (isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}

		ViewHelper.setClickListener(findViewById(R.id.bb_code_camera_config),
				this::openReceiveScreen);

		startQrScanner((ViewGroup) findViewById(R.id.cameraContainer));
	}

	/**
	 * A new scanner is built on each call and limited to QR codes.
	 */
	private void startQrScanner(ViewGroup cameraContainer) {
		BarcodeScanner scanner = new BarcodeScanner();
		scanner.scan(new BarcodeType[] { BarcodeType.QRCODE },
				getActionCallBack(), this, cameraContainer);
	}

	public ActionCallback<?, ?> getActionCallBack() {
		return new ActionCallback<String, Activity>() {

			@Override
			public void updateContextActivity(Activity t) {

			}

			@Override
			public void actionDone(AsyncResult<String> result) {
				// On a scan error the scanner restarts so the user can try again without leaving
				// the screen.
				if (result.containsError()) {
					Toast.makeText(PagamentoRecebimentoCameraActivity.this,
							"Não foi possível decodificar o código",
							Toast.LENGTH_SHORT).show();
					startQrScanner((ViewGroup) findViewById(R.id.cameraContainer));
				} else {
					// The scanned text is parsed as a URI; a null result means the link was not
					// recognised and gets the same toast and rescan.
					DeepLinkResult decoded = DeepLinkParser.resolveDeepLink(
							PagamentoRecebimentoCameraActivity.this,
							Uri.parse(result.getResult()));
					if (decoded == null) {
						Toast.makeText(PagamentoRecebimentoCameraActivity.this,
								"Não foi possível decodificar o código",
								Toast.LENGTH_SHORT).show();
						startQrScanner((ViewGroup) findViewById(R.id.cameraContainer));
					} else {
						// PagamentoRecebimentoActivity detects this through hasDecodedData and
						// dispatches the link once an account is chosen.
						Intent intent = new Intent(PagamentoRecebimentoCameraActivity.this, PagamentoRecebimentoActivity.class);
						intent.putExtra("decoded", decoded);
						intent.putExtra(PARAM_INTENT_TABLET, isTablet);
						startActivity(intent);
					}
				}
			}
		};
	}

	@Override
	protected AppFeature getPilotMode() {
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// Only request codes 2 and 356 with a first grant reopen the screen; an empty result array
		// (an interrupted request) shows no dialog.
		if (((requestCode == 2) || (requestCode == 356))
				&& (grantResults.length > 0)
				&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			setupScreen();
		} else {
			// An empty result array returns without a dialog.
			if (permissions.length == 0) {
				return;
			}
			// With no rationale to show, OK opens app settings; otherwise OK asks for the camera
			// permission again.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					permissions[0])) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.app_permission_dialog_title)
						.setMessage(R.string.app_permission_camera_pagar_receber)
						.setCancelable(false)
						.setNegativeButton("Cancelar", cancelListener)
						.setPositiveButton("OK", settingsListener).create()
						.show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.app_permission_dialog_title)
						.setMessage(R.string.app_permission_camera_pagar_receber)
						.setCancelable(false)
						.setPositiveButton("OK",
								onUnderstandCameraPermission(requestCode))
						.setNegativeButton("Negar", cancelListener).create()
						.show();
			}
		}
	}

	/**
	 * Captures the request code so the retried request reports back under the same code.
	 */
	private final DialogInterface.OnClickListener onUnderstandCameraPermission(int requestCode) {

		return (dialog, which) -> requestCameraPermission(requestCode, dialog, which);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This also runs on every return from settings; the camera starts only once permission is
		// held and the intro has been completed.
		if (PermissionUtils.checkPermissions(this, "android.permission.CAMERA")  // Verificar se as permissões
				&& Boolean.TRUE.equals(new SharedPreferenceUtils<>(Boolean.class)
						.getObjectFromSharedPreference(this, "br.com.bb.PAGAR_RECEBER_INITIATED"))) {
			setupScreen();
		}
	}

	@Override
	protected void onAccountSelected(ClientAccount clientAccount) {

	}

	public void initPagamentoRecebimento(View view) {
		SharedPreferenceUtils<Boolean> sharedPreferenceUtils = new SharedPreferenceUtils<>(
				Boolean.class);
		// Once stored, later onCreate and onResume calls skip the intro and go to the scanner.
		sharedPreferenceUtils.saveOnSharedPreference(
				this, "br.com.bb.PAGAR_RECEBER_INITIATED", true);

		SharedPreferenceUtils<Boolean> sharedUpdateApps = new SharedPreferenceUtils<>(
				Boolean.class);
		// A second flag is stored here alongside the initiated flag; this activity never reads it.
		sharedUpdateApps.saveOnSharedPreference(
				this, "br.com.bb.UPDATE_APPS_CONTAINER", true);

		setupScreen();

	}
}
