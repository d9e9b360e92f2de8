/*
 * Implements KeyService as a single shared object that sets up device keys and then builds
 * encrypted tokens. initialize creates a session and starts a heartbeat scan. Unless a wrapped
 * symmetric key is already stored for the current device ID and service URL, it then runs
 * initializeKeys on a one-thread executor. initializeKeys creates the RSA pair in the CryptoStore
 * if missing, has KeyExchangeClient fetch the symmetric key, and posts a success or error report
 * to the result endpoint. encrypt unwraps the stored key with the RSA private key and AES-encrypts
 * a JSON string, which requestToken and getAppSessionToken assemble by concatenation; those two
 * return null on failure.
 */
package app.keys;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class KeyServiceImpl implements KeyService {

  private static final String TAG = KeyServiceImpl.class.toString();

  /**
   * Static and reset by every createKeyPairs call. It is true when the attested pair could not be
   * created and the pair without attestation was made instead, and this value is passed to
   * exchangeKeys.
   */
  private static boolean usedLegacyKeys = false;

  private final DeviceIdManager deviceIdProvider;

  private static AnalyticsTracker logger;

  /**
   * The AndroidKeyStoreManager instance; it holds the RSA pair that wraps the symmetric key.
   */
  private final CryptoStore keyPairStore;

  /**
   * Null until setServiceUrl. It is part of the stored-key lookup and the base of the result URL,
   * so it must be set before initialize when no key is stored.
   */
  private String serviceUrl;

  /**
   * A single worker, so queued initialization tasks run one at a time in submission order.
   */
  private ExecutorService executor;

  private FusedLocationProviderClient locationClient;

  private SessionProvider session;

  private HeartbeatClient heartbeat;

  private final Application application;

  private static volatile KeyServiceImpl instance = null;

  /**
   * Throws once an instance exists; getInstance4 is the entry point. It wires the key-store
   * manager and device ID manager singletons and starts a new session provider.
   */
  private KeyServiceImpl(Application application) {
    if (instance != null) {
      throw new RuntimeException(
          "Use getInstance() method to get the single instance of this class.");
    }

    this.application = application;

    this.keyPairStore = AndroidKeyStoreManager.getInstance3(application);
    this.deviceIdProvider = DeviceIdManagerImpl.getInstance2(application);
    logger = AnalyticsTracker.getInstance(application);
    executor = Executors.newFixedThreadPool(1);
    locationClient = LocationServices.getFusedLocationProviderClient(
        application.getApplicationContext());
    heartbeat = TopazHeartbeat.getInstance(application);
    session = new PrefsSessionProvider(application);
  }

  /**
   * True only when both fine and coarse location permissions are granted.
   */
  private boolean hasLocationPermission() {
    return ContextCompat.checkSelfPermission(locationClient.getApplicationContext(),
        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        &&
        ContextCompat.checkSelfPermission(locationClient.getApplicationContext(),
            android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Tries the attested pair first; any exception falls back to deleteKeys, and exceptions from
   * that fallback propagate to initializeKeys.
   */
  private void createKeyPairs() throws IOException,
      InvalidAlgorithmParameterException,
      KeyStoreException,
      NoSuchAlgorithmException,
      NoSuchProviderException,
      CertificateException {

    usedLegacyKeys = false;
    try {
      keyPairStore.createKeys();
    } catch (Exception e) {
      usedLegacyKeys = true;
      keyPairStore.deleteKeys();
    }
    // Reached only after one of the two generation paths completed without throwing.
    deviceIdProvider.flush();
  }

  /**
   * Creates the instance under the class lock when none exists; later calls return it and ignore
   * their argument.
   */
  static KeyService getInstance4(Application application) {
    if (instance == null) {
      synchronized (KeyServiceImpl.class) {
        instance = new KeyServiceImpl(application);
      }
    }
    return instance;
  }

  /**
   * Returns the first non-loopback IPv4 address found, in interface enumeration order. It returns
   * "" when there is none or when enumeration fails, which is also tracked.
   */
  private String getLocalIpAddress() {
    String ipAddress = "";
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
          en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            if (inetAddress instanceof Inet4Address) {
              return inetAddress.getHostAddress();
            }
          }
        }
      }
    } catch (Exception ex) {
      logger.trackWithCause(
          "SDK_ANDROID",
          "RequestToken",
          "SDK_ANDROID_IP_ADDRESS_NOT_FOUND",
          ex.getMessage());
    }
    return ipAddress;
  }

  /**
   * Adds a slash only when needed, so "base" and "base/" both give "base/ks/common/result". Throws
   * NullPointerException if serviceUrl was never set.
   */
  private String getResultUrl() {
    return serviceUrl + (serviceUrl.endsWith("/") ? "" : "/") + "ks/" + "common/result";
  }

  /**
   * Joins the stack frames with no separator and leaves out the exception message; used to fill
   * SdkError.detail.
   */
  public static String stackTraceToString(Throwable e) {
    StringBuilder sb = new StringBuilder();
    StackTraceElement[] stackTrace = e.getStackTrace();
    for (StackTraceElement element : stackTrace) {
      sb.append(element.toString());
    }
    return sb.toString();
  }

  /**
   * Checks for the stored wrapped symmetric key, keyed by device ID and service URL, not for the
   * RSA pair in the key store.
   */
  private boolean hasKeyPair() {
    return SdkUtils.hasStoredValue(application, getDeviceId(), serviceUrl);
  }

  /**
   * Synchronized so that two concurrent calls cannot both see no key and both queue a task, unless
   * the first task has not finished before the second call.
   */
  @Override
  public synchronized void initialize(KeyInitCallback resultCallback) {
    // A new session ID is created on every call, even when the keys are already in place.
    session.createSessionId();
    startHeartbeatScan();

    // Throws only when there is neither a URL nor a stored key; with a stored key, a null URL is
    // tolerated.
    if (serviceUrl == null && !hasKeys()) {
      throw new InvalidConfigException(
          " A URL do host onde o serviço de chaves está hospedado está nula. Favor chamar o método setKeyServiceUrl com a url correta para inicialização das chaves.");
    }
    if (!hasKeyPair()) {
      InitTask threadIniciar = new InitTask(resultCallback);
      // The callback will be invoked later on the executor thread, not on the caller's thread.
      executor.submit(threadIniciar);
    } else {
      Log.d(TAG, " Chaves já inicializadas ");
      // Keys already exist, so success is reported at once on the caller's thread.
      resultCallback.success();
    }
  }

  private void startHeartbeatScan() {
    // On success, stores the heartbeat sync ID under "heartbeatScan", where requestToken reads it;
    // commit writes it synchronously. Errors are ignored, so the stored value stays unchanged.
    InitCallback callback = new InitCallback() {
      @Override
      public void onSuccess(String response) {
        String syncId = heartbeat.getSyncId();
        SdkUtils.getPrefs(application).edit().putString("heartbeatScan", syncId).commit();
      }

      @Override
      public void onError(String parseError) {
      }
    };
    heartbeat.start(callback);
  }

  /**
   * True only if a running process named after the package has foreground importance. A null
   * process list or any exception gives false.
   */
  private boolean isAppInForeground(Context context) {
    try {
      ActivityManager amanager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> runningTaskInfo =
              amanager.getRunningAppProcesses();
      if (runningTaskInfo == null) {
        return false;
      }
      String packageName = context.getPackageName();
      for (ActivityManager.RunningAppProcessInfo appProcess : runningTaskInfo) {
        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          if (appProcess.processName.equals(packageName)) {
            return true;
          }
        }
      }
    } catch (Exception ex) {
      Log.e(TAG, String.valueOf(ex.getMessage()));
    }
    return false;
  }

  /**
   * (non-Javadoc)
   *
   * @see app.keys.KeyService#encrypt(java.lang.String)
   */
  @Override
  public String encrypt(String plainTextAsJson) throws SdkException, NotInitializedException {

    // The stored value is the Base64 of the symmetric key as wrapped by the RSA public key.
    String base64EncryptedAES = SdkUtils.getStoredValue(application, getDeviceId(), serviceUrl);
    if (base64EncryptedAES == null) {
      logger
          .track("SDK_ANDROID", "Encrypt", "SDK_ANDROID_AES_KEY_NOT_FOUND");
      throw new NotInitializedException();
    }

    byte[] encryptedAesKey = Base64.decode(base64EncryptedAES, Base64.DEFAULT);

    // SdkException and NotInitializedException from the key store propagate to the caller
    // unchanged.
    byte[] aesKey = keyPairStore.decrypt(encryptedAesKey);

    // getBytes uses the platform charset, which is UTF-8 on Android.
    byte[] plainText = plainTextAsJson.getBytes();

    AesEncrypter aesEncrypter = new AesEncrypter(aesKey);

    byte[] encrypted = aesEncrypter.encrypt(plainText);

    // Base64.DEFAULT inserts line breaks every 76 characters, and trim only strips the ends, so
    // callers remove all whitespace themselves.
    String base64Encrypted = Base64.encodeToString(encrypted, Base64.DEFAULT);

    return base64Encrypted.trim();
  }

  @Override
  public String requestToken(String appToken) {
    // The request expires 5000 ms after it is built.
    long expiration = System.currentTimeMillis() + 5000;
    // "" when no heartbeat scan has succeeded yet.
    String sync_id = SdkUtils.getPrefs(application).getString("heartbeatScan", "");
    String sessionId = session.getSessionId();
    String device_ip = getLocalIpAddress();
    // Values are inserted with no escaping. For example, appToken "abc" gives {"tkn_app": "abc",
    // "ts_exp": <ms>, "device_info": {...}, "riskScoreJson": {...}}.
    String riskScore = "{ \"syncID_OFD\": \"" +
        sync_id +
        "\", \"sessionID_OFD\": \"" +
        sessionId +
        "\" }";
    String deviceInfo = "{ \"device_ip\": \"" + device_ip + "\" }";
    String tokenRequest = "{ \"tkn_app\": \"" +
        appToken +
        "\", \"ts_exp\": " +
        expiration +
        ", \"device_info\": " +
        deviceInfo +
        ", \"riskScoreJson\": " +
        riskScore +
        " }";
    String tokenRequestEncrypted = null;
    try {
      tokenRequestEncrypted = encrypt(tokenRequest);
      // Removes the line breaks that Base64.DEFAULT inserted, so the token is a single unbroken
      // string.
      tokenRequestEncrypted = tokenRequestEncrypted.replaceAll("\\s+", "");
    } catch (NotInitializedException e) {
      logger.trackWithCause(
          "SDK_ANDROID",
          "RequestToken",
          "SDK_ANDROID_KEYS_NOT_INITIALIZED",
          e.getMessage());
      e.printStackTrace();
    } catch (Exception e) {
      logger.trackWithCause(
          "SDK_ANDROID",
          "RequestToken",
          "SDK_ANDROID_ENCRYPT_ERROR",
          e.getMessage());
      e.printStackTrace();
    }
    // Null whenever encryption failed; the failure is only tracked and printed.
    return tokenRequestEncrypted;
  }

  /**
   * Delegates to the stored symmetric-key check, so it can be false while the RSA pair exists.
   */
  @Override
  public boolean hasKeys() {
    return hasKeyPair();
  }

  @Override
  public void setServiceUrl(String url) {
    this.serviceUrl = url;
  }

  @Override
  public String getProfileSessionId(ProfileListener profileListener) {
    // Any failure here, including the 2-second timeout or Tasks.await throwing when called on the
    // main thread, falls through to profiling without location.
    try {
      if (hasLocationPermission()) {
        if (isAppInForeground(locationClient.getApplicationContext())) {
          Task<Location> taskLocation = locationClient.getLastLocation();
          // Waits at most 2 seconds for the last known location. A null location is passed on as
          // is.
          Location location = Tasks.await(taskLocation, 2, TimeUnit.SECONDS);
          return getGeoProfileSessionId(profileListener, location);
        }
      }
    } catch (Exception ex) {
      Log.e(TAG, String.valueOf(ex.getMessage()));
    }
    DeviceProfiler deviceProfiler = new DeviceProfiler(application);
    String ssid = deviceProfiler.profile(profileListener);
    if (ssid == null) {
      logger
          .trackWithCause("SDK_ANDROID", "Profile", "SDK_ANDROID_DOPROFILE_SSID_NULL",
              "SessionId retornou " +
              "nulo do TMX");
    }
    return ssid;
  }

  /**
   * Returns the Base64 of the AES-encrypted device JSON with all whitespace removed, or null on
   * any failure, which is tracked by cause.
   */
  @Override
  public String getAppSessionToken(String sessionTmx) {

    String uuid = deviceIdProvider.getDeviceId().getValue();
    long timestampApp = System.currentTimeMillis();
    int typeDevice = 9;
    String appSessionToken = null;
    try {

      String appHash = SdkUtils.getAppCertificateHash(application);

      // A null session ID becomes "", and tipoEquipamento is sent as the quoted string "9".
      String jsonToEncrypt = "{ \"idDispositivo\": \"" +
          uuid +
          "\", \"sessionIdTmx\": \"" +
          (sessionTmx == null ? "" : sessionTmx) +
          "\", \"hashApp\": \"" +
          appHash +
          "\", \"tipoEquipamento\": \"" +
          typeDevice +
          "\", \"timestampApp\": " +
          timestampApp +
          " }";

      String encrypted = encrypt(jsonToEncrypt);

      appSessionToken = encrypted.replaceAll("\\s+", "");
    } catch (NotInitializedException e) {
      logger
          .trackWithCause("SDK_ANDROID",
              "AppToken",
              "SDK_ANDROID_KEYS_NOT_INITIALIZED",
              e.getMessage());

      e.printStackTrace();
    } catch (PackageManager.NameNotFoundException e) {
      logger
          .trackWithCause("SDK_ANDROID",
              "AppToken",
              "SDK_ANDROID_APP_NAME_NOT_FOUND",
              e.getMessage());

      e.printStackTrace();
    } catch (Exception e) {
      logger
          .trackWithCause("SDK_ANDROID", "AppToken", "SDK_ANDROID_ENCRYPT_ERROR", e.getMessage());

      e.printStackTrace();
    }
    return appSessionToken;
  }

  /**
   * Removes only the stored wrapped key for the current device ID and URL. hasKeys then turns
   * false and the next initialize runs the exchange again; the RSA pair is left in place.
   */
  @Override
  public void invalidateKey() {
    SharedPreferences sharedPreferences = SdkUtils.getPrefs(application);
    String prefKey = SdkUtils.buildPrefKey(getDeviceId(), serviceUrl);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    boolean result = editor.remove(prefKey).commit();

    // commit returns false when the write fails, and that is raised as an unchecked exception.
    if (!result) {
      throw new RuntimeException(
          "Erro na invalidacao da chave - Nao foi possivel gravar na " + "SharedPreferences");
    }
  }

  @Override
  public String getDeviceId() {
    DeviceIdManager deviceIdManager = DeviceIdManagerImpl.getInstance2(application);

    // The shared manager's base URL is reset to the current serviceUrl before every read, so the
    // ID follows the latest setServiceUrl.
    deviceIdManager.setBaseUrl(serviceUrl);

    AccountClient device2 = deviceIdManager.getDeviceId();

    return device2.getValue();
  }

  /**
   * Returns the profiling session ID for the given location.
   *
   * @param profileListener listener that handles the profiler's output
   * @param location        a possible location of the device
   * @return the session ID, or null if the profiler returned none
   */
  @Override
  public String getGeoProfileSessionId(ProfileListener profileListener, Location location) {
    DeviceProfiler deviceProfiler = new DeviceProfiler(application);
    String ssid = deviceProfiler.profileWithLocation(profileListener, location);
    // A null ID is tracked but still returned.
    if (ssid == null) {
      logger.trackWithCause("SDK_ANDROID",
          "Profile",
          "SDK_ANDROID_GEO_DOPROFILE_SSID_NULL",
          "SessionId retornou nulo do TMX");
    }
    return ssid;
  }

  /**
   * Inicialize all keys needed to use the SDK. This include the key pair and the symetric key
   * exchange by the gcs-key-service step
   */
  void initializeKeys(KeyInitCallback up) {
    // Shared by the catch blocks below; statusCode and body stay "" unless the failure is a
    // KeyServiceException.
    SdkError verror = null;
    String stackTrace = "";
    String body = "";
    String statusCode = "";
    ApplicationInfo applicationInfo = application.getApplicationInfo();
    PackageManager packageManager = application.getPackageManager();
    String osVersion = "" + android.os.Build.VERSION.SDK_INT;
    String deviceModel = android.os.Build.MODEL;
    String sdkVersion = "1.4.2.6";
    String clientApp = (String) packageManager.getApplicationLabel(applicationInfo);
    String clientAppVersion = "";

    // Left as "" when the package lookup fails; the reports then send an empty appVersion.
    try {
      clientAppVersion = packageManager.getPackageInfo(application.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "Não foi possível recuperar a versão do app cliente");
    }

    try {
      // The pair is created only when the store has no private-key entry, so an existing pair is
      // reused across runs.
      if (!this.keyPairStore.hasKeys()) {
        this.createKeyPairs();
      }

      Log.d(TAG, "###### par de chaves criado ######");

      // The exchange runs only when no wrapped key is stored yet for this device ID and URL.
      if (!this.hasKeyPair()) {
        Log.d(TAG, "###### sem chave simétrica. Será chamado o gcs-key-service");
        KeyExchangeClient kec = KeyExchangeClient.getInstance(application);
        kec.setBaseUrl(this.serviceUrl).exchangeKeys(up, usedLegacyKeys);
      }
      // Reached only if pair creation and the exchange returned without throwing.
      up.success();

      sendSuccessReport(osVersion, deviceModel, sdkVersion, clientApp, clientAppVersion);

      // Returning here keeps the success path away from sendErrorReport at the end of the method.
      return;
    } catch (NoSuchProviderException
        | NoSuchAlgorithmException
        | InvalidAlgorithmParameterException
        | KeyStoreException
        | CertificateException
        | IOException
        | SdkException2
        | KeyServiceException e) {

      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      stackTrace = sw.toString();
      Log.e(TAG, String.valueOf(e.getMessage()));
      // The cast needs a KeyServiceException, so only that type reaches this cast.
      if (e instanceof KeyServiceException) {
        KeyServiceException kse = (KeyServiceException) e;
        statusCode = kse.getCode();
        body = kse.getDetail();
        // The lines after parsing set code, message and detail in either branch, so a parse
        // failure only changes which object carries them.
        try {
          verror = parseGcsErrorInfo((KeyServiceException) e);
          verror.code = "GCS-KS-000";
          verror.message = "Erro na resposta do gcs-key-service: " + e.getMessage();
          verror.detail = kse.endpoint;
        } catch (Exception ex) {
          verror = new SdkError();
          verror.code = "GCS-KS-000";
          verror.message = "Não foi possível " +
              "inicializar as chaves. Mensagem original: " +
              e.getMessage();
          verror.detail = kse.endpoint;
        }
      } else {
        // No code is set for failures other than KeyServiceException.
        verror = new SdkError();
        verror.message = "Não foi possível " +
            "inicializar as chaves. Mensagem original: " +
            e.getMessage();
        verror.detail = stackTraceToString(e);
      }

      up.error(verror);
    } catch (Exception eg) {
      Log.e(TAG, String.valueOf(eg.getMessage()));
      verror = new SdkError();
      verror.message = "Exceção inesperada ao inicializar chaves: " + eg.getMessage();
      verror.detail = stackTraceToString(eg);
      up.error(verror);

      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      eg.printStackTrace(pw);
      stackTrace = sw.toString();
    } catch (Throwable ew) {
      Log.e(TAG, String.valueOf(ew.getMessage()));
      verror = new SdkError();
      verror.message = "#### ## ## Erro inesperado ao inicializar chaves: " + ew.getMessage();
      verror.detail = stackTraceToString(ew);
      up.error(verror);

      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      ew.printStackTrace(pw);
      stackTrace = sw.toString();
    }
    // Runs after any of the three catch blocks, with whatever stackTrace, statusCode and body they
    // filled in.
    sendErrorReport(
        verror,
        statusCode,
        body,
        stackTrace,
        osVersion,
        deviceModel,
        sdkVersion,
        clientApp,
        clientAppVersion);
  }

  /**
   * Builds a one-line JSON error report and posts it to the result URL. Every failure, including a
   * missing URL, is printed and swallowed, so reporting never disturbs initialization.
   */
  private void sendErrorReport(
      SdkError verror,
      String statusCode,
      String body,
      String stackTrace,
      String osVersion,
      String deviceModel,
      String sdkVersion,
      String clientApp,
      String clientAppVersion) {

    String stTraceFormated = stackTrace.replace("[\\r\\n]+", "");
    // Strips all whitespace, line breaks included, so the stack trace fits inside one JSON string.
    stTraceFormated = stTraceFormated.replaceAll("\\s+", "");

    // Removes line breaks and turns double quotes into single ones, so the response body cannot
    // end the JSON string early.
    String bodyFormated = body.replaceAll("[\\r\\n]+", "");
    bodyFormated = bodyFormated.replace("\"", "'");

    try {

      // The analytics event is recorded before the JSON is built, so it is sent even if posting
      // fails.
      logger.track("SDK_ANDROID", "Keys",
          "SDK_ANDROID_AES_KEY_ERROR");
      String deviceId = getDeviceId();
      String json = "{ \"deviceId\": \"" +
          deviceId +
          "\", \"result\": \"ERROR\"" +
          ", \"detail\": \"" +
          verror.message +
          "\"" +
          ", \"statusCode\": \"" +
          statusCode +
          "\"" +
          ", \"bodyRequest\": \"" +
          bodyFormated +
          "\"" +
          ", \"stackTrace\": \"" +
          stTraceFormated +
          "\"" +
          ", \"osVersion\": \"" +
          osVersion +
          "\"" +
          ", \"deviceModel\": \"" +
          deviceModel +
          "\"" +
          ", \"sdkVersion\": \"" +
          sdkVersion +
          "\"" +
          ", \"clientApp\": \"" +
          clientApp +
          "\"" +
          ", \"appVersion\": \"" +
          clientAppVersion +
          "\" }";

      ResultPoster resultPoster = new ResultPoster(getResultUrl());
      resultPoster.post(json);
    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (Exception exc) {
      exc.printStackTrace();
    } catch (Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
   * Posts the fixed "OK" report with statusCode "200" and empty body and stack trace; failures are
   * printed and swallowed.
   */
  private void sendSuccessReport(
      String osVersion,
      String deviceModel,
      String sdkVersion,
      String clientApp,
      String clientAppVersion) {

    try {

      String deviceId = getDeviceId();
      String json = "{ \"deviceId\": \"" +
          deviceId +
          "\", \"result\": \"OK\"" +
          ", \"detail\": \"Initialized with success\" " +
          ",\"statusCode\": \"200\" " +
          ",\"bodyRequest\": \"\" " +
          ",\"stackTrace\": \"\" " +
          ",\"osVersion\": \"" +
          osVersion +
          "\"" +
          ", \"deviceModel\": \"" +
          deviceModel +
          "\"" +
          ", \"sdkVersion\": \"" +
          sdkVersion +
          "\"" +
          ", \"clientApp\": \"" +
          clientApp +
          "\"" +
          ", \"appVersion\": \"" +
          clientAppVersion +
          "\" }";

      ResultPoster resultPoster = new ResultPoster(getResultUrl());
      resultPoster.post(json);
    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (Exception exc) {
      exc.printStackTrace();
    } catch (Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
   * Expects text such as {"code":"E1","message":"bad","detail":"x"}. It strips the braces, splits
   * on commas, takes the part after the first colon in each of the first three items and removes
   * the quotes, which gives E1, bad and x. Fewer than three items, or an item with no colon,
   * throws ArrayIndexOutOfBoundsException, which initializeKeys catches.
   */
  private SdkError parseGcsErrorInfo(KeyServiceException e) {

    SdkError verror = new SdkError();
    String codeStr;
    String[] errorItems =
        e.endpoint.replace("{", "")
            .replace("}", "")
            .split(",");

    codeStr = errorItems[0].split(":")[1].replace("\"", "");
    String messageStr = errorItems[1].split(":")[1].replace("\"", "");
    String detailStr = errorItems[2].split(":")[1].replace("\"", "");

    verror.code = codeStr;
    verror.message = messageStr;
    verror.detail = detailStr;

    return verror;
  }

  /**
   * Inner Runnable that keeps the caller's callback so initialize can hand initializeKeys to the
   * executor.
   */
  class InitTask implements Runnable {

    private final KeyInitCallback callback;

    InitTask(KeyInitCallback up) {
      this.callback = up;
    }

    @Override
    public void run() {
      initializeKeys(callback);
    }
  }

  /**
   * Passes the enum constant's name to SdkServerConfig; no state of this instance changes.
   */
  @Override
  public void setLogLevel(SdkEnvironment env) {
    SdkServerConfig.setEnvironment(env.name());
  }
}
