// Stand-in for ML Kit's face detector (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

/**
 * The detection model is not here: every image is answered with no faces.
 */
public class FaceDetector implements java.io.Closeable {

    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Detector closed"));
        }
        return Tasks.forResult(Collections.<Face>emptyList());
    }

    @Override
    public void close() {
        closed = true;
    }
}
