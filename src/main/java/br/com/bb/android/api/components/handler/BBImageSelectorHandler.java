/*
 * Wires a BBImageSelector so that a tap on its layout or photo button either opens the cheque
 * perspective camera directly or shows a dialog offering gallery, camera and, when the component
 * allows it, PDF. Each choice passes through checkAndRequestPermission, which requests the camera
 * and storage or media-image permissions for the running Android version and, once they are
 * granted, starts the matching activity for result. A denial leads to a rationale dialog that
 * either asks again or opens the app settings screen. Camera, cheque and PDF launches register the
 * observer given to setOnActivityResultObserver on the BaseActivity under their request code. The
 * capture Uri, cheque file and pdf/gallery flags are kept as state for the result side to read.
 * The handleImageSelected overloads and the async task put the chosen image into the preview and
 * store it as base64 in the component value.
 */
package br.com.bb.android.api.components.handler;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.ACTION_IMAGE_CAPTURE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.components.BBImageSelector;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.event.OnImageChangedListener;
import br.com.bb.android.api.components.handler.BBImageSelectorInterface.EImageSelector;
import br.com.bb.android.api.deposito.DepositoUtil;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.ui.touchimage.TakePictureActivity;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.perspective.correction.InputPerspectiveActivity;

import app.http2.ViewHelper;

import observer.ActivityResultObserver;

import java.io.File;
import java.lang.ref.WeakReference;

public class BBImageSelectorHandler implements OnImageChangedListener
{
	/**
	 * Request code for the camera capture; dispatchTakePictureIntent registers its observer and
	 * starts the activity with the literal 61, which is this same value.
	 */
	public static final int REQUEST_CODE_CAMERA_DEFAULT = 61;
	/**
	 * Request code for the cheque camera, used both to register the result observer and to start
	 * InputPerspectiveActivity.
	 */
	public static final int REQUEST_CODE_CHECK_CAMERA = 62;
	public static final String TAG = "BBImageSelectorHandler";

    /**
     * Constante usada para converter bytes em megabytes
     */
    private static final long MEMORY_BYTES_CONVERSION = 1048576;

    /**
     * Constante usada para representar o limite minimo de memória livre (250MB).
     */
    private static final long MIN_MEMORY_FREE = 250;

	private BBImageSelector mBBImageSelector;
	/**
	 * Set to true when the PDF picker is launched; while true, onImageChangedListener no longer
	 * encodes the preview, and only setPdf clears it.
	 */
	private boolean mIsPdf;
	/**
	 * Set to true when the gallery chooser is launched so the result side can tell the source
	 * apart; readable through isGalery.
	 */
	private boolean mIsGalery;
	/**
	 * Context stored by handleBehavior; customDialog loads its icons through it, so handleBehavior
	 * must run before any dialog is shown.
	 */
	private Context mContext;
	/**
	 * Content Uri from FileProvider that the camera writes to; replaced on every camera launch.
	 */
	private Uri mImageCaptureUri;
    /**
     * Output file of the cheque camera; stays null until openCheckCamera creates it.
     */
    private File mImageFile = null;
	/**
	 * Request code for gallery and PDF launches, supplied by the owner through the setter; it is 0
	 * until set.
	 */
	private int mContextIndexForCallback;
	private ActivityResultObserver mOnActivityResultObserver;

	/**
	 * The selector is ignored when isCheque is true, which is why ClickButton can pass null for
	 * cheques. Missing permissions are requested with a callback that repeats the dispatch;
	 * otherwise the dispatch runs at once.
	 */
	private void checkAndRequestPermission(final Context context, final EImageSelector selector, final boolean isCheque)
    {
        // Request permission result observer
        final ActivityCompat.OnRequestPermissionsResultCallback onRequestPermissionCallback =
                (requestCode, permissions, grantResults) ->
                {
	            // All permissions granted: run the same dispatch as the direct path below.
	            if(PermissionUtils.wereAllPermissionsGranted(grantResults)) 
                {
                    if (isCheque) {
                        openCheckCamera(context);
                    } else {
                        // Values are compared as ints: PHOTO (1) opens the camera, PDF (3) opens
                        // the PDF picker, and any other value, GALLERY (2) included, opens the
                        // gallery.
                        if (selector.getValue() == EImageSelector.PHOTO.getValue()) {
                            dispatchTakePictureIntent(context);
                        } else if (selector.getValue() == EImageSelector.PDF.getValue()) {
                            dispatchSelectPdf(context);
                        } else {
            	            dispatchSelectOnGaleryPictureIntent(context);
                        }
                    }
	            }
	            else 
	            {
	                // Any denial shows the rationale dialog; the flag from PermissionUtils decides
	                // whether its OK button prompts again or sends the user to the settings
	                // screen.
	                createRationaleDialog(context,
	                                      PermissionUtils
	                                              .shouldShowRationale(
	                                                      ((BaseActivity)context),
	                                                      permissions,
	                                                      grantResults),
	                                      selector,isCheque);
	            }
	        };
	    final String[]
	    permissions;
	    // Choose the permissions according to the Android version
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ) 
		{
		permissions = new String[] {
	                CAMERA,
	                READ_EXTERNAL_STORAGE,
	                WRITE_EXTERNAL_STORAGE };
		}else
		{
			permissions = new String[] {
	                CAMERA,
	                READ_MEDIA_IMAGES };
		}
	    // Check if all permissions are granted
	    if (!PermissionUtils.checkPermissions(context,
	                                          permissions)) 
	    {
	        // Retrieve the total count of observers registered
	        final int
	        permissionRequestCode =
	                ((BaseActivity)context)
	                        .getOnRequestPermissionResultCallback()
	                        .size();
	            // Request permission with the identified code
	            ((BaseActivity)context)
	                    .addRequestPermissionResultObserver(
	                            permissionRequestCode,
	                            onRequestPermissionCallback);
	            PermissionUtils
	                    .requestPermissions(
	                            ((BaseActivity)context),
	                            permissionRequestCode,
	                            permissions);
		} else {
            // Everything is already granted, so dispatch without prompting, using the same
            // branches as the callback.
            if (isCheque) {
                openCheckCamera(context);
            } else {
                if (selector.getValue() == EImageSelector.PHOTO.getValue()) {
                    dispatchTakePictureIntent(context);
                } else if (selector.getValue() == EImageSelector.PDF.getValue()) {
                    dispatchSelectPdf(context);
                } else {
	                dispatchSelectOnGaleryPictureIntent(context);
                }
            }
		}
    }

	/**
	 * The dialog cannot be cancelled by back or outside taps. "Cancelar" only dismisses it and
	 * launches nothing, and "OK" behaves as getPositiveButtonListener decides.
	 */
	private void createRationaleDialog(final Context context, final boolean shouldShowRationale, final EImageSelector selector, final boolean isCheque)
	    {
	        new AlertDialog.Builder(context)
	                .setTitle(R.string.app_permission_dialog_title)
	                .setMessage(R.string.app_permission_camera_and_storage)
	                .setCancelable(false)
	                .setNegativeButton("Cancelar",
	                        (dialogInterface, i) ->
	                                dialogInterface.dismiss())
	                .setPositiveButton("OK",getPositiveButtonListener(context, shouldShowRationale, selector,isCheque))
	                .create()
	                .show();
	    }

	/**
	 * Builds a titleless dialog from image_selection. Gallery and camera are always bound, and
	 * each button dismisses the dialog before passing its selector to the interface.
	 */
	private void customDialog(final Context context, final BBImageSelectorInterface bbimageselectorInterface)
	    {
	        final Dialog dialog = new Dialog(context);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Icons are tinted gray and loaded through mContext, not the context parameter.
	        final Drawable icCameraDrawable = GraphicsUtil.changeImageColor(mContext.getResources().getDrawable(R.drawable.ico_camera_s), Color.GRAY);
	        final Drawable icPhotoDrawable = GraphicsUtil.changeImageColor(mContext.getResources().getDrawable(R.drawable.ico_imagem), Color.GRAY);
	        // The theme is set on the dialog context before setContentView so that the layout is
	        // inflated with it.
	        dialog.getContext().setTheme(R.style.ApiBaseThemeDialog);
	        dialog.setContentView(R.layout.image_selection);
	        // btnConsulta is the gallery button (btn_foto_gal) and btnMovimentacao is the camera
	        // button (btn_foto_cam).
	        final TextView btnConsulta = (TextView) dialog.findViewById(R.id.btn_foto_gal);
	        final TextView btnMovimentacao = (TextView) dialog.findViewById(R.id.btn_foto_cam);
	        ViewHelper.bindClick(btnConsulta, (v) ->
	        {
	            dialog.dismiss();
	            bbimageselectorInterface.onClick(context, EImageSelector.GALLERY);
	        });
	        btnConsulta.setCompoundDrawablesWithIntrinsicBounds(icPhotoDrawable, null, null, null);
	        ViewHelper.bindClick(btnMovimentacao, (v) ->
	        {
	            dialog.dismiss();
	            bbimageselectorInterface.onClick(context, EImageSelector.PHOTO);
	        });
	        btnMovimentacao.setCompoundDrawablesWithIntrinsicBounds(icCameraDrawable, null, null, null);
	        // The PDF option is made visible and bound only when the component allows PDF;
	        // otherwise it stays as the layout defines it.
	        if (mBBImageSelector.getComponent().getAllowPdf())
	        {
	            final Drawable icPDFDrawable = GraphicsUtil.changeImageColor(mContext.getResources().getDrawable(R.drawable.ico_pdf), Color.GRAY);
	            final TextView btnPDF = (TextView) dialog.findViewById(R.id.btn_pdf);
	            btnPDF.setVisibility(View.VISIBLE);
	            ViewHelper.bindClick(btnPDF, (v) ->
	            {
	                dialog.dismiss();
	                bbimageselectorInterface.onClick(context, EImageSelector.PDF);
	            });
	            btnPDF.setCompoundDrawablesWithIntrinsicBounds(icPDFDrawable, null, null, null);
	        }
	        dialog.show();
	    }

	private void dispatchSelectOnGaleryPictureIntent(final Context context)
	{
	    mIsGalery = true;
	    String MIME = "image/*";
	    final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.setType(MIME);
		Intent local;
		local = Intent.createChooser(intent, "Choose a Picture");
	    ((BaseActivity)context).startActivityForResult(
	            local, getContextIndexForCallback());
	}

	/**
	 * Sets the PDF flag first, then, only for a BaseActivity, asks AndroidUtil to open a document
	 * picker under the callback index. The observer is added after the launch and only if one was
	 * set.
	 */
	private void dispatchSelectPdf(final Context context)
        {
            mIsPdf = true;
	        if (context instanceof BaseActivity)
	        {
	            final BaseActivity baseActivity = ((BaseActivity) context);
	            AndroidUtil.getDocument(baseActivity, getContextIndexForCallback());
	            if (mOnActivityResultObserver != null)
	            {
	                baseActivity.addActivityResultObserver(getContextIndexForCallback(), mOnActivityResultObserver);
	            }
	        }
	    }


	/**
	 * Each call creates a new image file and exposes it through FileProvider under the authority
	 * package name plus ".api.utils.provider". The Uri is kept in mImageCaptureUri for the result
	 * handling.
	 */
	private void dispatchTakePictureIntent(final Context context)
        {
	        mImageCaptureUri = FileProvider.getUriForFile(context,
	                context.getApplicationContext().getPackageName() + ".api.utils.provider",
	                DepositoUtil.createImageFile());
			Intent local;
	        // With little heap left, the in-app TakePictureActivity is used instead of the system
	        // camera app; both receive the same EXTRA_OUTPUT Uri.
	        if (isRunningLowMemory()) {
				local = new Intent(context, TakePictureActivity.class);
			} else {
				local = new Intent(ACTION_IMAGE_CAPTURE);
				// The orientation extra and the read grant on the Uri are added only to the system
				// capture intent.
				local.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 1);
				local.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
	        local.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
	        // The observer is registered under 61 only when one was set and the context is a
	        // BaseActivity.
	        if (mOnActivityResultObserver != null && context instanceof BaseActivity)
	        {
	            ((BaseActivity) context).addActivityResultObserver(61, mOnActivityResultObserver);
	        }
	        ((BaseActivity) context).startActivityForResult(local,61);
	    }

	/**
	 * When a rationale is due, OK restarts the whole permission flow, so the system prompt appears
	 * again. Otherwise it opens this app's details page in Settings as a new task, where the user
	 * must grant the permission by hand and then tap again.
	 */
	private DialogInterface.OnClickListener getPositiveButtonListener(final Context context, final boolean shouldShowRationale, final EImageSelector selector, final boolean isCheque)
	    {
	        return (dialogInterface, i) ->
	        {
	            if (shouldShowRationale)
	            {
	                checkAndRequestPermission(context, selector,isCheque);
	            }
	            else
	            {
	                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
	                        Uri.fromParts("package", context.getPackageName(), null));
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                context.startActivity(intent);
	            }
	        };
	    }

	/**
	 * Measures headroom as maximum heap minus used heap, in whole megabytes truncated by integer
	 * division. For example, a 512 MB max heap with 300 MB used leaves 212 MB, which is at most
	 * 250, so the result is true; with 100 MB used it leaves 412 MB and the result is false.
	 */
	private boolean isRunningLowMemory()
        {
	        final Runtime runtime = Runtime.getRuntime();
	        final long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / MEMORY_BYTES_CONVERSION;
	        final long maxHeapSizeInMB = runtime.maxMemory() / MEMORY_BYTES_CONVERSION;
	        final long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;
	        return availHeapSizeInMB <= MIN_MEMORY_FREE;
	    }

	private void openCheckCamera(Context context) {
		BaseActivity bActivity = (BaseActivity) context;

		// create a file to save the image
		mImageFile = DepositoUtil.createImageFile();

		// If no file could be created, nothing is launched and mImageFile remains null.
		if (mImageFile != null) {

			// create Intent to take a picture and return control to the calling application
			Intent intent = new Intent(bActivity, InputPerspectiveActivity.class);
			intent.putExtra("selectContent", 4);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));

			bActivity.addActivityResultObserver(REQUEST_CODE_CHECK_CAMERA, mOnActivityResultObserver);
			bActivity.startActivityForResult(intent, REQUEST_CODE_CHECK_CAMERA);
		}
	}

public BBImageSelector getBBImageSelector()
	    {
	        return mBBImageSelector;
	    }
public int getContextIndexForCallback()
	    {
	        return mContextIndexForCallback;
	    }
public Uri getImageCaptureUri()
	    {
	        return mImageCaptureUri;
	    }
public File getImageFile(){
	return mImageFile;
}
/**
 * Must be called before the selector is used: it stores the context and selector that the other
 * methods read and registers this handler as the preview's image-change listener. It also binds
 * both the layout and the photo button to the same click behaviour, each with its own ClickButton.
 */
public void handleBehavior(final Context context, final BBImageSelector bbImageSelector)
	    {
	        mContext = context;
	        mBBImageSelector = bbImageSelector;
	        mBBImageSelector.getPreview().setOnImageChangeListener(this);
	        final RelativeLayout layout = mBBImageSelector.getLayout();
	        final ImageButton imgButton = mBBImageSelector.getButtonPhoto();
	        ViewHelper.bindClick(layout, new ClickButton(context));
	        ViewHelper.bindClick(imgButton, new ClickButton(context));
	    }
public boolean isGalery()
	    {
	        return mIsGalery;
	    }
public boolean isPdf()
	    {
	        return mIsPdf;
	    }

/**
 * Outside PDF mode, re-encodes the preview bitmap as base64 and notifies listeners of
 * ON_VALUE_CHANGE with it under the key "text". The preview drawable is cast to BitmapDrawable, so
 * it has to hold a bitmap.
 */
@Override
public void onImageChangedListener(){
if (!isPdf()) {
    final BitmapDrawable drawable = (BitmapDrawable) mBBImageSelector.getPreview().getDrawable();
    Bitmap bitmap = drawable.getBitmap();
    final Bundle bundle = new Bundle();
    bundle.putString("text", Utils.encodeImageTobase64(bitmap));
    mBBImageSelector.notifyAll(mBBImageSelector.getPreview(), BBEventType.ON_VALUE_CHANGE, bundle);
}
}

/**
 * Request code used by the gallery and PDF launches; set it before those run.
 */
public void setContextIndexForCallback(final int contextIndexForCallback)
	    {
	        mContextIndexForCallback = contextIndexForCallback;
	    }
public void setGalery(final boolean isGalery)
	    {
	        mIsGalery = isGalery;
	    }
public void setOnActivityResultObserver(final ActivityResultObserver onActivityResultObserver)
	    {
	        mOnActivityResultObserver = onActivityResultObserver;
	    }
public void setPdf(final boolean isPdf)
	    {
	        mIsPdf = isPdf;
	    }

/**
 * Cheque selectors go straight to the permission check with a null selector; all others first see
 * the choice dialog.
 */
private class ClickButton implements View.OnClickListener
	    {
	        private final Context mContext;
	
	        public ClickButton(final Context context)
	        {
	            this.mContext = context;
	        }
	
	        @Override
	        public void onClick(final View view)
	        {
				if (mBBImageSelector.isCheque()) {
					checkAndRequestPermission(mContext, null, true);
				} else {
					SelectImage image = new SelectImage();
					customDialog(mContext, image);
				}
			}
	    }

/**
 * Forwards the option picked in the dialog to the permission flow. It uses the handler's mContext
 * from handleBehavior, and the con argument is not read.
 */
private class SelectImage implements BBImageSelectorInterface
	    {
	        @Override
	        public void onClick(final Context con, final EImageSelector selectorImage)
	        {
	            checkAndRequestPermission(mContext,selectorImage,false);
	        }
	    }

/**
 * Resolves the Uri to a local file when constructed and shows a non-cancellable loading dialog
 * before running. It decodes a scaled bitmap in the background and then, on the main thread, fills
 * the preview and component value. Views are held through weak references.
 */
public static class SaveAndLoadImagePreviewAsyncTask extends ParallelAsyncTask<Integer, Void, Bitmap>
    {
        private LoadingDialogFragment loading;
        private final BBImageSelector bbImageSelector;
        private final Uri uriSource;
        private final Context context;
        private File fileSource;
        private WeakReference<ImageView> imvPreview;
        private WeakReference<TextView> txvInformationText;
        private WeakReference<ImageButton> imbNewPhoto;

        @Override
        protected Bitmap doInBackground(final Integer... params)
        {
            // The bounds passed are a quarter of the selector's maximum size; for example, max
            // 2000 by 1600 gives 500.0 by 400.0.
            return DepositoUtil.getScaledBitmap(fileSource.getAbsolutePath(),
                    bbImageSelector.getMaxWidth() / 4D,
                    bbImageSelector.getMaxHeight() / 4D);
        }

        @Override
        protected void onPostExecute(final Bitmap result)
        {
            if (loading != null)
            {
                loading.dismiss();
            }
            // With a null result, only the loading dialog is dismissed, and the preview and value
            // stay unchanged.
            if (imvPreview != null && txvInformationText != null && imbNewPhoto != null && result != null)
            {
                imvPreview.get().setImageBitmap(result);
                // The stored value is the base64 of the whole source file, not of the scaled
                // preview bitmap.
                bbImageSelector.getComponent().setValue(DepositoUtil.encodeImageTobase64(fileSource));
                if (!bbImageSelector.isDocument())
                {
                    txvInformationText.get().setVisibility(View.GONE);
                }
                imbNewPhoto.get().setVisibility(View.GONE);
            }
        }

        public SaveAndLoadImagePreviewAsyncTask(final Context context, final BBImageSelector bbImageSelector, final Uri uriSource)
        {
            fileSource = null;
            imvPreview = null;
            txvInformationText = null;
            imbNewPhoto = null;
            this.bbImageSelector = bbImageSelector;
            this.uriSource = uriSource;
            this.context = context;
            // init runs inside the constructor, so the Uri-to-file lookup happens on the thread
            // that creates the task.
            init();
        }

        private void init()
        {
            fileSource = DepositoUtil.getLocalFileFromUri(context, uriSource);
            imvPreview = new WeakReference<>(bbImageSelector.getPreview());
            txvInformationText = new WeakReference<>(bbImageSelector.getBBTextViewLabel());
            imbNewPhoto = new WeakReference<>(bbImageSelector.getButtonPhoto());
        }

        @Override
        protected void onPreExecute()
        {
            loading = new LoadingDialogFragment();
            loading.setCancelable(false);
            // The context must be an Activity, because its fragment manager hosts the loading
            // dialog.
            loading.show(((Activity) context).getFragmentManager(), LoadingDialogFragment.TAG);
        }
    }

/**
 * Scales the longer side to 300 and keeps the aspect ratio for the preview. For example, 1200 by
 * 900 gives ratio 1.333, so width becomes 300 and height 225; 900 by 1200 gives height 300 and
 * width 225. The component value is encoded from the original bitmap, while configurePreview gets
 * the resized one.
 */
public void handleImageSelected(final Bitmap bitmapImage) {
		int width = bitmapImage.getWidth();
		int height = bitmapImage.getHeight();
		int maxSmall = 300;

		if(width >= height)
		{
			float ratio = (float) bitmapImage.getWidth() / bitmapImage.getHeight();
			width = maxSmall;
			height =  (int) ( (float) maxSmall / ratio);
		}
		else
		{
			float ratio = (float) bitmapImage.getHeight() / bitmapImage.getWidth();
			height =  maxSmall;
			width = (int) ( (float) maxSmall / ratio);
		}

		Bitmap bitmapResize = GraphicsUtil.getResizedBitmap(bitmapImage, width, height);

		mBBImageSelector.getPreview().setImageBitmap(bitmapResize);
		if (!mBBImageSelector.isDocument()) {
			mBBImageSelector.getBBTextViewLabel().setVisibility(View.GONE);
		}
		mBBImageSelector.getImageButtonTakePhoto().setVisibility(View.GONE);

		String imgString = Utils.encodeImageTobase64(bitmapImage);
		mBBImageSelector.getComponent().setValue(imgString);
		mBBImageSelector.configurePreview(bitmapResize);

	}


	/**
	 * Decodes the string for the preview without resizing, and stores the same string unchanged as
	 * the component value.
	 */
	public void handleImageSelected(final String strBase64) {

		Bitmap bitmapImage = Utils.decodeImageToBase64(strBase64);
		mBBImageSelector.getPreview().setImageBitmap(bitmapImage);
		if (!mBBImageSelector.isDocument()){
			mBBImageSelector.getBBTextViewLabel().setVisibility(View.GONE);
		}
		mBBImageSelector.getImageButtonTakePhoto().setVisibility(View.GONE);

		String imgString = strBase64;
		mBBImageSelector.getComponent().setValue(imgString);
		mBBImageSelector.configurePreview(bitmapImage);
	}
}
