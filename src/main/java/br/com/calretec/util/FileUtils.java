/*
 * Reads a whole file into a byte array sized from the file's length and wraps any failure in an
 * unchecked RuntimeException.
 */
package br.com.calretec.util;

import java.io.File;
import java.io.FileInputStream;

public class FileUtils {
    @SuppressWarnings("UnusedAssignment")
    public static byte[] readFileBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            fis.read(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (fis != null) {
                try {
                    // A failure while closing is swallowed, so it cannot replace the bytes already
                    // read or an exception already being thrown.
                    fis.close();
                } catch (Exception e) { }
            }
        }

        return bytes;
    }
}
