/*
 * Builds a chooser that offers apps able to view the receipt file, with read permission granted on
 * its URI.
 */
package receipt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import br.com.bb.android.R;

import model.Receipt;

public class ViewStrategy implements ShareStrategy {

    public ViewStrategy(  ) { }

    @Override
    public Intent createIntent( Context context, Receipt receipt ) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);

        Uri fileUri = ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) ? receipt.getFileUri(  ) : ((ReceiptFile)receipt).getContentUri( );

        viewIntent.setDataAndType( fileUri, receipt.getFormat( ).getMimeType( ) );
        //only provides read permission
        viewIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

        // Wraps the view Intent in a chooser so the user picks the viewer app each time.
        return Intent.createChooser( viewIntent, context.getResources( ).getString( R.string.app_receipt_select ) );
    }

}
