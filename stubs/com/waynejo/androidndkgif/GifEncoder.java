// Stand-in for the native GIF encoder library (not served by any registry): called members only.
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The native encoder is not here: the output file is created and closed, and the frames handed
 * in are counted but not encoded, so the file stays empty.
 */
public class GifEncoder {

    public enum EncodingType {
        ENCODING_TYPE_SIMPLE_FAST,
        ENCODING_TYPE_NORMAL_LOW_MEMORY,
        ENCODING_TYPE_STABLE_HIGH_MEMORY
    }

    private FileOutputStream output;
    private int frames;

    public void init(int width, int height, String path, EncodingType encodingType) throws FileNotFoundException {
        output = new FileOutputStream(path);
        frames = 0;
    }

    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        if (output == null) {
            return false;
        }
        frames++;
        return true;
    }

    public void close() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                // Nothing was written; closing cannot lose data.
            }
            output = null;
        }
    }
}
