package br.com.calretec.monitor;

import android.util.Log;

import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Times the connections the heartbeat opens and logs how they ended.
 */
public final class ConnectionMonitor {

    private static final String TAG = "OFDNET";
    private static final Map<URLConnection, Long> STARTS = new WeakHashMap<>();

    private ConnectionMonitor() {
    }

    public static void beforeConnect(URLConnection connection) {
        synchronized (STARTS) {
            STARTS.put(connection, System.currentTimeMillis());
        }
    }

    public static void afterConnect(URLConnection connection) {
        Log.d(TAG, connection.getURL() + " connected in " + elapsed(connection) + " ms");
    }

    public static void onConnectError(URLConnection connection, Exception error) {
        Log.d(TAG, connection.getURL() + " failed after " + elapsed(connection) + " ms: " + error);
    }

    private static long elapsed(URLConnection connection) {
        Long start;
        synchronized (STARTS) {
            start = STARTS.remove(connection);
        }
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
