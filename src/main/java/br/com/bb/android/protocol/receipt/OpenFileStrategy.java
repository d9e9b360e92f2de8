/*
 * Builds a chooser Intent for viewing a shareable file. It wraps an ACTION_VIEW intent on the
 * file's temporary URI and open type, so the user picks which app displays it.
 */
package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.R;
import br.com.bb.android.share.FileSharable;

/**
 * Used when open a file by a provided application.
 */
public class OpenFileStrategy implements FileActionStrategy {
	
	@Override
	public Intent executeAction(Context resourceContext, FileSharable receipt) {
		Intent openIntent = new Intent(Intent.ACTION_VIEW);
		openIntent.setDataAndType(receipt.getFileTempUri(), receipt.getReceiptType().getOpenType());

		// createChooser makes the system show the app list every time, titled with the localized
		// select prompt, instead of going straight to a default handler.
		return Intent.createChooser(openIntent, 
				resourceContext.getResources().getString(R.string.app_receipt_select));
	}
	
}
