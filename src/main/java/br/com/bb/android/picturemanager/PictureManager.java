/*
 * Starts PictureActivity in one of three modes and leaves the caller's ActionCallback in a static
 * field. The mode is a TypeEnum value stored as an extra under the key TypeEnum.type.toString().
 * The callback is stored before startActivity is called.
 */
package br.com.bb.android.picturemanager;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.api.protocol.ActionCallback;

public class PictureManager {
	
	/**
	 * Shared by every instance, and each of the three methods overwrites it, so only the most
	 * recent caller's callback is kept.
	 */
	public static ActionCallback callback;
	
    /**
     * Only this method wraps failures, turning any exception into CouldNotInitiateCameraException.
     * The other two methods let exceptions propagate unchanged.
     */
    public void takePicture(Context sourceContext, ActionCallback callBack) throws CouldNotInitiateCameraException {
        try {
            Intent activityIntent = new Intent(sourceContext, PictureActivity.class);
            callback = callBack;
            activityIntent.putExtra(TypeEnum.type.toString(), TypeEnum.takePicture);
            sourceContext.startActivity(activityIntent);
        } catch (Exception e) {
            throw new CouldNotInitiateCameraException(e.getMessage(), e);
        }
    }
    
    public void loadImagePath(Context sourceContext, ActionCallback callback) {
    	Intent activityIntent = new Intent(sourceContext, PictureActivity.class);
        PictureManager.callback = callback;
        activityIntent.putExtra(TypeEnum.type.toString(), TypeEnum.imagePath);
        sourceContext.startActivity(activityIntent);
    }
    
    public void loadImageData(Context sourceContext, ActionCallback callback) {
    	Intent activityIntent = new Intent(sourceContext, PictureActivity.class);
        PictureManager.callback = callback;
        activityIntent.putExtra(TypeEnum.type.toString(), TypeEnum.imageBitmap);
        sourceContext.startActivity(activityIntent);
    }
}
