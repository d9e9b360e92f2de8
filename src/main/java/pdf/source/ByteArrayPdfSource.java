/*
 * PdfSource that passes a held byte array and the password to PdfiumCore to open a document; the
 * context is not used.
 */
package pdf.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class ByteArrayPdfSource implements PdfSource {

    /**
     * The constructor stores the caller's array reference, so changes the caller makes before open
     * are seen.
     */
    private byte[] data;

    public ByteArrayPdfSource(byte[] data){
        this.data = data;
    }

    @Override
    public PdfDocument open(final Context context,
                    final PdfiumCore core,
                    final String password

    ) throws IOException {
        return core.newDocument(
                this.data
                ,password
        );
    }

}
