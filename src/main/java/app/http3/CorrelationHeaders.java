/*
 * Adds the current correlation headers to an OkHttp Request.Builder passed as Object, changing it
 * in place. When trace context is also on, it adds each traceparent as well. Any failure,
 * including a builder of another type, is only logged, and the method returns null.
 */
package app.http3;

import java.util.List;
import java.util.Map;

import app.http2.AppConfig;
import app.http2.CorrelationContext;

import okhttp3.Request;

import app.logging.CorrelationErrorLogger;

public class CorrelationHeaders {

  public static Object addCorrelationHeaders(Object builder) {

    if (AppConfig.correlationEnabled) {
      try {
        Request.Builder rb = (Request.Builder) builder;
        for (Map.Entry<String, List<String>> entry : CorrelationContext.getHeaders().entrySet()) {
          for (String s : entry.getValue()) {
            rb.header(entry.getKey(), s);
          }
        }

        if (AppConfig.traceContextEnabled) {
          for (String entry : CorrelationContext.getTraceparents()) {
            rb.header("traceparent", entry);
            // Takes the second dash-separated field, so 00-abc-def-01 yields a trace-id of abc.
            rb.addHeader("trace-id", entry.split("-")[1]);
          }
        }
      } catch (Throwable ex) {
        CorrelationErrorLogger.error("Failed to add correlation headers.", ex);
      }
    }

    return null;
  }
}
