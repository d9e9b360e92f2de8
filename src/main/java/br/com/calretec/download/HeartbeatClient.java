package br.com.calretec.download;

/**
 * Something whose engine BackgroundTrigger starts on a worker thread.
 */
public interface HeartbeatClient {
    void startEngine();
}
