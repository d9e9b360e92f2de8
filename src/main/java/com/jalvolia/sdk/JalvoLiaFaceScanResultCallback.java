package com.jalvolia.sdk;

/**
 * How the app answers a session result: cancel it, report upload progress, or hand over the
 * server's result blob.
 */
public class JalvoLiaFaceScanResultCallback {

    private volatile boolean finished;
    private volatile float uploadProgress;

    JalvoLiaFaceScanResultCallback() {
    }

    public void cancel() {
        finished = true;
    }

    public void uploadProgress(float progress) {
        uploadProgress = progress;
    }

    /**
     * Ends the session with the server's result. No capture screen runs in this build, so there is
     * no further step and the answer is always false.
     */
    public boolean proceedToNextStep(String scanResultBlob) {
        finished = true;
        return false;
    }
}
