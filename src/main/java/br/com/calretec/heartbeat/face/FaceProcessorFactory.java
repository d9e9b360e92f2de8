/*
 * Builds a face-capture pipeline and wires its shared pieces together. A HeartbeatStore backs the
 * OFDException reporter, one metadata map is shared between FaceUploader and FaceProcessor, and
 * one ChallengeSequence is shared between FaceAnalyzer and the wrapped callback. When analysis
 * finishes with valid credentials, the wrapped callback uploads the collected frames before the
 * caller hears the result. Construction failures are reported and produce null instead of a
 * processor.
 */
package br.com.calretec.heartbeat.face;

import android.content.Context;

import br.com.calretec.heartbeat.FaceAuthorization;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.telemetry.TelemetryFacePresenter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.face.FaceAnalyzer;
import br.com.calretec.face.FaceSampleBuffer;
import br.com.calretec.liveness.ChallengeSequence;
import br.com.calretec.network.TelemetryUploader;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;

import com.google.gson.Gson;

import java.util.HashMap;

public class FaceProcessorFactory {
    /**
     * Decorates the caller's callback so that failures and upload results are logged as telemetry
     * steps. Finishing with valid credentials also triggers the frame upload.
     */
    private static FaceAuthorization.FaceAuthorizationCallback wrapCallback(FaceAuthorization.FaceAuthorizationCallback callback,
                                                                            FaceStructure structure, FaceUploader uploader,
                                                                            ChallengeSequence challengeSequence, TelemetryFacePresenter presenter) {
        return new FaceAuthorization.FaceAuthorizationCallback() {
            @Override
            public void onFailure(int errorCode) {
                // The presenter may be null, in which case telemetry recording is skipped and only
                // the caller's callback runs.
                if (presenter != null)
                    presenter.recordStep(System.currentTimeMillis(), errorCode);

                callback.onFailure(errorCode);
            }

            @Override
            public void onFinish(int errorCode) {
                // upload frames
                if (structure.isCredentialsValid()) {
                    FaceUploader.UploadCallback uploadCallback = new FaceUploader.UploadCallback() {
                        @Override
                        public void onFinish(int uploadErrorCode) {
                            if (presenter != null)
                                presenter.recordStep(System.currentTimeMillis(), uploadErrorCode);

                            callback.onFinish(uploadErrorCode);
                        }
                    };

                    // Frames come from the ChallengeSequence's listener and the samples from its
                    // image source, so the same ChallengeSequence given to FaceAnalyzer must be
                    // the one passed here.
                    uploader.sendFrames(challengeSequence.getListener().getFrames(),
                            challengeSequence.getImageSource(),
                            structure,
                            uploadCallback);
                } else {
                    // Without valid credentials nothing is uploaded, no telemetry step is
                    // recorded, and the analyzer's code is forwarded unchanged.
                    callback.onFinish(errorCode);
                }
            }

            @Override
            public void onFinishInstruction(int nInstructions) {
                callback.onFinishInstruction(nInstructions);
            }

            @Override
            public void onNewInstruction(String message) {
                callback.onNewInstruction(message);
            }
        };
    }

    public static FaceProcessor create(Context context,
                                       FaceAuthorization.FaceAuthorizationCallback callback,
                                       TelemetryFacePresenter presenter, FaceStructure structure){
        // Declared outside the try block so the catch can tell whether store creation succeeded
        // before the failure.
        OFDException ofdException = null;
        try {
            HeartbeatStore store = HeartbeatStoreFactory.create(context);
            ofdException = new OFDException(store);

            // This same map instance goes to both FaceUploader and FaceProcessor, so its entries
            // at the moment an upload runs are what gets serialized and encrypted.
            HashMap<String, String> metadata = new HashMap<>();

            MidCryptImpl crypt = new MidCryptImpl();

            Identificator identificator = IdentificatorFactory.createIdentificator(context);
            // The sample buffer is sized by the structure's retry count and reaches the analyzer
            // through the ChallengeSequence.
            FaceSampleBuffer faceBuffer = new FaceSampleBuffer(structure.getRetryCount());
            FrameCollector collector = new FrameCollector();
            ChallengeSequence challengeSequence = new ChallengeSequence(faceBuffer);
            ImageOverlayRenderer overlayRenderer = new ImageOverlayRenderer().setContext(context);

            TelemetryUploader uploader = new TelemetryUploader(presenter);
            Gson gson = new Gson();

            FaceUploader faceUploader = new FaceUploader(structure, crypt, gson, uploader, presenter, metadata);

            FaceAuthorization.FaceAuthorizationCallback wrappedCallback = wrapCallback(callback,
                    structure, faceUploader, challengeSequence, presenter);

            FaceAnalyzer analyzer = new FaceAnalyzer(wrappedCallback,
                    challengeSequence,
                    structure, presenter);

            return new FaceProcessor(structure,metadata,faceUploader,identificator,collector,challengeSequence,analyzer,
                    overlayRenderer,ofdException,presenter);
        } catch (Exception e) {
            // Failures are reported with code "064" through the store-backed reporter. If the
            // store itself could not be created, only a stderr line is written; either way the
            // method returns null, so callers must check for it.
            if (ofdException != null) {
                ofdException.report(e, "064");
            } else {
                System.err.println("OFDHB:064");
            }
        }
        return null;
    }
}
