/*
 * After a barcode read in QrCodeFrameActivity, opens PagamentoRecebimentoActivity with the read
 * result attached, clearing the activities above it in the task.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivity;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoActivity;
import br.com.bb.android.protocols.ReadBarcode;

import app.login2.BaseLoginActivity;

public class OpenBarcodeFromPagamentoRecebimentoActionCallback implements ActionCallback<ReadBarcode, QrCodeFrameActivity> {

	private QrCodeFrameActivity mContext;

	@Override
	public void updateContextActivity(QrCodeFrameActivity contextActivity) {
		// Must run before actionDone, which uses mContext without a null check.
		this.mContext = contextActivity;
	}

	@Override
	public void actionDone(AsyncResult<ReadBarcode> result) {
		Intent intent = new Intent(this.mContext.getApplicationContext(), PagamentoRecebimentoActivity.class);
		// NEW_TASK is needed because the start goes through the application context rather than an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// getResult is read without checking containsError, so this expects a successful read; the
		// result is stored under the MOBILE_DRAW name.
		intent.putExtra(BaseLoginActivity.DrawType.MOBILE_DRAW.toString(), result.getResult());
		this.mContext.getApplicationContext().startActivity(intent);
	}
}
