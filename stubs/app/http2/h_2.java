// Stand-in for the APM agent's connection callbacks under their short name (not served by any registry): called members only.
package app.http2;

import java.net.URLConnection;

/** Connection phase hooks; the agent that would time them is absent, so they record nothing. */
public final class h_2 {

    private h_2() {
    }

    public static void z(URLConnection connection) {
    }

    public static void A(URLConnection connection) {
    }

    public static void B(URLConnection connection) {
    }

    public static void e(URLConnection connection, Exception e) {
    }
}
