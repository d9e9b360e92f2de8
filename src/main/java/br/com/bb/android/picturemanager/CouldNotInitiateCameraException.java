/*
 * Checked exception that keeps both a message and a cause, as PictureManager.takePicture builds it
 * from any failure.
 */
package br.com.bb.android.picturemanager;

public class CouldNotInitiateCameraException extends Exception {
    
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 2342772077994068684L;

    public CouldNotInitiateCameraException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
