/*
 * Builds a chooser Intent that views a given URI with a MIME type fixed when the object is
 * constructed. The type is PDF unless another FileTypeEnum is passed in.
 */
package br.com.bb.android.protocol.receipt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.R;

public class ProvidedOpenShareStrategy implements ShareStrategy {

    /**
     * Because of this default, the no-argument constructor always yields application/pdf.
     */
    private FileTypeEnum mFileType = FileTypeEnum.PDF;

    public ProvidedOpenShareStrategy() {
    }

    public ProvidedOpenShareStrategy(FileTypeEnum tipo) {
        mFileType = tipo;
    }

    @Override
    public Intent share(Context resourceContext, Uri contentDataUri) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the enum and not from the URI, so the URI's actual content is
        // never checked against it.
        openIntent.setDataAndType(contentDataUri, mFileType.getType());
        return Intent.createChooser(openIntent, resourceContext.getResources().getString(R.string.app_receipt_select));

    }

}
