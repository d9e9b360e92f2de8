/*
 * Lets the user choose a gallery image or take a photo, and returns it as a bitmap through the
 * callback given to handle. handle stores the callback, registers this object for request code 103
 * and starts the picker. onActivityResult then unregisters it, turns the returned Intent into a
 * bitmap and reports either the bitmap or an error.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.HardwareUtil;
import br.com.bb.android.protocols.results.AsyncResultBitmap;

import observer.ActivityResultObserver;

import java.util.Map;

import session2.ProtocolRequest;

public class OpenPhotoGalleryProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A>,ActivityResultObserver {
	
	public static final int GET_IMAGE_CODE = 103;
	
	/**
	 * Picker modes for openPhoto. handle chooses only BOTH or GALLERY_ONLY, but openPhoto also
	 * accepts CAMERA_ONLY.
	 */
	private final int GALLERY_ONLY = 0;
	private final int CAMERA_ONLY = 1;
	private final int BOTH = 2;
	
	ActionCallback<T, A> mActionCallback;
	
	@Override
	public void handle(Context context, ActionCallback<T, A> callback,
					   String recoveredProtocol, Map<String, String> parameterMap,
					   ProtocolRequest clientAccount) {
		
		final int cameraType = HardwareUtil.hasCamera(context) ?
							   BOTH :
							   GALLERY_ONLY;
		
		mActionCallback = callback;

        // The context must be a BaseActivity, since both the observer registration and the
        // activity start go through it.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.addActivityResultObserver(GET_IMAGE_CODE,this);

        openPhoto(baseActivity,cameraType);
	}

    /**
     * The observer is removed first, so each registration reports at most one result. resultCode
     * is not read. A camera thumbnail in the "data" extra is used first; otherwise the content URI
     * is resolved to a file path and decoded. A missing bitmap is reported as INVALID_FORM_DATA,
     * and a missing Intent as COULD_NOT_INITIATE_CAMERA.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, final Intent data) {
        ((BaseActivity)context).removeActivityResultObserver(this);
        if(requestCode == GET_IMAGE_CODE){
        	
            if(data != null){

                Bitmap imagemCamera = null;

            	//efetuando a copia da imagem recuperada da camera
                if( data.getExtras() != null ) {
                	imagemCamera = (Bitmap) data.getExtras().get("data");
                }

                //Tentando obter uma imagem da galeria
                if(imagemCamera == null){

                    // A null or empty cursor leaves the bitmap null, and a null path makes
                    // decodeFile return null.
                    Cursor cursor = context.getContentResolver().query(data.getData(), new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String path = cursor.getString(0);
                            imagemCamera = BitmapFactory.decodeFile(path);
                        }
                        cursor.close();
                    }
                }

               final AsyncResultBitmap result = imagemCamera != null ?
                											 new AsyncResultBitmap(imagemCamera, null) :
                											 new AsyncResultBitmap(null, AsyncError.INVALID_FORM_DATA);
               if ( mActionCallback != null ) {
            	   mActionCallback.actionDone((br.com.bb.android.api.AsyncResult<T>) result);
               }
                
            }else{
				
				final AsyncResultBitmap result = new AsyncResultBitmap(null, AsyncError.COULD_NOT_INITIATE_CAMERA);
				if ( mActionCallback != null ) {
					mActionCallback.actionDone((br.com.bb.android.api.AsyncResult<T>) result);
				}
            }
        }
    }

    /**
     * The camera intent is added as an extra initial intent of the gallery chooser, so in BOTH
     * mode one chooser lists both sources. Every mode uses GET_IMAGE_CODE, so onActivityResult
     * handles the reply.
     */
    public void openPhoto(BaseActivity baseActivity, int cameraType) {
        //cria uma intent unica para a camera e galeria
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooserIntent = Intent.createChooser(galleryIntent, "Selecione ou tire uma foto");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { cameraIntent });

        if (cameraType == CAMERA_ONLY) {
            baseActivity.startActivityForResult(cameraIntent, GET_IMAGE_CODE);
        }else if(cameraType == GALLERY_ONLY){
            baseActivity.startActivityForResult(galleryIntent, GET_IMAGE_CODE);
        }else{
            baseActivity.startActivityForResult(chooserIntent, GET_IMAGE_CODE);
        }
    }

}
