package model;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.R;

/**
 * Monta a intent que entrega um {@link ReceiptHandler} a outro aplicativo.
 */
public class ReceiptIntentFactory {

    /** A chooser to send the handler's content as text; null when there is no content. */
    public Intent createIntent(Context context, ReceiptHandler handler) {
        if (handler == null || handler.getContent() == null || handler.getContent().isEmpty()) {
            return null;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(handler.getType().getMimeType());
        send.putExtra(Intent.EXTRA_TEXT, handler.getContent());
        return Intent.createChooser(send, context.getResources().getString(R.string.app_receipt_select));
    }
}
