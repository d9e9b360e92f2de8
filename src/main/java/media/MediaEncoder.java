package media;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger;

/**
 * Turns a captured media file (the selfie animation recorded by the camera) into the Base64 text
 * handed to the React screens.
 */
public final class MediaEncoder {

    private static final String TAG = "MediaEncoder";

    private MediaEncoder() {
    }

    /**
     * The file's bytes in Base64 without line breaks; null when the path is null or the file cannot
     * be read.
     */
    public static String encode(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } catch (IOException e) {
            Logger.errorWithThrowable(TAG, "encode", e);
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
