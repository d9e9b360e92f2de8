/*
 * Builds a SessionConfiguration for a camera capture session from the session type, the output
 * list, an executor and a state callback.
 */
package androidx.camera.camera2.internal.compat.params;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public final class n_2 {

    public static SessionConfiguration a(
            int sessionType,
            List outputs,
            Executor executor,
            CameraCaptureSession.StateCallback stateCallback) {
        // The state callback receives session events through the given executor.
        return new SessionConfiguration(sessionType, outputs, executor, stateCallback);
    }
}
