package com.jalvolia.sdk;

/**
 * The app's side of a capture session: gets the session result while the SDK waits for the
 * verdict.
 */
public interface JalvoLiaFaceScanProcessor {
    void processSessionWhileJalvoLiaSDKWaits(JalvoLiaSessionResult sessionResult,
                                             JalvoLiaFaceScanResultCallback faceScanResultCallback);
}
