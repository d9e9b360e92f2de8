// Stand-in for the APM agent's correlation context (not served by any registry): called members only.
package app.http2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The headers and traceparents of the current business transaction; none without the agent. */
public final class CorrelationContext {

    private CorrelationContext() {
    }

    public static Map<String, List<String>> getHeaders() {
        return Collections.emptyMap();
    }

    public static List<String> getTraceparents() {
        return Collections.emptyList();
    }
}
