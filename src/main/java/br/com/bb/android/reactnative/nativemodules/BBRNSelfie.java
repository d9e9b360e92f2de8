/*
 * Captures a selfie and a short video for React Native and returns their paths through a single
 * callback. selfie checks for a current activity, then CameraFacade captures with two feature-flag
 * values applied. On success a preview is shown: confirming it answers with the image path and the
 * encoded video, while declining starts the capture over. Errors and cancellation send a map with
 * an "error" key on the same callback. An analytics listener is notified at capture, at
 * confirmation and at failure.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import featureflags.FeatureFlagManager;

import analytics.ModalLifecycleListener;
import analytics.SelfieAnalyticsRepository;
import app.camera.facade.CameraFacade;
import media.MediaEncoder;

public class BBRNSelfie extends ReactContextBaseJavaModule {

    private final ModalLifecycleListener analyticsCameraXRepository;
    private final FeatureFlagManager featureFlagManager = FeatureFlagManager.INSTANCE;

    public BBRNSelfie(ReactApplicationContext reactContext) {
        super(reactContext);
        analyticsCameraXRepository = new SelfieAnalyticsRepository();
    }

    @Override
    public String getName() {
        return "BBRNSelfie";
    }

    @ReactMethod
    public void selfie(Callback callback) {
        if (getCurrentActivity() == null) {
            sendErrorToReact(callback, "Activity inválida");
            return;
        }

        initCamera2SelfieCapture(callback);
    }

    private void initCamera2SelfieCapture(Callback callback) {
        final CameraFacade cameraFacade = new CameraFacade();

        configureCameraWithFeatureFlagParameters(cameraFacade);

        // Neither lambda invokes the callback on a retake, so the callback is reached only when
        // the flow ends in a result or an error.
        cameraFacade.captureSelfie(getCurrentActivity(), (selfieCaptured, videoCaptured) -> {
            newCameraCaptureSuccess(cameraFacade, callback, selfieCaptured, videoCaptured);
            return null;
        }, error -> {
            cameraFacade.resetSession();
            // Only the text "User cancelled", ignoring case, is reported as a user cancellation; a
            // null or any other message gets the generic error.
            newCameraCaptureError(callback, error != null && error.equalsIgnoreCase("User cancelled"));
            return null;
        });
    }

    private void configureCameraWithFeatureFlagParameters(CameraFacade cameraFacade) {
        // The flag values are handed to the facade before captureSelfie runs, so they apply to
        // this session.
        this.featureFlagManager.withValue("NITIDEZ_SELF_ANDROID", cameraFacade::acquireSlot);
        this.featureFlagManager.withValue("BRILHO_SELF_ANDROID", cameraFacade::releaseSlot);
    }

    private void newCameraCaptureSuccess(CameraFacade cameraFacade, Callback callback, String selfieCaptured, String videoCaptured) {
        onImageCaptured(cameraFacade, callback, selfieCaptured, videoCaptured);
    }

    private void newCameraCaptureError(Callback callback, boolean isFromCancellation) {
        String errorMessage = isFromCancellation ? "Usuario cancelou" : "Não foi possível obter a selfie";
        sendErrorToReact(callback, errorMessage);

        if(getCurrentActivity() != null) {
            this.analyticsCameraXRepository.onSaveState(getCurrentActivity());
        }
    }

    private void onImageCaptured(CameraFacade cameraFacade, Callback callback, String selfiePathCaptured, String videoPathCaptured) {
        if(getCurrentActivity() != null) {
            this.analyticsCameraXRepository.onCreate(getCurrentActivity());
        }

        // A separate facade shows the preview, and the capture facade's session is reset whichever
        // choice the user makes.
        new CameraFacade().startPreview(getCurrentActivity(), result -> {
            cameraFacade.resetSession();
            if(result == Activity.RESULT_OK) {
                if(getCurrentActivity() != null) {
                    this.analyticsCameraXRepository.onStop(getCurrentActivity());
                }

                // Only the video path goes through MediaEncoder; the image path is returned as
                // captured.
                answerReact(callback, selfiePathCaptured, MediaEncoder.encode(videoPathCaptured));
            } else {
                //Se cancelar, chama a câmera novamente
                initCamera2SelfieCapture(callback);
            }
            return null;
        });

    }

    private void answerReact(Callback callback, String imagePath, String videoPath) {
        WritableMap resultado = Arguments.createMap();
        resultado.putString("image", imagePath);
        resultado.putString("video", videoPath);

        // The type fields are fixed labels, not read from the files.
        resultado.putString("typeImage", "jpg");
        resultado.putString("typeVideo", "gif");

        callback.invoke(resultado);
    }

    private void sendErrorToReact(Callback callback, String errorMessage) {
        WritableMap resultado = Arguments.createMap();
        resultado.putString("error", errorMessage);

        // Errors use the same single-argument callback as success, so the JS side tells them apart
        // by the "error" key.
        callback.invoke(resultado);
    }

}
