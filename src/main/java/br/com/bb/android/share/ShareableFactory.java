/*
 * Chooses the shareable wrapper for a MIME type. TEXT becomes a ShareText, and every other type
 * becomes a Receipt built from the temporary and receipt directories under a localized file name.
 */
package br.com.bb.android.share;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.protocol.receipt.Receipt;
import br.com.bb.android.util.AppUtil;
import br.com.bb.android.util.mime.MimeType;

public class ShareableFactory {

    private int PNGICON = R.drawable.ic_photo_black_24dp;
    private int PDFICON = R.drawable.ic_picture_as_pdf_black_24dp;

    public Shareable createShareableFromMimeType(Context context, MimeType mimetype, String valor){
        // PDF gets the PDF icon and save-PDF label, while any other non-text type, null included,
        // falls to the image icon and save-image label, so a type needing its own label needs its
        // own branch here.
        return (mimetype == MimeType.TEXT)
                ? new ShareText(valor)
                : ( mimetype == MimeType.PDF )
                ? new Receipt(mimetype, AppUtil.getTemporaryDirectory(context), AppUtil.getReceiptDirectory(context), getFileName(context), valor, PDFICON, context.getResources().getString(R.string.protocols_save_pdf))
                : new Receipt(mimetype, AppUtil.getTemporaryDirectory(context), AppUtil.getReceiptDirectory(context), getFileName(context), valor, PNGICON, context.getResources().getString(R.string.protocols_save_img));
    }

    private String getFileName(Context context){
        return context.getResources().getString(R.string.app_receipt_camelcase);
    }
}
