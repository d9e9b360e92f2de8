package tracking;

/**
 * Tela que acompanha as rotas registradas pelo {@link Tracker} enquanto está ativa
 * ({@link Tracker#startTracking}).
 */
public interface AccountRepository {

    /** Rota de uma tela nativa. */
    void onTrackNativeRoute(TrackingEvent event);

    /** Rota de uma tela React Native. */
    void onTrackReactRoute(TrackingEvent event);

    /** Rota de uma tela montada pelo renderizador. */
    void onTrackRendererRoute(TrackingEvent event);
}
