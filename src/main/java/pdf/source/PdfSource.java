/*
 * Common contract for PDF origins: open turns the source into a PdfDocument using the given
 * PdfiumCore and password, and may fail with IOException.
 */
package pdf.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface PdfSource {

    PdfDocument open(
              final Context context
            , final PdfiumCore core
            , final String password

    ) throws IOException;

}
