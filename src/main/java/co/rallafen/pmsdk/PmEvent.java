package co.rallafen.pmsdk;

import java.util.Map;

/**
 * Defines an object that can be called whenever an event occurs.
 */
public interface PmEvent {

    /**
     * Called with the event's fields when the server sends an event under the registered name.
     */
    public void onPmEvent(Map<String, Object> event);

}
