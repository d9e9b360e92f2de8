// Stand-in for the face SDK's camera implementation base (the SDK is not served by any registry): called members only.
package com.google.android.cameraview;

public abstract class IBICameraViewImpl {

    /** Receives the camera's events. */
    public interface Callback {
    }
}
