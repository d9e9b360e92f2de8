package br.com.calretec.heartbeat;

/**
 * Callbacks of the face authorization flow.
 */
public final class FaceAuthorization {

    private FaceAuthorization() {
    }

    /**
     * Progress and outcome of a face capture session; codes are the library's result codes.
     */
    public interface FaceAuthorizationCallback {
        void onNewInstruction(String instruction);

        void onFinishInstruction(int code);

        void onFinish(int code);

        void onFailure(int code);
    }

    /**
     * Outcome of an image upload.
     */
    public interface SendImageCallback {
        void onFinish(int code);
    }
}
