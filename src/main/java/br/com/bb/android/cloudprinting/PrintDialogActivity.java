package br.com.bb.android.cloudprinting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Matrix;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Imprime o documento recebido na intent (dados = URI do arquivo, tipo = MIME) pelo serviço de
 * impressão do aparelho. O extra "title" dá o nome do trabalho de impressão. Fecha assim que o
 * diálogo de impressão é aberto.
 */
public class PrintDialogActivity extends Activity {

    public static final String TITLE_EXTRA = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri document = getIntent().getData();
        String mimeType = getIntent().getType();
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        if (document == null) {
            finish();
            return;
        }
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        if (printManager != null) {
            String jobName = title != null ? title : document.getLastPathSegment();
            PrintDocumentAdapter adapter = mimeType != null && mimeType.startsWith("image/")
                    ? new ImageAdapter(this, document, jobName)
                    : new PdfAdapter(this, document, jobName);
            printManager.print(jobName, adapter, null);
        }
        finish();
    }

    /** Passes a PDF file to the print service as it is. */
    private static final class PdfAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final Uri document;
        private final String name;

        PdfAdapter(Context context, Uri document, String name) {
            this.context = context.getApplicationContext();
            this.document = document;
            this.name = name;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            try (InputStream in = context.getContentResolver().openInputStream(document);
                 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                if (in == null) {
                    callback.onWriteFailed("Documento indisponível");
                    return;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            }
        }
    }

    /** Draws an image file, scaled to fit, on one page. */
    private static final class ImageAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final Uri document;
        private final String name;
        private PrintAttributes attributes;

        ImageAdapter(Context context, Uri document, String name) {
            this.context = context.getApplicationContext();
            this.document = document;
            this.name = name;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            attributes = newAttributes;
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(document)) {
                bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
                return;
            }
            if (bitmap == null) {
                callback.onWriteFailed("Imagem indisponível");
                return;
            }
            PrintedPdfDocument pdf = new PrintedPdfDocument(context, attributes);
            try {
                PdfDocument.Page page = pdf.startPage(0);
                Canvas canvas = page.getCanvas();
                RectF content = new RectF(page.getInfo().getContentRect());
                Matrix matrix = new Matrix();
                matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), content,
                        Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(bitmap, matrix, null);
                pdf.finishPage(page);
                try (OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    pdf.writeTo(out);
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            } finally {
                pdf.close();
            }
        }
    }
}
