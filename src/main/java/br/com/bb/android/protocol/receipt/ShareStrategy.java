package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Specifies a common contract for delegates that share and save a given Uri.
 */
public interface ShareStrategy {

	/**
	 * Shares or saves a given Uri.
	 * 
	 * @param contentDataUri
	 *            Uri to be shared and saved. Must not be null.
	 * @return An object indicating the result of the action.
	 */
	Intent share(Context resourceContext, Uri contentDataUri);
}
