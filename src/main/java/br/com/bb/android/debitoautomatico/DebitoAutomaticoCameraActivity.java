/*
 * Reads a QR code for the automatic-debit flow. onCreate sets the orientation, then initCameraView
 * inflates the layout, reads the TABLET extra and starts a BarcodeScanner limited to QRCODE inside
 * cameraContainer. The scanner reports to the callback from getActionCallBack. A decoded text
 * opens DebitoAutomaticoActivity with that text and the tablet flag, and any other result rescans.
 * Each onResume sends a tracking event for the reader screen.
 */
package br.com.bb.android.debitoautomatico;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import barcode2.BarcodeScanner;
import barcode2.BarcodeType;

import pilot.AppFeature;

import tracking.Tracker;
import tracking.TrackingEvent;
import tracking.TrackingScreen;

public class DebitoAutomaticoCameraActivity extends BaseExternalContainerFragmentActivity {
	
	/**
	 * Stays false unless initCameraView finds a true TABLET extra; it is forwarded to the next
	 * activity.
	 */
	private boolean tabletMode = false;
	
	private void startQrCodeReader(ViewGroup cameraContainer) {
		// A new scanner is built on each call, so every rescan after a failed read uses a fresh
		// instance.
		BarcodeScanner mBarcodeScanner = new BarcodeScanner();
		mBarcodeScanner.scan(new BarcodeType[] { BarcodeType.QRCODE }, getActionCallBack(), this, cameraContainer);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Smartphones get portrait and others landscape; initCameraView then switches to USER
		// orientation when the TABLET extra is true.
		if (AndroidUtil.isSmartphone(this)) {
			  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		initCameraView();
	}
	
	@Override
	protected AppFeature getPilotMode() {
		return null;
	}

	@Override
	protected void onAccountSelected(ClientAccount account) {

	}
	
	public void initCameraView() {
		setContentView(R.layout.activity_debito_automatico_camera);
		if(getIntent() != null && getIntent().getExtras() != null) {
			tabletMode = getIntent().getExtras().getBoolean("TABLET", false); 
		}
		if(tabletMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
		ViewGroup cameraViewGroup = (ViewGroup) findViewById(R.id.cameraContainer);
		startQrCodeReader(cameraViewGroup);
	}

	public ActionCallback<?, ?> getActionCallBack() {
		return new ActionCallback<String, Activity>() {

			@Override
			public void actionDone(AsyncResult<String> result) {
					// On error, the toast is shown and the scanner is started again once.
					if(result.containsError()) {
						Toast.makeText(DebitoAutomaticoCameraActivity.this, "Não foi possível decodificar o código", Toast.LENGTH_SHORT).show();
						startQrCodeReader((ViewGroup) findViewById(R.id.cameraContainer));
						return;
					}
					
					// A result without an error but with null text gets the same toast and a
					// rescan.
					if (result.getResult() == null) {
						Toast.makeText(DebitoAutomaticoCameraActivity.this, "Não foi possível decodificar o código", Toast.LENGTH_SHORT).show();
						startQrCodeReader((ViewGroup) findViewById(R.id.cameraContainer));
					}else {

						// This activity is not finished, so it stays on the back stack beneath the
						// debit screen.
						Intent intent = new Intent(DebitoAutomaticoCameraActivity.this,
								DebitoAutomaticoActivity.class);
						intent.putExtra("decoded_debito_automatico", result.getResult());
						intent.putExtra(PARAM_INTENT_TABLET, tabletMode);
						DebitoAutomaticoCameraActivity.this.startActivity(intent);

					}
			}

			@Override
			public void updateContextActivity(Activity context) {
				
			}

		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    Tracker.track(new TrackingEvent(TrackingScreen.AUTOMATIC_DEBIT_READER.toString()));
	}
	
}
