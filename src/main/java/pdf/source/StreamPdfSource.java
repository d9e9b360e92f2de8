/*
 * PdfSource that reads a held InputStream fully into memory, then opens those bytes with
 * PdfiumCore.
 */
package pdf.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.io.InputStream;

public class StreamPdfSource implements PdfSource {

    private InputStream stream;

    public StreamPdfSource(InputStream stream){
        this.stream = stream;
    }

    @Override
    public PdfDocument open(final Context context
            , final PdfiumCore core, final String password
    ) throws IOException {

        // Reading consumes the stream, and this method does not close it. A second open call
        // therefore reads only what remains.
        byte[] data = kotlin.io.ByteStreamsKt.readBytes(this.stream);
        return core.newDocument(data, password);
    }

}
