// Stand-in for the APM agent's entry point (not served by any registry): called members only.
package app.http2;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's static entry points. Without the agent nothing is uploaded: the configuration and
 * user data are kept in memory only.
 */
public final class g_2 {

    private static a_2 configuration;
    private static final Map<String, String> userData = new HashMap<>();

    private g_2() {
    }

    /** Starts the agent with a configuration. */
    public static synchronized void j(a_2 config) {
        configuration = config;
    }

    public static synchronized a_2 getConfiguration() {
        return configuration;
    }

    /** Sets one user-data value. */
    public static synchronized void i(String key, String value) {
        userData.put(key, value);
    }

    public static synchronized String getUserData(String key) {
        return userData.get(key);
    }

    /** Identifies the user of the session. */
    public static synchronized void g(String userId, int sessionType) {
        userData.put("userId", userId);
    }

    /** Opens a page frame. */
    public static l_2 k(String name) {
        return new l_2(name);
    }

    /** Leaves a page. */
    public static void l(String name) {
    }

    /** Reports an error message. */
    public static void m(String message) {
    }
}
