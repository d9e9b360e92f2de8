// Stand-in for the web-analytics SDK's tracker (not served by any registry): called members only.
package u9;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A tracker for one site. Nothing is uploaded here: hits are kept in memory (the newest 100) so
 * they can be read back.
 */
public class e_2 {

    private static final int KEPT = 100;

    private final String apiUrl;
    private final int siteId;
    private final String applicationBaseUrl;
    private long dispatchInterval;
    private String userId;
    private String sessionId = UUID.randomUUID().toString();
    private d_2 customDimensions = new d_2();
    private final List<d_2> hits = new ArrayList<>();

    e_2(String apiUrl, int siteId, String applicationBaseUrl) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.applicationBaseUrl = applicationBaseUrl;
    }

    /** Sets the dispatch interval in milliseconds. */
    public e_2 l(long interval) {
        this.dispatchInterval = interval;
        return this;
    }

    public synchronized void track(d_2 hit) {
        d_2 copy = new d_2(customDimensions);
        for (java.util.Map.Entry<String, String> e : hit.toMap().entrySet()) {
            copy.put(e.getKey(), e.getValue());
        }
        if (userId != null) {
            copy.put(c.USER_ID.name(), userId);
        }
        hits.add(copy);
        if (hits.size() > KEPT) {
            hits.remove(0);
        }
    }

    public synchronized List<d_2> getHits() {
        return new ArrayList<>(hits);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void startNewSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public synchronized void setCustomDimensions(d_2 dimensions) {
        this.customDimensions = dimensions == null ? new d_2() : dimensions;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getApplicationBaseUrl() {
        return applicationBaseUrl;
    }

    public long getDispatchInterval() {
        return dispatchInterval;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }
}
