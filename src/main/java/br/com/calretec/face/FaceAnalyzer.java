/*
 * Feeds camera frames, given either as a media Image or as raw bytes, into ML Kit face detection
 * and moves a liveness ChallengeSequence forward based on the faces found. Each frame passes the
 * busy gate in analyzeImage or analyzeBytes. processImage then checks its size and either starts
 * detection for the current challenge or advances the sequence and announces the next instruction.
 * Detection results arrive asynchronously in onSuccess, which applies the config and crop bounds
 * to the current challenge, evaluates it and reports through the callback. onSuccess and onFailure
 * both clear the busy flag.
 */
package br.com.calretec.face;

import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;

import br.com.calretec.heartbeat.FaceAuthorization;
import br.com.calretec.heartbeat.face.FaceStructure;
import br.com.calretec.heartbeat.telemetry.TelemetryFacePresenter;
import br.com.calretec.liveness.ChallengeSequence;
import br.com.calretec.liveness.FaceChallenge;
import br.com.calretec.liveness.NeutralChallenge;
import br.com.calretec.util.RectTransform;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceAnalyzer implements OnSuccessListener<List<Face>>, OnFailureListener {
    private FaceAuthorization.FaceAuthorizationCallback callback;
    /**
     * Built once in the constructor from config-derived options and reused for every frame.
     */
    private final FaceDetector detector;
    private float cropLeft = 0.0f;
    private float cropTop = 0.0f;
    private float cropRight = 0.0f;
    private float cropBottom = 0.0f;
    // Set while a frame is being analyzed; frames arriving meanwhile are skipped.
    private final AtomicBoolean busy = new AtomicBoolean(false);
    private final FaceStructure config;
    private final TelemetryFacePresenter presenter;
    private final ChallengeSequence session;

    /**
     * The bounds are only stored here; onSuccess copies them into the current challenge for each
     * detection result, so a change applies from the next result on.
     */
    public void setCropBounds(float left, float top, float right, float bottom) {
        this.cropLeft = left;
        this.cropTop = top;
        this.cropRight = right;
        this.cropBottom = bottom;
    }

    public void analyzeImage(Image mediaImage, int rotation) {
        // getAndSet claims the flag atomically, so of two frames arriving together only one
        // proceeds; the flag is released only by onSuccess or onFailure after detection completes.
        if (this.busy.getAndSet(true)) {
            return;
        }
        processImage(InputImage.fromMediaImage(mediaImage, rotation));
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(List<Face> list) {
        try {
            FaceChallenge current = this.session.getCurrent();
            current.setFaceStructure(this.config);
            if (this.config.isPassiveFaceEnabled()) {
                current.setSelectLargest(true);
            }
            current.setBounds(this.cropLeft, this.cropTop, this.cropRight, this.cropBottom);
            // flagged stays true only when the challenge passes and is a NeutralChallenge; a pass
            // of any other type, and every failed evaluation, leave it false for processFrames.
            boolean flagged = true;
            if (current.evaluate(list)) {
                if (!(current instanceof NeutralChallenge)) {
                    flagged = false;
                }
                this.callback.onFinishInstruction(100);
                // Clearing the current challenge makes the next processed frame call
                // session.next() and announce the following instruction.
                this.session.setCurrent(null);
                TelemetryFacePresenter telemetryFacePresenter = this.presenter;
                if (telemetryFacePresenter != null) {
                    telemetryFacePresenter.finishSession();
                }
            } else {
                // A result code of zero means nothing to report, so a failed frame stays silent
                // unless the challenge set a code.
                if (current.getResultCode() != 0) {
                    this.callback.onFinishInstruction(current.getResultCode());
                }
                flagged = false;
            }
            if (this.config.isRetryEnabled()) {
                this.session.processFrames(list, current.getType(), flagged);
            }
        } finally {
            // The finally block releases the flag even if evaluation or a callback throws, so
            // later frames are not skipped forever.
            this.busy.set(false);
        }
    }

    public void analyzeBytes(byte[] data, int rotation, int width, int height) {
        if (this.busy.getAndSet(true)) {
            return;
        }
        // The byte layout comes from config.getImageFormat(), while width, height and rotation
        // come from the caller.
        processImage(InputImage.fromByteArray(data, width, height, rotation, this.config.getImageFormat()));
    }

    /**
     * Requires the frame, after its rotation is applied, to be at least the configured width and
     * height; a configured width or height of 0 turns the check off.
     */
    private boolean isInBounds(InputImage inputImage) {
        int width = this.config.getImageWidth();
        int height = this.config.getImageHeight();
        Rect rect = new Rect(0, 0, inputImage.getWidth(), inputImage.getHeight());
        RectTransform.rotate(inputImage.getRotationDegrees(), 0, 0, rect);
        // offsetTo moves the rotated rect back to the origin so right and bottom equal its width
        // and height; with a configured 640 by 480, a rect that ends up 480 wide fails because 480
        // is below 640.
        rect.offsetTo(0, 0);
        return width == 0 || height == 0 || (rect.right >= width && rect.bottom >= height);
    }

    public FaceAnalyzer(FaceAuthorization.FaceAuthorizationCallback callback, ChallengeSequence session, FaceStructure config, TelemetryFacePresenter presenter) {
        this.config = config;
        this.presenter = presenter;
        // Every detector option is taken from a config getter, and tracking is enabled only when
        // isTextEnabled is true.
        FaceDetectorOptions.Builder classificationMode = new FaceDetectorOptions.Builder().setMinFaceSize((float) config.getMinFaceSize()).setPerformanceMode(config.getMaxTimeout()).setClassificationMode(config.getCaptureTimeout());
        if (config.isTextEnabled()) {
            classificationMode.enableTracking();
        }
        FaceDetectorOptions build = classificationMode.setLandmarkMode(config.getLivenessTimeout()).build();
        this.callback = callback;
        this.session = session;
        this.detector = FaceDetection.getClient(build);
    }

    private void processImage(InputImage image) {
        // A frame below the configured size is rejected with code 108 before any detection or
        // change to the sequence.
        if (!isInBounds(image)) {
            this.callback.onFailure(108);
            return;
        }
        FaceChallenge current = this.session.getCurrent();
        if (current != null) {
            current.setImage(image);
            this.detector.process(image).addOnSuccessListener(this).addOnFailureListener(this);
        } else if (!this.session.hasNext()) {
            this.session.setCurrent(null);
            FaceAuthorization.FaceAuthorizationCallback faceAuthorizationCallback = this.callback;
            if (faceAuthorizationCallback != null) {
                faceAuthorizationCallback.onFinish(101);
                this.callback = null;
            }
        } else {
            // The new challenge's toString becomes the description given to the presenter's
            // startSession and to onNewInstruction.
            if (this.session.next() != null) {
                String description = this.session.getCurrent().toString();
                TelemetryFacePresenter telemetryFacePresenter = this.presenter;
                if (telemetryFacePresenter != null) {
                    telemetryFacePresenter.startSession(description);
                }
                this.callback.onNewInstruction(description);
            }
            // The same frame is processed again, so it is analyzed against the newly current
            // challenge instead of being wasted.
            processImage(image);
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(@NonNull Exception e) {
        // A detection failure only releases the busy flag; no failure code reaches the callback.
        this.busy.set(false);
    }
}
