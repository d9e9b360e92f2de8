/*
 * Builds the two request headers that carry the request mode and the app state.
 */
package com.alvotia.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public final class RequestHeaders {

  /**
   * Source-only annotation that groups the allowed mode values realtime and bulk; it is not
   * retained at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface RequestMode {

    String REQUEST_MODE_REALTIME = "realtime";
    String REQUEST_MODE_BULK = "bulk";

  }

  private static final String REQUEST_MODE_HEADER = "ICG-Request-Mode";
  private static final String APP_STATE_HEADER = "ICG-App-State";

  private RequestHeaders() { }

  /**
   * Returns a new map on each call, and a null argument is stored as a null value.
   */
  public static HashMap<String, String> buildHeaders(final String requestMode, final String appState) {
    final HashMap<String, String> requestHeaders = new HashMap<>();
    requestHeaders.put(REQUEST_MODE_HEADER, requestMode);
    requestHeaders.put(APP_STATE_HEADER, appState);
    return requestHeaders;
  }

}
