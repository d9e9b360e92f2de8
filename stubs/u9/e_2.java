// Stand-in for an obfuscated analytics (web-tracking) SDK package, not served by any registry: called members only.
package u9;

/** A tracker; this stand-in sends nothing. */
public class e_2 {

    private final f_2 settings;
    private final b sdk;
    private long dispatchIntervalMillis;

    e_2(f_2 settings, b sdk) {
        this.settings = settings;
        this.sdk = sdk;
    }

    /** Sets the dispatch interval. */
    public e_2 l(long dispatchIntervalMillis) {
        this.dispatchIntervalMillis = dispatchIntervalMillis;
        return this;
    }
}
