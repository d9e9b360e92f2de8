/*
 * Reports a barcode read back to the activity that opened the transactional-area scanner. An error
 * sets result code 157, with a toast for a camera-start failure. A successful read sets code 156
 * with an intent that carries the read code, action and parameter name under BarcodeScanner's
 * keys. Each outcome is also reported through AndroidUtil.sendActionDone on a background thread.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.protocols.ReadBarcode;

import barcode2.BarcodeScanner;

public class OpenBarcodeFromTransactionalAreaActionCallback implements ActionCallback<ReadBarcode, Activity> {
	private static final String TAG = OpenBarcodeFromTransactionalAreaActionCallback.class.getSimpleName();

	private Activity mContext;

	public OpenBarcodeFromTransactionalAreaActionCallback(Activity context) {
		mContext = context;
	}

	private void sendActionDone(final String status, final String statusMessage) {
		// A new thread keeps the report off the caller's thread; mContext is read when the thread
		// runs, so a later updateContextActivity changes which activity is used.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.sendActionDone(TAG, "Barcode", status, statusMessage, mContext);
			}
		}).start();
	}

	@Override
	public void actionDone(AsyncResult<ReadBarcode> result) {

		if (result.containsError()) {
			if(result.getError().equals(AsyncError.COULD_NOT_INITIATE_CAMERA)) {
				Toast.makeText(mContext, mContext.getString(R.string.bbcode_could_not_instantiate_camera), Toast.LENGTH_SHORT).show();
			}
			mContext.setResult(157, new Intent());
			// The error's text becomes the status message of the failure report.
			sendActionDone("Failed", result.getError().toString());
			return;
		} else {
			// The success report is started before the result intent is built.
			sendActionDone("Success", "Success");
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra(BarcodeScanner.resultBarcodeKey, result.getResult().getReadCode());
		resultIntent.putExtra(BarcodeScanner.resultActionKey, result.getResult().getAction());
		resultIntent.putExtra(BarcodeScanner.resultParamNameKey, result.getResult().getParameterName());

		// Sets the result only; finishing the activity is left to the caller.
		mContext.setResult(156, resultIntent);
	}

	@Override
	public void updateContextActivity(Activity contextActivity) {
		this.mContext = contextActivity;
	}


}
