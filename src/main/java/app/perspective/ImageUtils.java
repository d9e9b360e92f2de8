/*
 * Static helpers for gallery images. They choose a decode sample size, re-encode a bitmap as
 * Base64 JPEG within a size budget, resolve a content or document Uri to a file path, and correct
 * rotation from EXIF data. Path resolution depends on the Uri's document authority. Document Uris
 * are looked up through the _data column. Other content Uris are copied into the app's files
 * directory. File Uris use their own path.
 */
package app.perspective;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;

public class ImageUtils {

    /**
     * Doubles the power-of-two sample size while both halved dimensions, divided by it, still
     * exceed the request. Example: for 4000x3000 with a request of 1000x750, the halves are 2000
     * and 1500; size 2 is accepted, and at 2 the width gives 1000, which is not greater than 1000,
     * so 2 is returned. Images already within the request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / sampleSize) > reqHeight
                    && (halfWidth / sampleSize) > reqWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * First encodes at quality 90. When the uncompressed byte count exceeds size, it re-encodes
     * starting at quality 80 until the JPEG fits. Any exception leaves the last successful result,
     * or null.
     */
    public static String compressToBase64(Bitmap bitmap, int size) {

        String result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] byteArray = baos.toByteArray();
            result = Base64.encodeToString(byteArray, Base64.DEFAULT);
            baos.flush();
            baos.close();
        } catch (Exception ignored) {
        }

        // This compares the bitmap's in-memory byte count with size, not the JPEG's length.
        if (bitmap.getByteCount() > size) {
            int Quality = 80;
            boolean test = true;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, baos);
                // The body compresses at the current quality and then lowers it by 5, so the
                // attempts run 80, 80, 75 and down to 0. After the attempt at 0 the loop stops and
                // that output is used even if it is still too large.
                while (baos.size() > size && test) {
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, baos);
                    Quality = Quality - 5;// reduces the quality by 5
                    if (Quality < 0) {
                        test = false; // breaks the cycle
                    }
                }
                byte[] byteArray = baos.toByteArray();
                result = Base64.encodeToString(byteArray, Base64.DEFAULT);
                baos.flush();
                baos.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Returns the _data column of the first matching row, or null when there is no row or the
     * query fails. The cursor is always closed.
     */
    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String pathResult = null;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                pathResult = cursor.getString(column_index);
            }
        } catch (Exception ex) {
            Logger.error("", ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pathResult;
    }

    /**
     * Returns the text after the last slash of the Uri path, or null for a null Uri or a path
     * without a slash.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null)
            return null;
        final String uriPath = uri.getPath();
        int cut = uriPath.lastIndexOf('/');
        if (cut != -1)
            return uriPath.substring(cut + 1);
        return null;
    }


    /**
     * Copies the content into an "imagem" folder under the app's files directory, keeping the
     * original file name, which overwrites any file with the same name. Returns null when there is
     * no name or the folder cannot be created. Otherwise the target path is returned regardless of
     * the copy's outcome, because copyContentToFile only logs failures.
     */
    public static String copyToAppFolder(Context context, Uri uri) {
        String name = getFileNameFromUri(uri);
        if (TextUtils.isEmpty(name))
            return null;

        File path = context.getFilesDir();
        File localFile = new File(path + File.separator + "imagem");

        if (!localFile.exists() && !localFile.mkdir())
            return null;

        File newFile = new File(localFile.toString() + File.separator + name);
        ImageUtils.copyContentToFile(context, uri, newFile);

        return newFile.getAbsolutePath();
    }

    @SuppressLint("NewApi")
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // For an external-storage document id such as "primary:DCIM/a.jpg", the result is the
        // external storage root plus "/DCIM/a.jpg". Volumes other than primary fall through to
        // null.
        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(contentUri)) {
                String id = DocumentsContract.getDocumentId(contentUri);
                // Ids with a "raw:" prefix already carry a path after the first four characters.
                if (id != null && id.startsWith("raw:")) {
                    return id.substring(4);
                }
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                };
                // Tries each downloads base Uri with the numeric id and returns the first non-null
                // path. A non-numeric id throws inside the try, so the loop ends with null.
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    try {
                        Uri contentUriPath = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
                        String path = queryDataColumn(context, contentUriPath, null, null);
                        if (path != null) {
                            return path;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (isMediaDocument(contentUri)) {
                // An id such as "image:42" selects the images table and queries the row with _id
                // 42. A type outside image, video and audio leaves the Uri null for the query.
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri1 = null;
                if ("image".equals(type)) {
                    contentUri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri1, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            return copyToAppFolder(context, contentUri);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        return null;
    }

    /**
     * Maps the 90, 180 and 270 EXIF orientations to a rotation. Any other value keeps the identity
     * matrix. The result is copied into a mutable ARGB_8888 bitmap. A null bitmap gives null. An
     * IOException reading the EXIF data returns the input bitmap unrotated.
     */
    public static Bitmap rotateByExif(String path, Bitmap bitmap) {

        Bitmap result = null;

        try {
            ExifInterface ei = new ExifInterface(path);

            final int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            if (bitmap != null) {
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                result = result.copy(Bitmap.Config.ARGB_8888, true);
            }

        } catch (IOException ignored) {
            result = bitmap;
        }

        return result;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Copies the Uri's stream to the file. A null stream copies nothing, and an IOException is
     * printed, not thrown.
     */
    public static void copyContentToFile(Context context, Uri contentUri, File destinationFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(contentUri);
            if (inputStream == null) return;

            OutputStream output = new FileOutputStream(destinationFile);
            IOUtils.copyStream(inputStream, output);

            inputStream.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
