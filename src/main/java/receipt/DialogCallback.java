/*
 * Defines the callback that gets the loaded and available receipt option maps, plus a Context, so
 * it can show a dialog.
 */
package receipt;

import android.content.Context;

import model.ReceiptOption;

import java.util.Map;

public interface DialogCallback {
    void showDialogCallback( Map<String, ReceiptOption> loadedReceipts, Map<String, ReceiptOption> availableReceipts, Context context );
}
