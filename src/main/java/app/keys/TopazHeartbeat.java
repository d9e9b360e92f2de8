/*
 * Starts the Heartbeat library for this app and, once it reports success, sends one event carrying
 * the stored session ID and the physical-person type. start adds up permission checks and only
 * logs a warning if any is missing. It then calls Heartbeat.start with a callback that sets the
 * started flag, notifies the caller and sends the session event. Failures are reported both to the
 * caller and to AnalyticsTracker. getSyncId works before start succeeds but records that case.
 * appId is read from SdkServerConfig when the singleton is built, so setEnvironment must run first
 * to affect it.
 */
package app.keys;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import br.com.calretec.heartbeat.Event;
import br.com.calretec.heartbeat.Heartbeat;
import br.com.calretec.heartbeat.StartCallback;

public class TopazHeartbeat implements HeartbeatClient {

  private final Application application;
  private final SessionProvider sessionProvider;

  private final String appId;
  private final String physicalPersonType;
  private final String legalPersonType;

  Integer startTimeout;
  Integer retryCount;

  /**
   * Static, and reassigned by the constructor to the tracker singleton.
   */
  private static AnalyticsTracker logger;
  private static final String TAG = TopazHeartbeat.class.toString();

  /**
   * Volatile, so a thread that reads a non-null instance sees a fully built object.
   */
  private static volatile TopazHeartbeat instance;

  private boolean started = false;

  private TopazHeartbeat(Application application) {
    logger = AnalyticsTracker.getInstance(application);
    this.application = application;
    this.appId = SdkServerConfig.sourceName;
    this.physicalPersonType = "mobile_pf";
    this.legalPersonType = "mobile_pj";
    this.startTimeout = 20000;
    this.retryCount = 1;
    this.sessionProvider = new PrefsSessionProvider(application);
  }

  /**
   * Builds the instance on the first call, keeping the first Application given, and returns that
   * same instance afterwards.
   */
  static HeartbeatClient getInstance(Application application) {
    if (TopazHeartbeat.instance == null) {
      synchronized (KeyServiceImpl.class) {
        TopazHeartbeat.instance = new TopazHeartbeat(application);
      }
    }
    return TopazHeartbeat.instance;
  }

  /**
   * USER_PARAM1 and SESSION_ID are always added, and params 2 to 4 only when non-empty.
   * sendSessionId's call therefore gives an empty USER_PARAM1 and USER_PARAM4 set to mobile_pf. A
   * null param2 to param4 throws, and the catch below handles it.
   */
  private void sendEvent(String param1, String param2, String param3, String param4, String sessionId) {
    try {
      Event event = new Event(this.application);
      event.addParameter("USER_PARAM1", param1);
      if (!param2.isEmpty()) {
        event.addParameter("USER_PARAM2", param2);
      }
      if (!param3.isEmpty()) {
        event.addParameter("USER_PARAM3", param3);
      }
      if (!param4.isEmpty()) {
        event.addParameter("USER_PARAM4", param4);
      }
      event.addParameter("SESSION_ID", sessionId);
      event.sendEvent();
    } catch (Exception e) {
      // Any failure while building or sending the event goes to the tracker with the exception
      // message as the cause, and is not rethrown.
      logger.trackWithCause("SDK_ANDROID", "Heartbeat", "SDK_ANDROID_HB_USER_FAIL", e.getMessage());
      e.printStackTrace();
    }
  }

  @Override
  public String getSyncId() {
    // Calling before a successful start is allowed; it is only recorded as an analytics event.
    if (!this.started) {
      logger.track("SDK_ANDROID", "Heartbeat", "SDK_ANDROID_HB_SYNC_NOT_STARTED");
    }
    return Heartbeat.getSyncID(application);
  }

  @Override
  public void start(InitCallback callback) {
    // checkSelfPermission returns 0 when a permission is granted and -1 when it is denied, so a
    // nonzero sum means at least one is missing. The sum only triggers a warning and does not stop
    // the start.
    int permission = 0;
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.INTERNET);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
    permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.READ_CONTACTS);
    // BLUETOOTH is checked only up to API 29 (Q).
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      permission += ContextCompat.checkSelfPermission(application.getApplicationContext(), Manifest.permission.BLUETOOTH);
    }

    if (permission != 0) {
      Log.w(TAG, "Necessita permiss\u00f5es habilitadas para utilizar a ferramenta");
    }
    StartCallback startCallback = new StartCallback() {

      @Override
      public void onFailure(int e) {
        // Recebe o status em caso de falha
        logger.trackWithCause("SDK_ANDROID", "Heartbeat", "SDK_ANDROID_HEARTBEAT_START_ERROR", "" + e);
        // The numeric failure status goes both to the tracker and, appended to the text, to the
        // caller.
        callback.onError("falha no start" + e);
      }

      @Override
      public void onSuccess(int i) {
        // started is set before the session event, so getSyncId stops logging the not-started
        // event from here on.
        started = true;
        callback.onSuccess("Inicializado com sucesso: status " + i);
        // Reuses the stored session ID and creates one only if none exists yet.
        String sessionId = sessionProvider.getSessionId();
        sendSessionId(sessionId);
      }
    };

    try {
      Heartbeat.start(this.application, this.appId, startCallback);
    } catch (Exception e) {
      logger.trackWithCause("SDK_ANDROID", "Heartbeat", "SDK_ANDROID_HB_NOT_STARTED", e.getMessage());
      e.printStackTrace();
      // The caller gets e.getCause(), which may print as null, while the tracker gets
      // e.getMessage().
      callback.onError("Tentativa de start da ferramenta retornou com o erro " + e.getCause());
    }
  }

  public void sendSessionId(String sessionId) {
    sendEvent("", "", "", this.physicalPersonType, sessionId);
  }
}
