/*
 * Lets a caller pick a gallery image or a PDF and receive it as base64 through the static
 * callback. onCreate reads the intent extras, then launches the picker either at once or after the
 * read permission is granted, and onActivityResult routes each pick. A PDF is read whole and sent
 * as base64, or as null when it is too large. An image is decoded, then shrunk or center-cropped
 * according to the mask, re-encoded through ImageUtils and decoded back. It is then either sent at
 * once, with cheques getting an OpenCV resize and contrast boost, or shown in a
 * PerspectiveFragment.
 */
package br.com.bb.android.perspective.reactcomponent;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import logging.Logger;

import perspective.PerspectiveActivity;

import y2.LayoutIds;
import y2.PerspectiveListener;
import y2.StringRes;
import y2.ViewIds;

import app.perspective.GalleryResultListener;
import app.perspective.ImageUtils;
import app.perspective.MaskType;
import app.perspective.PerspectiveFragment;

public class InputFromGalleryReactActivity extends PerspectiveActivity implements PerspectiveListener {

    private static final String TAG = InputFromGalleryReactActivity.class.getSimpleName();
    /**
     * Below Android 13 (TIRAMISU) the picker needs READ_EXTERNAL_STORAGE; from 13 on it needs
     * READ_MEDIA_IMAGES. The same single permission is requested for PDFs too.
     */
    static final private String[] PERMISSIONS = new String[]{Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES};
    /**
     * Request codes that onActivityResult uses to tell an image pick from a PDF pick.
     */
    private final int REQUEST_PICK_IMAGE = 1;
    private final int REQUEST_PICK_PDF = 2;
    /**
     * Set by loadAndEncode when the image had to be read through a file descriptor; while true, no
     * EXIF rotation is applied, since there is no file path to read it from.
     */
    boolean fromUriStream = false;

    boolean isPdf = false;
    /**
     * This limit applies only to PDFs; with the default 0.0, any PDF of 1 KB or more is answered
     * with null.
     */
    Double maxFileSizeKB = 0.0;
    /**
     * Upper bound for the longer side in the NONE, RG and CHEQUE image paths; 0 means the built-in
     * 1500.
     */
    Double maxDimension = 0.0;
    private boolean showCutView = false;
    private MaskType mask = MaskType.NONE;

    /**
     * Envia o bitmap em base64 para a callback, recicla o bitmap (libera
     * memória) e chama finish().
     */
    private void sendBase64AndFinish(Bitmap bitmap) {
        // Encodes at JPEG quality 70, and Base64.DEFAULT inserts line breaks into the string. The
        // callback runs before cleanup, and the finally block recycles the bitmap and finishes
        // even if closing fails, so callers must not touch the bitmap afterwards.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] byteArray = baos.toByteArray();
        String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

        if (InputFromGalleryReactActivity.callback != null) {
            InputFromGalleryReactActivity.callback.invoke(base64);
        }

        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            Logger.errorWithThrowable(TAG, e.getMessage(), e);
        } finally {
            bitmap.recycle();
            System.gc();
            finish();
        }
    }

    /**
     * Same encoding as sendBase64AndFinish, used here for raw PDF bytes.
     */
    public static String toBase64(byte[] byteArray) {
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Intent chooser;
        int requestResultCode;

        // Images go through a titled chooser; PDFs are requested directly, with CATEGORY_OPENABLE
        // so only content that can be opened as a stream is offered.
        if (!isPdf) {
            intent.setType("image/*");
            chooser = Intent.createChooser(intent, "Choose a Picture");
            requestResultCode = REQUEST_PICK_IMAGE;
        } else {
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            chooser = intent;
            requestResultCode = REQUEST_PICK_PDF;
        }

        startActivityForResult(chooser, requestResultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any other request code, closes the activity without invoking the
        // callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                handleImageResult(data);
                return;
            }
            if (requestCode == REQUEST_PICK_PDF) {
                handlePdfResult(data);
                return;
            }
        }
        this.finish();
    }

    private void handleImageResult(Intent data) {
        Uri imageUri = data.getData();
        // Sem URI no resultado, usa a imagem mais recente da galeria
        if (imageUri == null) {
            // The most recent image is loaded on a background task; when lastImageUri finds none,
            // the activity closes.
            imageUri = lastImageUri();
            if (imageUri == null) {
                finish();
                return;
            }
            // The task decodes off the main thread and delivers the bitmap through onPostExecute.
            ImageLoadTask2 task = new ImageLoadTask2();
            task.execute(imageUri);
        } else {
            try {
                // With a Uri in hand, the image is loaded and encoded on the calling thread, not
                // in the background task; a load error shows a toast and closes the activity.
                ImageLoadTask2 task = new ImageLoadTask2();

                String imageBase64 = task.loadAndEncode(InputFromGalleryReactActivity.this, imageUri);
                Bitmap bitmap = decodeBase64(imageBase64);
                onBitmapReady(bitmap);

            } catch (java.io.IOException e) {
                Toast.makeText(InputFromGalleryReactActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                Logger.error(TAG, e.getMessage());
                finish();
            }
        }
    }

    private void handlePdfResult(Intent data) {
        try {

            Uri imageUri = data.getData();

            // The whole file is buffered in memory, 8 KB per read, so its size is known before
            // anything is sent.
            InputStream inputStream = getContentResolver().openInputStream(imageUri);

            byte[] buf = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int c = 0;

            while ((c = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, c);
            }

            byte[] bytes = baos.toByteArray();

            // Integer division rounds down: 1,535 bytes counts as 1 KB and 1,023 bytes as 0.
            int fileSizeKB = bytes.length / 1024;

            // A file over the limit is reported as null; when no callback is set, nothing is sent
            // either way.
            if (Double.compare(Double.parseDouble("" + fileSizeKB), maxFileSizeKB.doubleValue()) == 1
                    && InputFromGalleryReactActivity.callback != null) {

                InputFromGalleryReactActivity.callback.invoke(null);

                return;
            }

            if (InputFromGalleryReactActivity.callback != null) {
                String b64FromArray = toBase64(bytes);

                InputFromGalleryReactActivity.callback.invoke(b64FromArray);
            }

        } catch (java.io.IOException e) {
            Logger.errorWithThrowable(TAG, e.getMessage(), e);
        } finally {
            // Every outcome, including the early return and a read error, ends the activity.
            this.finish();
        }
    }

    private Uri lastImageUri() {
        try {
            final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            // Sorting by _ID descending puts the newest media row first; with no images, reading
            // the empty cursor throws and the catch returns null.
            final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
            @SuppressWarnings("deprecation")
            Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                    null, null, imageOrderBy);

            imageCursor.moveToFirst();
            long id = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Only permissions not yet granted are requested; if all are granted, no request is made, so
     * no onRequestPermissionsResult follows.
     */
    public static void requestPermissionsIfNeeded(final Activity activity, final int requestCode, final String... permissions) {
        final List<String> permissionToRequestList = new ArrayList<>();

        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionToRequestList.add(permission);
            }
        }

        if (permissionToRequestList.size() > 0) {
            final String[] permissionToRequestArray = permissionToRequestList.toArray(new String[permissionToRequestList.size()]);
            ActivityCompat.requestPermissions(activity, permissionToRequestArray, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissionsList[], int[] grantResults) {
        // Verifica a permissão de leitura de imagens
        if (requestCode == 999 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permissão concedida, abre o seletor
            launchPicker();
        } else if (grantResults.length == 0) {
            // An empty result, as when the request is cancelled, just closes the activity.
            finish();
        } else {

            AlertDialog.Builder builder;
            // When no rationale may be shown, typically after a permanent denial, OK sends the
            // user to the app settings; otherwise OK asks again and the negative button closes the
            // activity.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsList[0])) {
                builder = new AlertDialog.Builder(this)
                        .setTitle(StringRes.permissionTitle)
                        .setMessage(StringRes.permissionMessage)
                        .setCancelable(false)
                        .setNegativeButton("Cancelar", (dialog, which) -> onDenyRationale(dialog, which))
                        .setPositiveButton("OK", (dialog, which) -> openAppSettings(dialog, which));
            } else {
                builder = new AlertDialog.Builder(this)
                        .setTitle(StringRes.permissionTitle)
                        .setMessage(StringRes.permissionMessage)
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> retryPermissionRequest(dialog, which))
                        .setNegativeButton("Negar", (dialog, which) -> finishAfterDenial(dialog, which));
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void onDenyRationale(DialogInterface dialog, int which) {
        finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // The activity finishes before the settings screen opens in a new task, so this pick
        // attempt ends here.
        finish();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void retryPermissionRequest(DialogInterface dialog, int which) {
        // Asks again with the same request code 999 that onRequestPermissionsResult checks.
        requestPermissionsIfNeeded(InputFromGalleryReactActivity.this, 999, PERMISSIONS);
    }

    private void finishAfterDenial(DialogInterface dialog, int which) {
        finish();
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true for an empty list and stops at the first permission not granted.
     */
    public boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Callback para retornar o resultado após o picker de imagem da galeria.
     */
    private static GalleryResultListener callback;

    /**
     * Método utilizado para definir a callback de resultado.
     */
    public static void setCallback(GalleryResultListener callback) {
        // The field is static, so it is shared by every instance and must be set before a result
        // is delivered; while it is null, results are dropped, though the activity still finishes.
        InputFromGalleryReactActivity.callback = callback;
    }

    /**
     * Lê os extras do Intent e aplica os valores às propriedades internas da Activity.
     */
    private void readExtras(Intent data) {
        // Runs before the other extras are read in onCreate; a missing "mask" falls back to NONE
        // and a missing "showCutView" to false.
        if (data == null) return;

        showCutView = data.getBooleanExtra("showCutView", false);

        String maskStr = data.getStringExtra("mask");
        mask = (maskStr != null) ? MaskType.fromValue(maskStr) : MaskType.NONE;

    }

    @Override
    public void applyPerspectiveAndSave(Bitmap bitmap) {
        // Every mask except CHEQUE is sent as is; CHEQUE is first resized to a fixed portrait
        // 944x2066 and contrast-boosted.
        if (mask != MaskType.CHEQUE) {
            sendBase64AndFinish(bitmap);
            return;
        }

        // Fluxo específico do cheque: redimensiona e ajusta contraste/brilho
        final int w = 944;
        final int h = 2066;

        Bitmap img = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap returns the source itself when the size already matches, so the
        // source is recycled only when a copy was made.
        if (bitmap != img) bitmap.recycle();

        Mat ori = new Mat();

        Utils.bitmapToMat(img, ori);
        img.recycle();

        Mat dst = new Mat();
        // Each channel value v becomes saturate(1.1*v + 1.2) at the same depth; for example, 100
        // becomes 111 and 240 becomes 255.
        ori.convertTo(dst, -1, 1.1, 1.2);

        // A fresh bitmap of the Mat's size receives the result, since the scaled one was already
        // recycled.
        img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, img);

        sendBase64AndFinish(img);
    }

    public void onBitmapReady(Bitmap bmp) {
        // Without the cut view, the bitmap is sent straight away; with it, the fragment receives
        // the bitmap and the activity stays open.
        if (!showCutView) {
            applyPerspectiveAndSave(bmp);
            this.finish();
            return;
        }
        final PerspectiveFragment frag = new PerspectiveFragment();
        frag.setBitmap(bmp);
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(ViewIds.fragmentContainer, frag);
        ft.commit();

    }

    public Bitmap decodeBase64(String input) {
        // Returns null when the bytes are not a decodable image.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read and the layout is set first; the picker then starts only once the
        // read permission is held, otherwise after the 999 request is answered.
        readExtras(getIntent());

        setContentView(LayoutIds.activityContainer);

        isPdf = getIntent().getBooleanExtra("pdf", false);
        maxFileSizeKB = getIntent().getDoubleExtra("maximumFileSizeKB", 0.0);
        maxDimension = getIntent().getDoubleExtra("maximumDimension", 0.0);

        if (hasAllPermissions(this, PERMISSIONS)) {
            launchPicker();
        } else {
            requestPermissionsIfNeeded(this, 999, PERMISSIONS);
        }

    }

    /**
     * Loads an image Uri into a bitmap by way of a base64 round trip: loadAndEncode decodes,
     * resizes and compresses the image, and doInBackground decodes the string again.
     */
    private class ImageLoadTask2 extends AsyncTask<Uri, Void, Bitmap> {
        /**
         * Passed as the target to ImageUtils.compressToBase64 for every image.
         */
        private static final int MAX_BASE64_TARGET_LIMIT = 90000;
        /**
         * 1500 caps the longer side in processNoneMask, and 100 is the side of the square
         * thumbnail.
         */
        private static final int MASK_NONE_MAX_SIZE = 1500;
        private static final int MASK_NONE_MIN_SIZE = 100;

        @Override
        protected Bitmap doInBackground(Uri... uris) {
            Uri imageUri = uris[0];
            Bitmap bmp = null;

            try {
                // A load error is logged and yields null, which onPostExecute turns into finish().
                String base64img = loadAndEncode(InputFromGalleryReactActivity.this, imageUri);
                bmp = decodeBase64(base64img);
            } catch (IOException e) {
                Logger.error(TAG, e.getMessage());
            }
            return bmp;
        }

        private String loadAndEncode(Context context, Uri uri) throws IOException {
            String path = ImageUtils.getRealPathFromUri(context, uri);
            Bitmap original;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (path != null) {
                BitmapFactory.decodeFile(path, options);
            }
            // For a file path the bounds are read first; the file descriptor path below does not
            // use these options.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, 944, 2066);

            options.inJustDecodeBounds = false;
            if (path == null) {

                ParcelFileDescriptor parcelFileDescriptor;

                // Without a file path, the image is decoded at full size from the content
                // descriptor, and fromUriStream is set so that EXIF rotation is skipped later.
                parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                original = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                parcelFileDescriptor.close();

                fromUriStream = true;

                if (original == null) {
                    throw new IOException();
                }
            } else {
                original = BitmapFactory.decodeFile(path, options);
            }

            if (original == null) {
                throw new IOException("Não foi possível carregar a imagem");
            }

            // NONE, RG and CHEQUE keep the full frame; every other mask becomes a center square.
            if (mask == MaskType.NONE || mask == MaskType.RG || mask == MaskType.CHEQUE) {
                return processNoneMask(original, path);
            } else {
                return processCenterSquare(original, path);
            }
        }

        private String processNoneMask(Bitmap original, String path) {
            String base64img;

            int height = original.getHeight();
            int width = original.getWidth();

            // limitSize is maxDimension when that value is nonzero and at most 1500, and 1500
            // otherwise.
            int limitSize = (maxDimension.intValue() == 0 || maxDimension.intValue() > MASK_NONE_MAX_SIZE)
                    ? MASK_NONE_MAX_SIZE : maxDimension.intValue();
            // An image already within the limit on both sides is encoded as decoded, without
            // resizing or EXIF rotation.
            if (limitSize >= height && limitSize >= width) {
                base64img = ImageUtils.compressToBase64(original, MAX_BASE64_TARGET_LIMIT);

            } else {
                // The longer side becomes limitSize, and the other side is scaled in integer math
                // before the longer one is overwritten: 3000x2000 with limit 1500 gives 1500x1000,
                // and 1000x3001 gives 499x1500.
                if (height >= width) {
                    width = width * limitSize / height;
                    height = limitSize;
                } else {
                    height = height * limitSize / width;
                    width = limitSize;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, false);

                if (!fromUriStream) {
                    scaled = ImageUtils.rotateByExif(path, scaled);
                }

                base64img = ImageUtils.compressToBase64(scaled, MAX_BASE64_TARGET_LIMIT);
            }

            // The original is recycled after encoding, so only the returned string carries the
            // result.
            System.gc();
            original.recycle();
            return base64img;
        }

        private String processCenterSquare(Bitmap original, String path) {
            Bitmap cropped;

            if (original.getWidth() >= original.getHeight()) {
                // The square's side is the shorter dimension, centered on the longer one:
                // 4000x3000 gives a 3000x3000 crop starting at x = 500.
                cropped = Bitmap.createBitmap(original, original.getWidth() / 2 - original.getHeight() / 2, 0, original.getHeight(), original.getHeight());
            } else {
                cropped = Bitmap.createBitmap(original, 0, original.getHeight() / 2 - original.getWidth() / 2, original.getWidth(), original.getWidth());

            }

            // Every mask other than NONE, RG and CHEQUE yields a 100x100 thumbnail.
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, MASK_NONE_MIN_SIZE, MASK_NONE_MIN_SIZE, false);

            if (!fromUriStream) {
                scaled = ImageUtils.rotateByExif(path, scaled);
            }

            // A source bitmap is recycled only when it is not the object being encoded.
            if (cropped != scaled) {
                cropped.recycle();
            }
            if (original != scaled) {
                original.recycle();
            }
            System.gc();
            return ImageUtils.compressToBase64(scaled, MAX_BASE64_TARGET_LIMIT);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // A null bitmap means loading failed, so the activity closes without invoking the
            // callback.
            if (bmp == null) {
                finish();
                return;
            }
            onBitmapReady(bmp);
        }
    }
}
