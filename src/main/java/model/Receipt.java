package model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.file.FileType;

/**
 * Comprovante guardado em arquivo.
 */
public interface Receipt extends ReceiptOption {

    /** Folder a copy is saved to. */
    File getCacheDirectory(Context context);

    /** The downloaded file. */
    File getFile();

    /** Name of a saved copy, with the date and time of now. */
    File getTimestampedFile(Context context);

    FileType getFormat();

    Uri getFileUri();
}
