/*
 * Process-wide record of BroadcastReceivers that callers mark as registered, reached through a
 * lazily created singleton.
 */
package app.util;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class ReceiverRegistry  {
    private static ReceiverRegistry instance;
    /**
     * Static, so every instance shares one list. It is not synchronized, so only getInstance is
     * guarded against concurrent calls.
     */
    private static List<BroadcastReceiver> receivers = new ArrayList<>();
    public static synchronized ReceiverRegistry getInstance() {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    public boolean isRegistered(BroadcastReceiver receiver) {
        return receivers.contains(receiver);
    }

    /**
     * Duplicates are not checked. After registering the same receiver twice and unregistering
     * once, isRegistered still returns true.
     */
    public void register(BroadcastReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        if (isRegistered(receiver)) {
            // List.remove(Object) drops only the first matching entry, by equals().
            receivers.remove(receiver);
        }
    }


}
