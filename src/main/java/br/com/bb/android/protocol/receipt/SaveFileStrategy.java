/*
 * Copies a receipt's temporary file into its destination folder and reports the outcome in a long
 * toast that shows the destination path. It returns null because nothing is left to start.
 */
package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.share.FileSharable;

import java.io.IOException;

public class SaveFileStrategy implements FileActionStrategy {
	
	/**
	 * Copies the temporary file to its destination folder and shows a toast with the result.
	 */
	@Override
	public Intent executeAction(Context resourceContext, FileSharable receipt) {
		// With a null context nothing is copied and no toast is shown.
		if (resourceContext != null) {
			try {
				// The folder is created only when missing; if mkdirs fails, the thrown IOException
				// leads to the error toast.
				if (!receipt.getDestinationFolder(resourceContext).exists() && !receipt.getDestinationFolder(resourceContext).mkdirs()) {
					throw new IOException();
				}

				// An IOException from the copy also falls through to the error toast below.
				AndroidUtil.copyFile(receipt.getTempFile(), receipt.getDestinationFile(resourceContext));
				
				// "{0}" in the message is replaced with the destination path.
				Toast.makeText(resourceContext, resourceContext.getResources().getString(R.string.app_receipt_saved_warning)
						.replace("{0}", receipt.getDestinationFile(resourceContext).getPath()), Toast.LENGTH_LONG)
						.show();
			} catch (IOException e) {
				// The error text gets the same {0} to destination path substitution as the success
				// text.
				Toast.makeText(resourceContext, resourceContext.getResources().getString(R.string.app_receipt_save_error)
						.replace("{0}", receipt.getDestinationFile(resourceContext).getPath()), Toast.LENGTH_LONG)
						.show();
			}
		}
		
		return null;
	}
}
