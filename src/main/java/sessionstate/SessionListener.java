package sessionstate;

import event.SessionEventListener;

/**
 * Ouvinte de estado da sessão sob o nome que os módulos React Native usam; é o mesmo
 * {@link SessionEventListener}.
 */
public interface SessionListener extends SessionEventListener {
}
