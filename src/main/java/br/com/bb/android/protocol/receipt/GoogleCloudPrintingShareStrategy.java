/*
 * Builds an explicit Intent for PrintDialogActivity for a shareable file. The Intent carries the
 * file's temporary URI as data, the receipt type's open type as MIME type, and a localized title
 * extra.
 */
package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.R;
import br.com.bb.android.cloudprinting.PrintDialogActivity;
import br.com.bb.android.share.FileSharable;

public class GoogleCloudPrintingShareStrategy implements FileActionStrategy {

	@Override
	public Intent executeAction(Context resourceContext, FileSharable receipt) {
		Intent printIntent = new Intent(resourceContext, PrintDialogActivity.class);
	    // The data comes from the file's temporary URI and not from the destination copy, so the
	    // temporary file must still exist when the print screen reads it.
	    printIntent.setDataAndType(receipt.getFileTempUri(), receipt.getReceiptType().getOpenType());
	    printIntent.putExtra("title", resourceContext.getResources().getString(R.string.app_receipt_camelcase));
	    // Nothing is launched here; the caller decides when to start the returned Intent.
	    return printIntent;
	}

}
