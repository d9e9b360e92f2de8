package br.com.bb.android.share;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.R;

/**
 * Builds a chooser intent that shares the text of a ShareText, as ShareFileStrategy does for a
 * receipt's file.
 */
public class ShareTextStrategy {

	/**
	 * @return the chooser intent, or null when there is no text to share.
	 */
	public Intent executeAction(Context resourceContext, ShareText shareText) {
		if (shareText == null || shareText.getValor() == null) {
			return null;
		}

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.getValor());
		shareIntent.setType(shareText.getReceiptType().getOpenType());

		return Intent.createChooser(shareIntent, resourceContext.getResources().getString(R.string.app_receipt_select));
	}
}
