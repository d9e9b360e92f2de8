/*
 * Builds a share chooser Intent that streams a receipt file with its MIME type, using its file
 * name as subject and text. On SDK 28 and below the URI comes from FileProvider; on later versions
 * the content URI stored on the ReceiptFile is used. A null URI gives back an empty Intent with no
 * action.
 */
package receipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import br.com.bb.android.R;

import model.Receipt;

import java.io.File;

public class ShareIntentStrategy implements ShareStrategy {

    @Override
    public Intent createIntent( Context context, Receipt receipt ) {
        Intent shareIntent = new Intent(  );

        ReceiptFile rFile = (ReceiptFile) receipt;
        // An empty child name leaves the path equal to the base directory.
        File imagePath = new File( rFile.getBaseDir( ), "" );
        File newFile = new File( imagePath, rFile.getFileName( ) );
        // FileProvider.getUriForFile needs this authority to match a provider declared for the
        // app.
        String authority = context.getPackageName( ) + ".api.utils.provider";
        Uri contentUri = null;

        //Android 9 (SDK 28) or earlier uses FileProvider, later versions use the stored content Uri
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) contentUri = FileProvider.getUriForFile( context, authority , newFile );
        else contentUri  = rFile.getContentUri( );


        // When no URI is available, the plain Intent created above is returned unchanged.
        if( contentUri != null ) {
            // The context must be an Activity for ShareCompat's builder, or this cast throws.
            shareIntent = ShareCompat.IntentBuilder.from( (Activity) context )
                    .setType( receipt.getFormat( ).getMimeType( ) )
                    .setStream( contentUri )
                    .setSubject( rFile.getFileName( ) )
                    .setText( rFile.getFileName( ) )
                    .setChooserTitle( context.getResources( ).getString( R.string.app_receipt_select ) )
                    .createChooserIntent( )
                    .addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        }

        return shareIntent;

    }
}
