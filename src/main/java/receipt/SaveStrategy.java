/*
 * Saves a receipt where the user can reach it and reports the outcome in a toast, always returning
 * null because there is no activity to start. On SDK 28 and below the receipt file is copied into
 * the receipt's cache directory under a timestamped name. On later versions the file is read from
 * the app cache directory and written through MediaStore into Downloads for PDFs or Images for
 * anything else.
 */
package receipt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;

import model.Receipt;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveStrategy implements ShareStrategy {

    @Override
    public Intent createIntent( Context context, Receipt receipt ) {
        // A null context returns right away, because every toast and resource lookup below needs
        // it.
        if( null == context ) return null;
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) {
            try {

                // Creates the cache directory when it is missing; a failed mkdirs becomes an
                // IOException so the error toast is shown.
                if ( !receipt.getCacheDirectory( context ).exists( ) && !receipt.getCacheDirectory( context ).mkdirs( ) )
                    throw new IOException( );

                // The target name is stamped with the current time, so each save makes a new file.
                AndroidUtil.copyFile( receipt.getFile( ), receipt.getTimestampedFile( context ) );

                Toast.makeText( context, context.getResources( ).getString( R.string.app_receipt_saved_warning ).replace( "{0}", receipt.getTimestampedFile( context ).getPath( ) ), Toast.LENGTH_LONG ).show( );
            } catch ( IOException e ) {
                Toast.makeText( context, context.getResources( ).getString( R.string.app_receipt_save_error ).replace( "{0}", receipt.getTimestampedFile( context ).getPath( ) ), Toast.LENGTH_LONG ).show( );
            }
        } else {
            //Code to run in Android SdK >= Android 10 (API 29)
            ContentResolver resolver = context.getContentResolver( );
            // From SDK 29 on, the receipt must be a ReceiptFile, since its file name is needed.
            ReceiptFile rFile = (ReceiptFile) receipt;
            Uri folder = null;
            ParcelFileDescriptor fileDescriptor = null;
            String location;

            ContentValues contentValues = new ContentValues( );

            // Get folder and set file name and get a descriptor to this file to execute a write in the later steps
            if ( AndroidUtil.isPdf( rFile.getFileName( ) ) ) {
                folder = MediaStore.Downloads.getContentUri( MediaStore.VOLUME_EXTERNAL_PRIMARY );
                contentValues.put( MediaStore.MediaColumns.DISPLAY_NAME, rFile.getFileName( ) );
                location = context.getResources( ).getString( R.string.app_receipt_saved_on_download ); //add message with download pathName

            } else {
                folder = MediaStore.Images.Media.getContentUri( MediaStore.VOLUME_EXTERNAL_PRIMARY );
                contentValues.put( MediaStore.MediaColumns.DISPLAY_NAME, rFile.getFileName( ) );
                location = context.getResources( ).getString( R.string.app_receipt_saved_on_images ); //add message with image pathName
            }
            // Creates an empty MediaStore entry with the display name set; the bytes are written
            // into it through the descriptor below.
            Uri imageUri = resolver.insert( folder, contentValues );
            // Reads from the app cache directory, not from the receipt's base or cache directory,
            // so the file must already be there under getFileName.
            File file = new File( context.getCacheDir( ), rFile.getFileName( ) );

            try {
                fileDescriptor = resolver.openFile( imageUri, "w", null );
                //Copy the content of the image in the cache directory to this new location in the folder
                try {
                    FileDescriptor newFileDescriptor = fileDescriptor.getFileDescriptor( );
                    FileOutputStream fos = new FileOutputStream( newFileDescriptor );
                    FileInputStream fis = new FileInputStream( file );

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ( (len = fis.read( buf )) > 0 ) {
                        fos.write( buf, 0, len );
                    }
                    fis.close( );
                    fos.close( );

                    // Fills {0} with the file name and {1} with the collection message.
                    Toast.makeText( context, context.getResources( ).getString( R.string.app_receipt_saved_warning_android30 ).replace( "{0}", file.getName( ) ).replace( "{1}", location ), Toast.LENGTH_LONG ).show( );
                } finally {
                    // Closes the descriptor even when the copy fails, before the outer catch shows
                    // the error.
                    if ( fileDescriptor != null ) fileDescriptor.close( );
                }

            } catch ( Exception e ) {
                Toast.makeText( context, context.getResources( ).getString( R.string.app_receipt_save_error ).replace( "{0}", location ), Toast.LENGTH_LONG ).show( );
            }

        }

        // Both branches do their work here, so callers receive null and have nothing to launch.
        return null;
    }
}
