// Stand-in for the web-analytics SDK's tracker builder (not served by any registry): called members only.
package u9;

/** Builds a tracker for a collector URL and site id. */
public class f_2 {

    private final String apiUrl;
    private final int siteId;
    private String applicationBaseUrl;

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

    public e_2 a(b matomo) {
        return new e_2(apiUrl, siteId, applicationBaseUrl);
    }
}
