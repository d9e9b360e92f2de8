/*
 * Holds the state needed to show a receipt dialog once loading ends. create starts a new loader
 * and stores it statically, the fluent setters attach a callback, a loading dialog and the loaded
 * map, and finishLoading closes the loading dialog. It then hands both maps to the callback, or
 * shows an error toast when nothing was loaded.
 */
package receipt;

import android.content.Context;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.gui.LoadingDialogFragment;

import model.ReceiptOption;

import java.util.Map;

public class ReceiptDialogLoader {
    private Map<String, ReceiptOption> availableReceipts;
    private Map<String, ReceiptOption> loadedReceipts;
    private LoadingDialogFragment loadingDialog;
    private Context context;
    private DialogCallback callback;
    /**
     * Latest loader made by create; every setter returns this static reference, not the receiver.
     */
    private static ReceiptDialogLoader instance;

    /**
     * Each call replaces the static instance, so setters chained on an older loader return the
     * newest one.
     */
    public static ReceiptDialogLoader create(final Context context, final Map<String, ReceiptOption> availableReceipts ) {
        instance = new ReceiptDialogLoader( );
        instance.context = context;
        instance.availableReceipts = availableReceipts;
        return instance;
    }

    /**
     * Call after setLoadedReceipts; a null loaded map means loading failed and only the error
     * toast is shown. A non-null map needs setCallback to have run first.
     */
    public void finishLoading( ) {
        if( loadingDialog != null ) loadingDialog.dismiss( );

        if( loadedReceipts == null ) {
            Toast.makeText( context, context.getResources( ).getString( R.string.app_receipt_load_error ), Toast.LENGTH_SHORT ).show( );
        } else {
            callback.showDialogCallback( loadedReceipts , availableReceipts , context );
        }
    }

    public ReceiptDialogLoader setCallback( final DialogCallback callback ) {
        this.callback = callback;
        return ReceiptDialogLoader.instance;
    }

    public ReceiptDialogLoader setLoadingDialog( final LoadingDialogFragment loadingDialog ) {
        this.loadingDialog = loadingDialog;
        return ReceiptDialogLoader.instance;
    }

    public ReceiptDialogLoader setLoadedReceipts( final Map<String, ReceiptOption> loadedReceipts ) {
        this.loadedReceipts = loadedReceipts;
        return ReceiptDialogLoader.instance;
    }

}
