/*
 * Builds a chooser intent that sends a receipt's temporary file through ACTION_SEND; the caller
 * has to start it.
 */
package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.R;
import br.com.bb.android.share.FileSharable;

/**
 * Builds a chooser intent that shares the temporary file of a receipt.
 */
public class ShareFileStrategy implements FileActionStrategy {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Intent executeAction(Context resourceContext, FileSharable receipt) {

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// The stream extra is the temp file's Uri, and the MIME type comes from the receipt type's
		// open type.
		shareIntent.putExtra(Intent.EXTRA_STREAM, receipt.getFileTempUri());
		shareIntent.setType(receipt.getReceiptType().getOpenType());

		Intent chooserIntent = Intent.createChooser(shareIntent, resourceContext.getResources().getString(R.string.app_receipt_select));
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntent);
		
		return chooserIntent;
	}
}
