package br.com.calretec.heartbeat;

/**
 * Told once how {@link Heartbeat#start} ended: a status on success, an error code on failure.
 */
public interface StartCallback {
    void onSuccess(int status);

    void onFailure(int error);
}
