package com.jalvolia.sdk;

/**
 * How a capture session ended.
 */
public enum JalvoLiaSessionStatus {
    SESSION_COMPLETED_SUCCESSFULLY,
    USER_CANCELLED,
    CAMERA_PERMISSION_DENIED,
    /** The session was asked for before the SDK was initialised. */
    NOT_INITIALIZED
}
