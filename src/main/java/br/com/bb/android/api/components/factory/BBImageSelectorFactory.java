/*
 * Builds an image or PDF picker view and processes what comes back in activity results from the
 * camera, gallery or PDF flows. componentFactory registers the factory as an activity-result
 * observer on the BaseActivity, creates the view with size and resolution limits, and hands it to
 * a BBImageSelectorHandler. onActivityResult then routes the returned URI by request code,
 * document type and the handler's flags. Photos are centre-cropped, scaled to the resolution and
 * compressed to a string, other images are downscaled and re-encoded as JPEG, and PDFs are stored
 * as Base64 text. The view, handler, component and context live in fields shared between the build
 * step and the callback.
 */
package br.com.bb.android.api.components.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.components.BBImageSelector;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.handler.BBImageSelectorHandler;
import br.com.bb.android.api.deposito.DepositoUtil;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.DocumentType;
import br.com.bb.android.api.parser.Resolucao;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;

import observer.ActivityResultObserver;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BBImageSelectorFactory extends AbstractComponentRendererFactory implements ActivityResultObserver {

    public static final String TAG = BBImageSelectorFactory.class.getSimpleName();
    
    /**
     * Each componentFactory call overwrites these fields, so results are applied to the selector,
     * handler and component from the latest call.
     */
    private BBImageSelector mBBImageSelector;
    private BBImageSelectorHandler mBBImageSelectorHandler;

    private Context mContext = null;
    private Component mComponent;
    /**
     * Position of this observer in the activity's observer list at registration, reused as the
     * request code that onActivityResult matches.
     */
    private int mContextIndexForCallback;

    @Override
    public BBImageSelector componentFactory(final Context context, final Component component,
            final ScreenTree screenTree, final UIStyle uiStyle) {
        mContext = context;
        mComponent = component;
        // The list size before adding becomes the new index: with two observers already
        // registered, this one gets index and request code 2. The context must be a BaseActivity,
        // or the cast throws ClassCastException.
        mContextIndexForCallback = ((BaseActivity) context).getActivityResultObservers().size();
        ((BaseActivity) mContext).addActivityResultObserver(mContextIndexForCallback, this);

        mBBImageSelector = newInstance(context, component);

        BBViewComponentFactoryUtil.handleValidation(component, screenTree.getScreenFormValidator(),
                mBBImageSelector, context);

        mBBImageSelectorHandler = new BBImageSelectorHandler();
        // The handler receives the same index and this observer, so results it triggers come back
        // to onActivityResult here.
        mBBImageSelectorHandler.setContextIndexForCallback(mContextIndexForCallback);
        mBBImageSelectorHandler.setOnActivityResultObserver(this);
        mBBImageSelectorHandler.handleBehavior(context, mBBImageSelector);
        
        return mBBImageSelector;
    }

    /**
     * Takes the newest entry in external MediaStore images, ordered by descending _ID, as the
     * picture just taken. On an empty result getLong throws, and that or any other exception is
     * logged and yields null.
     */
    private Uri getUriFromPhotoResult(final Context context) {
        try {
            String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
            Cursor cursor = ((BaseActivity) context).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns._ID + " DESC");
            cursor.moveToFirst();
            long lastPictureTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(lastPictureTaken));
            return imageUri;
        } catch (Exception e) {
            Logger.error(TAG, "Erro ao processar a foto da camera");
            return null;
        }
    }

    private BBImageSelector newInstance(final Context context, final Component component) {
        final BBImageSelector bbImageSelector = new BBImageSelector(context,component);
        bbImageSelector.setComponent(component);
        bbImageSelector.setPreviewImageIfExists();
        bbImageSelector.getPreview().setTag(component.getInformationText());
        bbImageSelector.setRequiredMessage(component.getRequiredMessage());
        bbImageSelector.setLabel(component.getInformationText());

        // Only the DOCUMENTO type shows the component text as a subtitle.
        if (component.getDocumentType().equals(DocumentType.DOCUMENTO)) {
            bbImageSelector.setSubTitle(component.getText());
        }

        // A non-positive maxLength falls back to 204800. Width and height default to 1024 by 768
        // unless the component has a Resolucao, the same defaults fotoScaleImage uses.
        double maxLength =
                component.getMaxLength() > 0 ? component.getMaxLength() : 204800.0;
        bbImageSelector.setMaxLength(maxLength);

        double maxWidth = 1024;
        double maxHeight = 768;
        Resolucao resolucao = component.getResolucao();
        if (resolucao != null) {
            maxWidth = resolucao.getLargura();
            maxHeight = resolucao.getAltura();
        }
        
        bbImageSelector.setMaxWidth(maxWidth);
        bbImageSelector.setMaxHeight(maxHeight);
        bbImageSelector.configureImagePreview();

        return bbImageSelector;
    }

    /**
     * Non-OK results are ignored. The observer's own index handles results carrying a URI in the
     * intent, while codes 61 and 62 read their source from the handler instead.
     */
    @Override
    public void onActivityResult(final Context context, final int requestCode, final int resultCode,
            final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mContextIndexForCallback) {
                // Without a data URI, the newest MediaStore image is processed on a background
                // task, and the method returns whether or not one was found.
                Uri imageUri = data.getData();
                if (imageUri == null) {
                    imageUri = getUriFromPhotoResult(context);
                    if (imageUri != null) {
                        new ProcessImageFileTask(context).execute(imageUri);
                    }
                    return;
                }
                try {
                    // Photos are checked first and processed on the calling thread. Otherwise the
                    // handler's PDF flag wins over its gallery flag, and each is cleared once
                    // handled; if none applies, nothing is done.
                    if (mComponent.getDocumentType().equals(DocumentType.FOTO)) {
                        String base64decoded =
                                new ProcessImageFileTask(context).fotoScaleImage(context, imageUri);
                        mBBImageSelectorHandler.handleImageSelected(base64decoded);
                    } else if (mBBImageSelectorHandler.isPdf()) {
                        try {
                            InputStream is =
                                    mContext.getContentResolver().openInputStream(imageUri);
                            String urlDecoded = AndroidUtil.encodeFileToBase64(is);
                            // The PDF's Base64 text goes straight into the component value with a
                            // PDF: prefix and a thumbnail, bypassing handleImageSelected. The PDF
                            // flag is cleared even when the file was not found.
                            mComponent.setValue("PDF:" + urlDecoded);
                            mBBImageSelector.setPDFThumb();
                        } catch (FileNotFoundException e) {
                            Logger.error(TAG, "Arquivo não encontrado");
                        }
                        mBBImageSelectorHandler.setPdf(false);
                    } else if (mBBImageSelectorHandler.isGalery()) {
                        mBBImageSelectorHandler.setGalery(false);
                        Bitmap decodedBitmap =
                                new ProcessImageFileTask(context).scaleImage(context, imageUri);
                        mBBImageSelectorHandler.handleImageSelected(decodedBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 61) {
                // Code 61 reads the capture URI held by the handler. IO and null-pointer failures
                // are printed and the result is dropped.
                final Uri imageCaptureUri = mBBImageSelectorHandler.getImageCaptureUri();
                try {
                    if (mComponent.getDocumentType().equals(DocumentType.FOTO)) {

                        String base64decoded =
                                new ProcessImageFileTask(context).fotoScaleImage(mContext, imageCaptureUri);
                        mBBImageSelectorHandler.handleImageSelected(base64decoded);
                    } else {
                        Bitmap decodedBitmap =
                                new ProcessImageFileTask(context).scaleImage(context, imageCaptureUri);
                        mBBImageSelectorHandler.handleImageSelected(decodedBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 62) {
                // Code 62 loads the handler's image file through SaveAndLoadImagePreviewAsyncTask,
                // bound to the handler's selector rather than mBBImageSelector.
                final Uri imageUri = Uri.fromFile(mBBImageSelectorHandler.getImageFile());
                if (imageUri != null) {
                    final BBImageSelectorHandler.SaveAndLoadImagePreviewAsyncTask saveAndLoadImagePreviewAsyncTask =
                            new BBImageSelectorHandler.SaveAndLoadImagePreviewAsyncTask(context, mBBImageSelectorHandler.getBBImageSelector(), imageUri);
                    saveAndLoadImagePreviewAsyncTask.execute();
                }
            }
        }
    }

    /**
     * Runs the decoding off the main thread only for the MediaStore fallback; the other paths call
     * its scaling methods directly. Inside this class, mContext is the task's own field, which
     * shadows the factory's.
     */
    private class ProcessImageFileTask extends ParallelAsyncTask<Uri, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Uri imageUri = params[0];
            Bitmap decodedBitmap;

            try {
                // Photos go through fotoScaleImage, then Utils.decodeImageToBase64 turns the
                // compressed string into a Bitmap. An IOException, which only scaleImage declares,
                // substitutes the client_avatar drawable.
                if (mComponent.getDocumentType().equals(DocumentType.FOTO)) {
                    decodedBitmap = Utils
                        .decodeImageToBase64(fotoScaleImage(mContext, imageUri));
                } else {
                    decodedBitmap = scaleImage(mContext, imageUri);
                }
            } catch (IOException e1) {
                decodedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.client_avatar);
                Logger.error(TAG, "Problemas com o arquivo de imagem");
            } 
            return decodedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap decodedBitmap) {
            // decodeByteArray can return null, and that case is only logged.
            if (decodedBitmap != null) {
                mBBImageSelectorHandler.handleImageSelected(decodedBitmap);
            } else {
                Logger.error(TAG, "Erro ao processar a imagem");
            }
        }

        private final Context mContext;

        public ProcessImageFileTask(Context context) {
            mContext = context;
        }

        /**
         * Reads one FileDescriptor twice, first for bounds and then for pixels. It then crops the
         * centre square, scales it to largura by altura, passes it through
         * GraphicsUtil.handleImageRotation and compresses the result.
         */
        private String fotoScaleImage(final Context context, final Uri imageUri) {
            final FileDescriptor fileDescriptor = GraphicsUtil.getFileDescriptor(context, imageUri);

            final Resolucao resolucao = mComponent.getResolucao();
            // The Resolucao dimensions are truncated to int; without one, 1024 by 768 is used.
            final int largura = resolucao != null ? (int) resolucao.getLargura() : 1024;
            final int altura = resolucao != null ? (int) resolucao.getAltura() : 768;
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds are decoded first, so the sample size is computed from the real
            // dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            // Calculate inSampleSize
            options.inSampleSize = GraphicsUtil.calculateInSampleSize(options,
                largura, altura);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            // Pixels are now decoded, sampled down by the inSampleSize computed from the real
            // bounds.
            Bitmap srcBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            Bitmap croppedBitmap;

            // Crops to a square of the shorter side. A 1600×1200 bitmap starts at x = 800 − 600 =
            // 200 and keeps 1200×1200, while a portrait bitmap is offset vertically instead; a
            // square one takes this branch with offset 0.
            if (srcBitmap.getWidth() >= srcBitmap.getHeight()) {

            croppedBitmap = Bitmap.createBitmap(
                srcBitmap,
                srcBitmap.getWidth() / 2 - srcBitmap.getHeight() / 2,
                0,
                srcBitmap.getHeight(),
                srcBitmap.getHeight()
                );

            } else {

            croppedBitmap = Bitmap.createBitmap(
                srcBitmap,
                0,
                srcBitmap.getHeight() / 2 - srcBitmap.getWidth() / 2,
                srcBitmap.getWidth(),
                srcBitmap.getWidth()
                );
            }

            // The square is scaled to exactly largura by altura, so with the 1024×768 default its
            // width is stretched relative to its height. Passing false skips bilinear filtering.
            Bitmap bm = Bitmap.createScaledBitmap(croppedBitmap,
                largura, altura, false);

            Bitmap rotatedBitmap =
                    GraphicsUtil.handleImageRotation(fileDescriptor, bm);

            srcBitmap.recycle();
            croppedBitmap.recycle();
            System.gc();

            // The compression target is maxLength times 900, or 204800 without a positive maxLength.
            return DepositoUtil.getCompressed(rotatedBitmap,
                    mComponent.getMaxLength() > 0 ? mComponent.getMaxLength() * 900 : 204800);
        }

        /**
         * Halves both sides until the longer one is at most 1500, keeping the ratio: 4000×3000
         * becomes 2000×1500 and then 1000×750, because 2000 still exceeds 1500. A square image
         * takes the height branch, and odd sizes lose their remainder in integer division.
         */
        private Bitmap scaleImage(final Context context, final Uri imageUri) throws IOException {
            final FileDescriptor fileDescriptor = GraphicsUtil.getFileDescriptor(context, imageUri);

            // Primeiro, decodifica a imagem com inJustDecodeBounds=true para checar as
            // dimensoes
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            int bwidth = options.outWidth;
            int bheight = options.outHeight;

            if (bwidth > bheight) {
                while (bwidth > 1500) {
                    bwidth /= 2;
                    bheight /= 2;
                }
            } else {
                while (bheight > 1500) {
                    bwidth /= 2;
                    bheight /= 2;
                }
            }

            Bitmap srcBitmap = GraphicsUtil.getScaledBitmap(fileDescriptor, bwidth, bheight);
            // Copied to a mutable ARGB_8888 bitmap, then round-tripped through JPEG at quality 70.
            // The returned Bitmap therefore carries that compression and has no alpha.
            srcBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();

            byte[] byteArray = out.toByteArray();
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
    }
}
