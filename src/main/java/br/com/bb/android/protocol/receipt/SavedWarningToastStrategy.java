package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import br.com.bb.android.R;

/**
 * Implementation of ShareStrategy interface that shows a toast telling where the given Uri was saved.
 */
public class SavedWarningToastStrategy implements ShareStrategy {

	@Override
	public Intent share(Context resourceContext, Uri contentDataUri) {

		// "{0}" in the message is replaced with the path of the Uri. Always returns null because
		// there is nothing to start.
		Toast.makeText(resourceContext, resourceContext.getResources().getString(R.string.app_receipt_saved_warning)
				.replace("{0}", contentDataUri.getPath()), Toast.LENGTH_LONG)
				.show();
		
		return null;
	}

}
