/*
 * Callbacks for detected face frames, numeric error codes and status updates.
 */
package app.capture;

import java.util.ArrayList;

public interface FaceDetectionListener {
    void onFacesDetected(ArrayList<Frame> frames);
    void onErrorCode(int code);
    void onStatus(FaceStatus status);
}
