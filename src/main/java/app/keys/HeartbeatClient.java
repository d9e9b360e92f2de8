package app.keys;

/**
 * Starts the heartbeat sync and exposes its sync ID.
 */
public interface HeartbeatClient {
    /**
     * Inicializa o sync-id
     */
    void start(InitCallback callback);

    /**
     * Recupera o sync-id
     */
    String getSyncId();
}
