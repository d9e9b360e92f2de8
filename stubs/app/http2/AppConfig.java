// Stand-in for the APM agent's correlation settings (not served by any registry): called members only.
package app.http2;

/** Correlation header switches; the agent that would turn them on is absent, so they stay off. */
public final class AppConfig {

    public static volatile boolean correlationEnabled = false;
    public static volatile boolean traceContextEnabled = false;

    private AppConfig() {
    }
}
