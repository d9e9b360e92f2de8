package event;

/**
 * Recebe as mudanças de estado da sessão.
 */
public interface SessionEventListener {

    void onStateChanged(SessionEvent event);
}
