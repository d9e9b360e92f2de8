package app.keys;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Sends analytics events tagged with a hashed device ID to the configured Piwik URL.
 */
public class AnalyticsTracker  {

  private final String emptyText = "";

  /**
   * Length of device identifier.
   */
  private int deviceIdLength = 32;

  private static final String TAG = "j0";

  /**
   * The singleton instance.
   */
  private static AnalyticsTracker instance = null;

  /**
   * The application instance.
   */
  private static Application application;

  /**
   * The URL of the Piwik Tracking API.
   */
  private String baseUrl;

  /**
   * The device id.
   */
  private static String deviceId;

  /**
   * The configured tracker.
   */
  private final u9.e_2 tracker;

  /**
   * Passed to the tracker factory together with the base URL.
   */
  private static int MAX_TRACK_LENGTH = 59;


  /**
   * Initialize the main context.
   * @param context - the context
   */
  private AnalyticsTracker(Context context, boolean optOutByDefault, Application application) {
    AnalyticsTracker.application = application;
    baseUrl = SdkServerConfig.piwikUrl;
    String applicationName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());

    // request tracker
    this.tracker = u9.f_2.b(baseUrl, MAX_TRACK_LENGTH)
        .g("https://" + applicationName + "/sdk")
        .a(u9.b.d(context))
        .l(5000L);
  }

  /**
   * Get the instance.
   * @param context the context
   * @return the tracker instance
   */
  public static synchronized AnalyticsTracker getInstance(Context context) {
    // A constructor failure is logged and null is returned, so callers may receive null.
    try {
    if (instance == null) {
      // Passes the static application field, which is still null on the first call, so
      // trackEvent's device-id lookup gets null until it is set elsewhere.
      instance = new AnalyticsTracker(context, false, application);
    }}catch (Exception e){
      Log.e(TAG, e.getMessage());
    }
    return instance;
  }

  /**
   * Logs event object without cause.
   * @param category category of event
   * @param object object of event
   * @param action action of event
   */
  public void track(String category, String object, String action) {
    trackEvent(category, object, action, null);
  }

  /**
   * Logs event object with cause.
   * @param category category of event
   * @param object object of event
   * @param action action of event
   * @param cause the cause
   */
  public void trackWithCause(String category, String object, String action, String cause) {
    trackEvent(category, object, action, cause);
  }

  /**
   * Sends an event tagged with the hashed device id and, when given, the cause.
   * @param category the category type
   * @param object event name
   * @param action the action type
   * @param cause the event cause
   */
  public void trackEvent(String category, String object, String action, String cause) {
    baseUrl = SdkServerConfig.piwikUrl;
    // A 64-character SHA-256 hex ID is kept; a null ID or one of exactly 32 characters is hashed
    // again.
    if (deviceId == null || deviceId.length() == deviceIdLength) {
      deviceId = SdkUtils.sha256Hex(DeviceIdManagerImpl.getInstance2(application).getDeviceId().getValue());
    }
    // A null cause sends the event without custom dimension 2.
    if (cause == null) {
      w9.c.c()
          .a(category, action)
          .d(object)
          .g(1, "deviceId", deviceId)
          .c(tracker);
    } else {
      w9.c.c()
          .a(category, action)
          .d(object)
          .g(1, "deviceId", deviceId)
          .g(2, "cause", cause)
          .c(tracker);
    }
    Log.d(TAG, "@MATOMO.URL->> "+baseUrl);
  }

}
