/*
 * Returns a scanned barcode from the QR code reader to the login flow: updateContextActivity must
 * supply the reader activity first, then actionDone builds the reply and closes that activity.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivity;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.UtilLogin;
import br.com.bb.android.protocols.ReadBarcode;
import br.com.bb.android.saquemovel.SaqueMovelController;

public class OpenBarcodeFromLoginActionCallback implements ActionCallback<ReadBarcode, QrCodeFrameActivity> {

	private QrCodeFrameActivity mContext;
	
	@Override
	public void actionDone(AsyncResult<ReadBarcode> result) {
		// The intent is not started here; it is handed back as result data with code 156, targets
		// the login class chosen for this context, and carries the scanned value under the mobile
		// draw key.
		Intent i = new Intent(mContext.getApplicationContext(), UtilLogin.getLoginClass(mContext));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("br.com.bb.loginconteineractivity.sidefragment.controller", new SaqueMovelController());
		i.putExtra("show splash screen", false);
		i.putExtra(BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString(), result.getResult());
		mContext.setResult(156, i);
		mContext.finish();
		
	}

	@Override
	public void updateContextActivity(QrCodeFrameActivity activity) {
		mContext = activity;
	}
}
