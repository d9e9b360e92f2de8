package model;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.file.FileType;
import br.com.bb.android.R;
import receipt.ReceiptFile;

/**
 * Cria a opção de comprovante de cada parâmetro do protocolo de compartilhamento: o texto vira um
 * {@link ReceiptHandler}; PDF, JPG e PNG viram um {@link ReceiptFile} baixado do endereço dado.
 */
public class ReceiptOptionFactory {

    private static final String BASE_NAME = "comprovante";
    private static final String FOLDER = "comprovantes";

    public ReceiptOption create(Context context, FileType type, String value) {
        switch (type) {
            case TEXT:
                return new ReceiptHandler(type, value, "Texto", R.drawable.receipt_text);
            case PDF:
                return file(context, type, value, "PDF", R.drawable.receipt_pdf);
            case JPG:
                return file(context, type, value, "JPG", R.drawable.receipt_jpg);
            case PNG:
                return file(context, type, value, "PNG", R.drawable.receipt_png);
            default:
                return null;
        }
    }

    private ReceiptFile file(Context context, FileType type, String url, String label, int iconResId) {
        File baseDir = new File(context.getFilesDir(), FOLDER);
        File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new ReceiptFile(type, baseDir, saveDir, BASE_NAME, url, iconResId, label);
    }
}
