/*
 * Copies content behind a content Uri into a file, or reads it whole into a String, using the
 * app's ContentResolver.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import logging.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UriUtil {
    private static final String TAG = "i";

    /**
     * The source is opened before the directory is created. An existing file is truncated and
     * overwritten, and the copy runs in chunks of 8192 bytes.
     */
    public static void copyUriToFile(Context context, final Uri sourceUri, final File destinationDirectory, final  String fileName) throws IOException {
        final InputStream in = context.getContentResolver().openInputStream(sourceUri);
        final File outputFile = new File(destinationDirectory, fileName);

        if(!destinationDirectory.exists()){
            destinationDirectory.mkdirs();
        }

        if(!outputFile.exists()){
            outputFile.createNewFile();
        }

        outputFile.setReadable(true);
        final FileOutputStream out = new FileOutputStream(outputFile);
        final BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
        final byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bufferedOut.write(buffer, 0, len);
        }

        bufferedOut.flush();
        in.close();
        bufferedOut.close();
    }

    /**
     * Returns null when nothing was read or when opening or reading fails; failures are logged,
     * not thrown.
     */
    public static String readUriAsString(Context context, Uri uri){
        String result = null;

        try {
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");

            FileInputStream fileInputStream  = assetFileDescriptor.createInputStream();

            // The buffer is sized to the declared length; an unknown length of -1 reads the whole
            // stream instead.
            long declaredLength = assetFileDescriptor.getDeclaredLength();
            byte[] data;
            int read;
            if (declaredLength < 0) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                data = bytes.toByteArray();
                read = data.length;
            } else {
                data = new byte[(int) declaredLength];
                read = fileInputStream.read(data);
            }

            if(read > 0){
                // Decodes with the platform default charset.
                result = new String(data);
            }
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            Logger.error(TAG, e.toString());
        } catch (IOException e) {
            Logger.error(TAG, e.toString());
        }

        return result;
    }
}
