package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Avisa os ouvintes registrados de cada mudança de estado da sessão e guarda o último estado.
 */
public final class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final List<SessionEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile SessionEvent currentEvent;

    private EventManager() {
    }

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /** Registers a listener; one already registered is not added twice. */
    public void addListener(SessionEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Same as {@link #addListener}. */
    public void register(SessionEventListener listener) {
        addListener(listener);
    }

    public void removeListener(SessionEventListener listener) {
        listeners.remove(listener);
    }

    /** Records the new state and tells every listener, in registration order. */
    public void dispatch(SessionEvent event) {
        currentEvent = event;
        for (SessionEventListener listener : listeners) {
            listener.onStateChanged(event);
        }
    }

    /** Same as {@link #dispatch}. */
    public void fireEvent(SessionEvent event) {
        dispatch(event);
    }

    /** The last state dispatched; null before the first. */
    public SessionEvent getCurrentEvent() {
        return currentEvent;
    }
}
