/*
 * Builds the Intent that opens the cloud printing activity for a receipt file. The receipt URI is
 * picked by Android version, and read access is granted so that activity can open the file.
 */
package receipt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import br.com.bb.android.R;
import br.com.bb.android.cloudprinting.PrintDialogActivity;

import model.Receipt;

public class PrintStrategy  implements ShareStrategy {

    @Override
    public Intent createIntent( Context context, Receipt receipt ) {

        Intent printIntent = new Intent( context, PrintDialogActivity.class );
        Uri fileUri = ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) ? receipt.getFileUri(  ) : ((ReceiptFile)receipt).getContentUri( );

        printIntent.setDataAndType( fileUri, receipt.getFormat( ).getMimeType( ) );
        //only provides read permission
        printIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        // Passes the localized receipt title to the printing activity under the "title" extra.
        printIntent.putExtra( "title",  context.getResources().getString( R.string.app_receipt_camelcase ));

        return printIntent;
    }

}
