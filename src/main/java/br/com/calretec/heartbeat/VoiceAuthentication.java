package br.com.calretec.heartbeat;

/**
 * Callbacks of the voice authentication flow.
 */
public final class VoiceAuthentication {

    private VoiceAuthentication() {
    }

    /**
     * Told when a voice sample upload ends: the step (1 or 2) and the HTTP status.
     */
    public interface VoiceAuthenticationCallback {
        void onFinish(int step, int status);
    }
}
