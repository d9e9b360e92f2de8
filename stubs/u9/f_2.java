// Stand-in for an obfuscated analytics (web-tracking) SDK package, not served by any registry: called members only.
package u9;

/** Tracker settings: tracking URL, site ID and application base URL. */
public class f_2 {

    final String apiUrl;
    final int siteId;
    String applicationBaseUrl;

    private f_2(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public static f_2 b(String apiUrl, int siteId) {
        return new f_2(apiUrl, siteId);
    }

    public f_2 g(String applicationBaseUrl) {
        this.applicationBaseUrl = applicationBaseUrl;
        return this;
    }

    /** Builds the tracker for the given SDK instance. */
    public e_2 a(b sdk) {
        return new e_2(this, sdk);
    }
}
