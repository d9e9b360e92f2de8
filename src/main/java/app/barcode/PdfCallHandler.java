package app.barcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * Lê o código de barras de um boleto em PDF: o PDF é o dado da intent da activity. O arquivo é
 * copiado para o cache do aplicativo, liberado da senha quando a tem (senha vazia), e suas
 * páginas são varridas por {@link PdfBarcodeReader}; o código encontrado (ou null) vai ao
 * {@link BarcodeResultCallback} na thread principal.
 */
public class PdfCallHandler {

    private static final String TAG = PdfCallHandler.class.getSimpleName();
    private static final String COPY_NAME = "boleto.pdf";

    /**
     * @param activity        activity whose intent carries the PDF URI (the URI is removed from it)
     * @param loadingActivity screen shown while reading, or null for none
     * @param callback        receives the barcode
     */
    public void handleIntentData(final Activity activity, final Class<?> loadingActivity, final BarcodeResultCallback callback) {
        final Intent intent = activity.getIntent();
        final Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            callback.onBarcodeRead(null);
            return;
        }
        intent.setData(null);
        if (loadingActivity != null) {
            activity.startActivity(new Intent(activity, loadingActivity));
        }
        final WeakReference<Activity> reference = new WeakReference<>(activity);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Activity current = reference.get();
                if (current == null) {
                    return null;
                }
                try {
                    com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(current.getApplicationContext());
                    Uri local = copyToCache(current, uri);
                    PdfBarcodeReader reader = new PdfBarcodeReader();
                    if (reader.isPasswordProtected(local)) {
                        reader.processDocument(local, "");
                    }
                    return reader.extractText(local);
                } catch (Exception e) {
                    Logger.error(TAG, "" + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String barcode) {
                callback.onBarcodeRead(barcode);
            }
        }.execute();
    }

    /** A file URI of a copy in the app cache, for PDF renderer access. */
    private static Uri copyToCache(Activity activity, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).canRead()) {
            return uri;
        }
        File copy = new File(activity.getCacheDir(), COPY_NAME);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("PDF indisponível: " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        }
        return Uri.fromFile(copy);
    }
}
