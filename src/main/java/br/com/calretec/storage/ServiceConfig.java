/*
 * Holds a service configuration read from a JSON document and exposes it through getters, several
 * of which clamp the raw values. The constructor resolves most JSON key names through an
 * IdentifierLookup and keeps that lookup for building nested config objects, so an instance must
 * be constructed before parse is called with the JSON text. Parse first merges version-specific
 * overrides into the document. It then reads the required top-level values, throwing when they are
 * absent, and fills optional scalars and nested config objects, mostly falling back to defaults
 * when keys are missing. A static token is shared by all instances, and equality and hashing are
 * computed reflectively over the declared fields.
 */
package br.com.calretec.storage;

import br.com.calretec.assets.AssetConfig;
import br.com.calretec.report.ScanConfig;
import br.com.calretec.dlr.DlrConfig;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.errors.ErrorConfig;
import br.com.calretec.events.EventConfig;
import br.com.calretec.monitor.cache.CacheConfig;
import br.com.calretec.glasses.GlassesConfig;
import br.com.calretec.location.GeoLocationConfig;
import br.com.calretec.hand.HandConfig;
import br.com.calretec.heartbeat.face.FaceStructure;
import br.com.calretec.heartbeat.qrcode.QRCodeStructure;
import br.com.calretec.heartbeat.sensors.SensorConfig;
import br.com.calretec.heartbeat.voice.VoiceStructure;
import br.com.calretec.location.LocationConfig;
import br.com.calretec.mask.MaskConfig;
import br.com.calretec.network.NetworkConfig;
import br.com.calretec.occlusion.OcclusionConfig;
import br.com.calretec.ocr.OcrConfig;
import br.com.calretec.overlay.OverlayConfig;
import br.com.calretec.pixel.PixelConfig;
import br.com.calretec.review.ReviewConfig;
import br.com.calretec.scan2.ScannerConfig;
import br.com.calretec.signature.SignatureConfig;
import br.com.calretec.network2.SwitchConfig;
import br.com.calretec.terms.TermsConfig;
import br.com.calretec.urls.UrlConfig;
import br.com.calretec.util.IdentifierLookup;
import br.com.calretec.util.VersionComparator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse fills this instance in place and returns it, so construction and parsing can be chained as
 * new ServiceConfig(lookup).parse(text).
 */
public class ServiceConfig {
  /**
   * Static, so a value stored through setSharedToken is seen by every instance; parse never
   * touches it.
   */
  static private String sharedToken;

  private List<String> extraList;
  private int maxItems;
  private EventConfig eventConfig;
  private DlrConfig dlrConfig;
  private ScanConfig captureConfig;
  private OtpParams documentConfig;
  private boolean geoEnabled;
  private ReviewConfig reviewConfig;
  private SensorConfig sensorConfig;
  private LocationConfig locationConfig;
  private NetworkConfig networkConfig;
  private PixelConfig pixelConfig;
  private boolean ieEnabled;
  private List<String> internalUrls;
  private BiometricConfig biometricConfig;
  private MotionConfig motionConfig;
  private FaceStructure faceStructure;
  private VoiceStructure voiceStructure;
  private boolean extendedMode;
  private boolean compatMode;
  private ErrorConfig errorConfig;
  private QRCodeStructure qrCodeStructure;
  private SwitchConfig switchConfig;
  private MaskConfig maskConfig;
  private GeoLocationConfig gpsConfig;
  private OverlayConfig overlayConfig;
  private OcrConfig ocrConfig;
  private boolean blockingMode;
  private HeartbeatConfig heartbeatConfig;
  private String baseUrl;
  private int configVersion;
  private List<String> urlList;
  private CacheConfig flowConfig;
  private int reportInterval;
  private UrlConfig urlConfig;
  private int collectInterval;
  private ScannerConfig securityConfig;
  private String configTag;
  private br.com.calretec.sensordata.SensorConfig logConfig;
  private boolean collectEnabled;
  private SignatureConfig signatureConfig;
  private boolean reportEnabled;
  private boolean elsvEnabled;
  private boolean loggingEnabled;
  private HandConfig handConfig;
  private String configName;
  private GlassesConfig glassesConfig;
  private boolean debugEnabled;
  private AssetConfig assetConfig;
  private int timerInterval;
  private TermsConfig termsConfig;
  private boolean timerEnabled;
  private OcclusionConfig occlusionConfig;
  private boolean strictMode;
  private DeviceMetricsConfig deviceMetricsConfig;
  private boolean offlineMode;
  /**
   * Set to 0 by parse when its key is missing or not an integer; getRetryCount returns it without
   * clamping.
   */
  private int retryCount;
  private boolean retryEnabled;
  private List<String> includeList;
  private boolean customValueEnabled;
  private String customValue;
  private boolean delayEnabled;
  private int initialDelay;
  private int repeatDelay;
  private List<String> excludeList;
  private boolean autoStart;

  // JSON keys, resolved through the identifier lookup in the constructor
  private String keyDomain;
  private String keyBaseUrl;
  private String keyReportInterval;
  private String keyCollectInterval;
  private String keyConfigTag;
  private String keyCollectEnabled;
  private String keyReportEnabled;
  private String keyLoggingEnabled;
  private String keyConfigName;
  private String keyDebugEnabled;
  private String keyTimerInterval;
  private String keyTimerEnabled;
  private String keyStrictMode;
  private String keyOfflineMode;
  private String keyRetryCount;
  private String keyRetryEnabled;
  private String keyIncludeList;
  private String keyCustomValueEnabled;
  private String keyCustomValue;
  private String keyDelayEnabled;
  private String keyInitialDelay;
  private String keyRepeatDelay;
  private String keyExcludeList;
  private String keyAutoStart;
  private String keyExtraList;
  private String keyMaxItems;
  private String keyCaptureConfig;
  private String spareKey9;
  private String spareKey10;
  private String spareKey11;
  private String keyEventConfig;
  private String keyDocumentConfig;
  private String keyGeoEnabled;
  private String keyReviewConfig;
  private String keySensorConfig;
  private String keyLocationConfig;
  private String keyMotionConfig;
  private String keyMaskConfig;
  /**
   * Starts as a lookup-resolved value in the constructor and is replaced by the required domain
   * entry in parse; buildUrl and buildUrlWithoutSuffix use whichever value is current.
   */
  private String domain;
  /**
   * Set only in the constructor; urlSuffix is also appended to each entry built by
   * buildInternalUrls.
   */
  private String urlPrefix;
  private String urlSuffix;
  private String keyExtendedMode;
  private String keyCompatMode;
  private String keyOverlayConfig;
  private String keyConfigVersion;
  private String keyHeartbeatConfig;
  private String keyFlowConfig;
  private String keySecurityConfig;
  private String keyUrlConfig;
  private String keyLogConfig;
  private String keyHandConfig;
  private String keyBlockingMode;
  /**
   * Kept so that parse can pass the same lookup into the nested configs that take one.
   */
  private IdentifierLookup lookup;

  public AssetConfig getAssetConfig() {
    return assetConfig;
  }

  public OtpParams getOtpParams() {
    return documentConfig;
  }

  public EventConfig getLivenessConfig() {
    return eventConfig;
  }

  public CacheConfig getCacheConfig() {
    return flowConfig;
  }

  /**
   * Before parse has run the field is null, so each call returns a new default instance that is
   * not stored; changes made to such an instance are not kept.
   */
  public BiometricConfig getBiometricConfig() {
    BiometricConfig config = biometricConfig;
    return config == null ? new BiometricConfig() : config;
  }

  /**
   * Only underscores change, e.g. "face_match" becomes "face-match".
   */
  private String toHyphenated(String value) {
    return value.replace("_", "-");
  }

  public static void setSharedToken(String token) {
    ServiceConfig.sharedToken = token;
  }

  /**
   * The required reads use the throwing JSONObject getters, so a missing or mistyped entry aborts
   * parse with a JSONException after the fields read before it have already been overwritten.
   * These are domain, the report and collect intervals, the tag, the collect, report and logging
   * flags, and the name. Everything after them falls back to a default or keeps its previous value
   * instead of failing.
   */
  public ServiceConfig parse(String data) throws JSONException {
    JSONObject object = new JSONObject(data);
    // Must run first because it mutates object in place; every later read then sees the merged
    // override values.
    applyVersionOverrides(object);
    domain = object.getString(keyDomain);
    // baseUrl and urlList are read here because the URL config near the end of parse receives both
    // as arguments; urlList uses a literal key rather than a looked-up one.
    baseUrl = getString(object, keyBaseUrl, null);
    urlList = getStringList(object, "uel");
    reportInterval = object.getInt(keyReportInterval);
    collectInterval = object.getInt(keyCollectInterval);
    configTag = object.getString(keyConfigTag);
    collectEnabled = object.getBoolean(keyCollectEnabled);
    reportEnabled = object.getBoolean(keyReportEnabled);
    loggingEnabled = object.getBoolean(keyLoggingEnabled);
    configName = object.getString(keyConfigName);
    // Optional flags go through getBoolean, so a missing or non-boolean entry gives false here.
    debugEnabled = getBoolean(object, keyDebugEnabled, false);
    timerEnabled = getBoolean(object, keyTimerEnabled, false);
    strictMode = getBoolean(object, keyStrictMode, false);
    offlineMode = getBoolean(object, keyOfflineMode, false);
    blockingMode = getBoolean(object, keyBlockingMode, false);
    // A missing or non-integer timer interval also switches the timer off even if the flag above
    // read true, so timerEnabled ends up true only together with a parsed interval.
    try {
      timerInterval = object.getInt(keyTimerInterval);
    } catch (JSONException e) {
      timerInterval = 0;
      timerEnabled = false;
    }
    try {
      retryCount = object.getInt(keyRetryCount);
    } catch (JSONException e) {
      retryCount = 0;
    }
    retryEnabled = getBoolean(object, keyRetryEnabled, false);
    customValueEnabled = getBoolean(object, keyCustomValueEnabled, false);
    // A missing custom value likewise forces customValueEnabled to false and stores an empty
    // string rather than null.
    try {
      customValue = object.getString(keyCustomValue);
    } catch (JSONException e) {
      customValue = "";
      customValueEnabled = false;
    }
    // getStringList never returns null, so both lists are empty when their keys are absent.
    includeList = getStringList(object, keyIncludeList);
    excludeList = getStringList(object, keyExcludeList);
    delayEnabled = getBoolean(object, keyDelayEnabled, false);
    try {
      initialDelay = object.getInt(keyInitialDelay);
    } catch (JSONException e) {
      initialDelay = 0;
    }
    try {
      repeatDelay = object.getInt(keyRepeatDelay);
    } catch (JSONException e) {
      repeatDelay = 0;
    }
    // autoStart is the only optional flag here that defaults to true.
    autoStart = getBoolean(object, keyAutoStart, true);
    extraList = getStringList(object, keyExtraList);
    try {
      maxItems = object.getInt(keyMaxItems);
    } catch (JSONException e) {
      maxItems = 0;
    }
    // Nested configs follow one pattern: parse the sub-object into a new instance, passing the
    // shared lookup where the type takes one, or store a default instance when the key is absent.
    // The caught exception types differ from block to block, and any exception outside a block's
    // catch list leaves parse.
    try {
      JSONObject json = object.getJSONObject(keyCaptureConfig);
      setCaptureConfig(new ScanConfig(lookup).parseJson(json));
    } catch (JSONException | NullPointerException e) {
      captureConfig = new ScanConfig(lookup);
    }
    try {
      JSONObject json = object.getJSONObject(keyEventConfig);
      setEventConfig(new EventConfig(lookup).parse(json));
    } catch (JSONException e) {
      eventConfig = new EventConfig(lookup);
    }
    try {
      // This and several later sections use literal key names instead of looked-up ones.
      JSONObject json = object.getJSONObject("dlr");
      setDlrConfig(new DlrConfig().fromJson(json));
    } catch (JSONException e) {
      dlrConfig = new DlrConfig();
    }
    try {
      JSONObject json = object.getJSONObject(keyDocumentConfig);
      setDocumentConfig(new OtpParams(lookup).parse(json));
    } catch (JSONException e) {
      documentConfig = new OtpParams(lookup);
    }
    try {
      JSONObject json = object.getJSONObject(keySensorConfig);
      sensorConfig = new SensorConfig(lookup).parse(json);
    } catch (JSONException | NullPointerException e) {
      sensorConfig = new SensorConfig(lookup);
    }
    geoEnabled = getBoolean(object, keyGeoEnabled, false);
    try {
      JSONObject json = object.getJSONObject(keyReviewConfig);
      reviewConfig = new ReviewConfig(lookup).fromJson(json);
    } catch (JSONException e) {
      reviewConfig = new ReviewConfig(lookup);
    }
    try {
      JSONObject json = object.getJSONObject(keyLocationConfig);
      setLocationConfig(new LocationConfig(lookup).fromJson(json));
    } catch (JSONException e) {
      locationConfig = new LocationConfig(lookup);
    }
    try {
      JSONObject json = object.getJSONObject("n");
      networkConfig = new NetworkConfig(lookup).fromJson(json);
    } catch (JSONException e) {
      networkConfig = new NetworkConfig(lookup);
    }
    try {
      JSONObject json = object.getJSONObject("pi");
      pixelConfig = new PixelConfig().fromJson(json);
    } catch (JSONException e) {
      pixelConfig = new PixelConfig();
    }
    ieEnabled = getBoolean(object, "ie", false);
    // Depends on urlSuffix having been set by the constructor; see buildInternalUrls.
    internalUrls = buildInternalUrls(object);
    try {
      JSONObject json = object.getJSONObject("bi");
      biometricConfig = new BiometricConfig().fromJson(json);
    } catch (JSONException e) {
      biometricConfig = new BiometricConfig();
    }
    try {
      JSONObject json = object.getJSONObject("f");
      setFaceStructure(new FaceStructure().fromJson(json));
    } catch (JSONException | NullPointerException e) {
      faceStructure = new FaceStructure();
    }
    try {
      JSONObject json = object.getJSONObject("vc");
      voiceStructure = new VoiceStructure().parseJson(json);
    } catch (JSONException | NullPointerException e) {
      voiceStructure = new VoiceStructure();
    }
    try {
      JSONObject json = object.getJSONObject("ec");
      errorConfig = new ErrorConfig().fromJson(json);
    } catch (JSONException | NullPointerException e) {
      errorConfig = new ErrorConfig();
    }
    extendedMode = getBoolean(object, keyExtendedMode, false);
    compatMode = getBoolean(object, keyCompatMode, false);
    try {
      JSONObject json = object.getJSONObject("qrc");
      qrCodeStructure = new QRCodeStructure().parse(json);
    } catch (JSONException | NullPointerException e) {
      qrCodeStructure = new QRCodeStructure();
    }
    try {
      JSONObject json = object.getJSONObject(keyMotionConfig);
      setMotionConfig(new MotionConfig().fromJson(json));
    } catch (JSONException | NullPointerException e) {
      motionConfig = new MotionConfig();
    }
    try {
      JSONObject json = object.getJSONObject("sw");
      setSwitchConfig(new SwitchConfig().fromJson(json));
    } catch (JSONException | NullPointerException e) {
      switchConfig = new SwitchConfig();
    }
    // Unlike its neighbours, this block catches every Exception, so any failure while parsing the
    // mask section yields a default MaskConfig.
    try {
      JSONObject json = object.getJSONObject(keyMaskConfig);
      setMaskConfig(new MaskConfig().fromJson(json));
    } catch (Exception e) {
      setMaskConfig(new MaskConfig());
    }
    try {
      JSONObject json = object.getJSONObject("g");
      setGpsConfig(new GeoLocationConfig().parseJson(json));
    } catch (JSONException | NullPointerException e) {
      gpsConfig = new GeoLocationConfig();
    }
    try {
      JSONObject json = object.getJSONObject(keyOverlayConfig);
      setOverlayConfig(new OverlayConfig(lookup).fromJson(json));
    } catch (JSONException | NullPointerException e) {
      setOverlayConfig(new OverlayConfig(lookup));
    }
    try {
      JSONObject json = object.getJSONObject("oc");
      setOcrConfig(new OcrConfig().fromJson(json));
    } catch (JSONException | NullPointerException e) {
      setOcrConfig(new OcrConfig());
    }
    // configVersion keeps its previous value, 0 on a fresh instance, when the key is missing or
    // not an integer.
    try {
      setConfigVersion(object.getInt(keyConfigVersion));
    } catch (Exception ignored) {}
    try {
      setHeartbeatConfig(HeartbeatConfig.fromJson(object.getJSONObject(keyHeartbeatConfig)));
    } catch (Exception e) {
      setHeartbeatConfig(new HeartbeatConfig());
    }
    // The default is stored before the key is examined and is replaced only after fromJson
    // returns, so a missing key or a failing parse still leaves a non-null CacheConfig.
    try {
      setFlowConfig(new CacheConfig());
      if (object.has(keyFlowConfig)) {
        JSONObject json = object.getJSONObject(keyFlowConfig);
        flowConfig = flowConfig.fromJson(json);
      }
    } catch (Exception ignored) {}
    // getScannerConfig returns the default just stored, which then parses the sub-object; a
    // failure keeps that default.
    try {
      setSecurityConfig(new ScannerConfig());
      if (object.has(keySecurityConfig)) {
        JSONObject json = object.getJSONObject(keySecurityConfig);
        setSecurityConfig(getScannerConfig().parse(json));
      }
    } catch (Exception ignored) {}
    // The URL config is parsed with the baseUrl and urlList read near the top of parse, so those
    // reads must stay before this block.
    try {
      setUrlConfig(new UrlConfig());
      if (object.has(keyUrlConfig)) {
        JSONObject json = object.getJSONObject(keyUrlConfig);
        setUrlConfig(getUrlConfig().fromJson(json, baseUrl, urlList));
      }
    } catch (Exception ignored) {}
    // logConfig and handConfig have no fallback: on a missing key or any failure they keep their
    // previous value, which is null on a fresh instance.
    try {
      JSONObject json = object.getJSONObject(keyLogConfig);
      logConfig = new br.com.calretec.sensordata.SensorConfig(lookup).parseJson(json);
    } catch (Exception ignored) {}
    try {
      JSONObject json = object.getJSONObject("si");
      setSignatureConfig(new SignatureConfig().fromJson(json));
    } catch (JSONException | NullPointerException e) {
      setSignatureConfig(new SignatureConfig());
    }
    try {
      JSONObject json = object.getJSONObject(keyHandConfig);
      handConfig = new HandConfig().fromJson(json);
    } catch (Exception ignored) {}
    elsvEnabled = getBoolean(object, "elsv", false);
    try {
      JSONObject json = object.getJSONObject("gl");
      glassesConfig = new GlassesConfig().fromJson(json);
    } catch (Exception e) {
      glassesConfig = new GlassesConfig();
    }
    try {
      JSONObject json = object.getJSONObject("as");
      assetConfig = new AssetConfig().fromJson(json);
    } catch (Exception e) {
      assetConfig = new AssetConfig();
    }
    try {
      JSONObject json = object.getJSONObject("ts");
      termsConfig = new TermsConfig().fromJson(json);
    } catch (Exception e) {
      termsConfig = new TermsConfig();
    }
    try {
      JSONObject json = object.getJSONObject("occ");
      occlusionConfig = new OcclusionConfig().fromJson(json);
    } catch (Exception e) {
      occlusionConfig = new OcclusionConfig();
    }
    // Last section; parse returns this instance so calls can be chained.
    try {
      JSONObject json = object.getJSONObject("dmc");
      deviceMetricsConfig = new DeviceMetricsConfig().fromJson(json);
    } catch (Exception e) {
      deviceMetricsConfig = new DeviceMetricsConfig();
    }
    return this;
  }

  /**
   * Example: name "a_b" yields urlPrefix + "a-b" + domain + urlSuffix, using the parsed domain
   * once parse has run.
   */
  public String buildUrl(String name) {
    return urlPrefix + toHyphenated(name) + domain + urlSuffix;
  }

  /**
   * Same as buildUrl but without urlSuffix.
   */
  public String buildUrlWithoutSuffix(String name) {
    return urlPrefix + toHyphenated(name) + domain;
  }

  /**
   * Returns defaultValue whenever getString throws, whether the key is missing or the value is not
   * accepted as a string.
   */
  private String getString(JSONObject object, String key, String defaultValue) {
    try {
      return object.getString(key);
    } catch (JSONException e) {
      return defaultValue;
    }
  }

  // Merges the "c" overrides of every "cv" entry whose version pattern matches this SDK version
  private void applyVersionOverrides(JSONObject object) {
    // Entries are applied in array order, so a later matching entry overrides keys set by an
    // earlier one. Any exception stops the remaining entries, but merges already done stay in the
    // document. Such exceptions include a missing "v" or "c", a non-object entry, or a type clash
    // inside mergeJson. A missing "cv" array leaves the document unchanged.
    try {
      JSONArray jsonArray = object.getJSONArray("cv");
      for (int index = 0; index < jsonArray.length(); index++) {
        JSONObject json = jsonArray.getJSONObject(index);
        // The version against which each pattern is checked is this literal, not a value read from
        // the document.
        if (matchesVersion(json.getString("v"), "4.11.0.1258176")) {
          mergeJson(object, json.getJSONObject("c"));
        }
      }
    } catch (Exception ignored) {}
  }

  /**
   * Example: "iul": ["x", "y"] gives ["x" + urlSuffix, "y" + urlSuffix]. A missing array gives an
   * empty list, and an element that getString rejects stops the loop while keeping earlier
   * entries.
   */
  private List<String> buildInternalUrls(JSONObject object) {
    List<String> list = new ArrayList<>();
    try {
      JSONArray jsonArray = object.getJSONArray("iul");
      for (int index = 0; index < jsonArray.length(); index++) {
        list.add(jsonArray.getString(index) + urlSuffix);
      }
    } catch (JSONException ignored) {}
    return list;
  }

  /**
   * Compares the raw fields rather than the clamped getter; e.g. intervals 30 and 45 count as
   * changed although getReportInterval returns 60 for both.
   */
  public boolean reportSettingsChanged(ServiceConfig other) {
    if (reportInterval != other.reportInterval) {
      return true;
    }
    return reportEnabled != other.reportEnabled;
  }

  /**
   * A missing key gives an empty list, never null. If getString throws for an element, the loop
   * stops and the elements read so far are kept.
   */
  private List<String> getStringList(JSONObject object, String key) {
    List<String> list = new ArrayList<>();
    try {
      JSONArray jsonArray = object.getJSONArray(key);
      for (int index = 0; index < jsonArray.length(); index++) {
        list.add(jsonArray.getString(index));
      }
    } catch (JSONException ignored) {}
    return list;
  }

  public void setConfigVersion(int configVersion) {
    this.configVersion = configVersion;
  }

  public void setOcrConfig(OcrConfig ocrConfig) {
    this.ocrConfig = ocrConfig;
  }

  public void setDocumentConfig(OtpParams documentConfig) {
    this.documentConfig = documentConfig;
  }

  public void setEventConfig(EventConfig eventConfig) {
    this.eventConfig = eventConfig;
  }

  public void setFlowConfig(CacheConfig flowConfig) {
    this.flowConfig = flowConfig;
  }

  public void setMaskConfig(MaskConfig maskConfig) {
    this.maskConfig = maskConfig;
  }

  public void setFaceStructure(FaceStructure structure) {
    faceStructure = structure;
  }

  public void setCaptureConfig(ScanConfig captureConfig) {
    this.captureConfig = captureConfig;
  }

  public void setMotionConfig(MotionConfig motionConfig) {
    this.motionConfig = motionConfig;
  }

  public void setHeartbeatConfig(HeartbeatConfig heartbeatConfig) {
    this.heartbeatConfig = heartbeatConfig;
  }

  public void setUrlConfig(UrlConfig urlConfig) {
    this.urlConfig = urlConfig;
  }

  public void setSwitchConfig(SwitchConfig switchConfig) {
    this.switchConfig = switchConfig;
  }

  public void setDlrConfig(DlrConfig dlrConfig) {
    this.dlrConfig = dlrConfig;
  }

  public void setSecurityConfig(ScannerConfig securityConfig) {
    this.securityConfig = securityConfig;
  }

  public void setOverlayConfig(OverlayConfig overlayConfig) {
    this.overlayConfig = overlayConfig;
  }

  public void setSignatureConfig(SignatureConfig signatureConfig) {
    this.signatureConfig = signatureConfig;
  }

  public void setLocationConfig(LocationConfig locationConfig) {
    this.locationConfig = locationConfig;
  }

  public void setGpsConfig(GeoLocationConfig gpsConfig) {
    this.gpsConfig = gpsConfig;
  }

  // Recursively merges source into target; nested objects present in both are merged, other values replaced
  private void mergeJson(JSONObject target, JSONObject source) throws JSONException {
    // Example: target {"a":{"x":1,"y":2}} merged with source {"a":{"y":3},"b":true} becomes
    // {"a":{"x":1,"y":3},"b":true}. If the target holds a non-object under a key where the source
    // has an object, the cast throws ClassCastException, which applyVersionOverrides catches.
    Iterator<String> iterator = source.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      Object value = source.get(key);
      if (target.has(key) && value instanceof JSONObject) {
        mergeJson((JSONObject) target.get(key), (JSONObject) value);
        continue;
      }
      // Reached for new keys and for non-object source values, which replace whatever the target
      // held, even a nested object.
      target.put(key, value);
    }
  }

  /**
   * Like reportSettingsChanged, this uses the raw interval, so 10 and 20 differ here although
   * getCollectInterval returns 60 for both.
   */
  public boolean collectSettingsChanged(ServiceConfig other) {
    if (collectInterval != other.collectInterval) {
      return true;
    }
    return collectEnabled != other.collectEnabled;
  }

  // A pattern ending in '+', '-' or '*' matches newer, older, or equal/containing versions of its prefix
  boolean matchesVersion(String pattern, String version) {
    // An exact string match succeeds without a modifier; a pattern with no trailing modifier that
    // differs from version is false.
    if (version.equals(pattern)) {
      return true;
    }
    if (pattern.endsWith("+") || pattern.endsWith("-") || pattern.endsWith("*")) {
      // Two characters are dropped, the modifier and the one before it; e.g. "4.10.+" gives prefix
      // "4.10" and modifier "+". A one-character pattern such as "*" makes substring throw, which
      // ends override processing in applyVersionOverrides.
      String prefix = pattern.substring(0, pattern.length() - 2);
      String modifier = pattern.substring(pattern.length() - 1);
      int comparison = VersionComparator.compareVersions(version, prefix);
      // The "+" modifier accepts only a comparison result of 1 from
      // VersionComparator.compareVersions(version, prefix), and "-" accepts only 2. Any other result falls
      // through to false.
      if (modifier.equals("+") && comparison == 1) {
        return true;
      }
      if (modifier.equals("-") && comparison == 2) {
        return true;
      }
      // The wildcard also accepts any version that contains the prefix as a substring; e.g.
      // pattern "4.1.*" matches version "4.1.3" through contains even when the comparison is not
      // 0.
      if (modifier.equals("*")) {
        if (comparison == 0) {
          return true;
        }
        if (version.contains(prefix)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Public and static so it can be used without an instance; returns defaultValue whenever
   * getBoolean throws, for a missing key or an unconvertible value.
   */
  public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
    try {
      return object.getBoolean(key);
    } catch (JSONException e) {
      return defaultValue;
    }
  }

  /**
   * Every key name parse needs is fixed here, so an instance must come from this constructor
   * before parse runs. The lookup is stored because parse builds nested configs with it.
   */
  public ServiceConfig(IdentifierLookup lookup) {
    keyDomain = lookup.lookup(16);
    keyBaseUrl = lookup.lookup(17);
    keyReportInterval = lookup.lookup(18);
    keyCollectInterval = lookup.lookup(19);
    keyConfigTag = lookup.lookup(20);
    keyCollectEnabled = lookup.lookup(21);
    keyReportEnabled = lookup.lookup(22);
    keyLoggingEnabled = lookup.lookup(23);
    keyConfigName = lookup.lookup(24);
    keyDebugEnabled = lookup.lookup(25);
    keyTimerInterval = lookup.lookup(26);
    keyTimerEnabled = lookup.lookup(27);
    keyStrictMode = lookup.lookup(28);
    keyOfflineMode = lookup.lookup(29);
    keyRetryCount = lookup.lookup(30);
    keyRetryEnabled = lookup.lookup(31);
    keyIncludeList = lookup.lookup(32);
    keyCustomValueEnabled = lookup.lookup(33);
    keyCustomValue = lookup.lookup(34);
    keyDelayEnabled = lookup.lookup(35);
    keyInitialDelay = lookup.lookup(36);
    keyRepeatDelay = lookup.lookup(37);
    keyExcludeList = lookup.lookup(38);
    keyAutoStart = lookup.lookup(39);
    keyExtraList = lookup.lookup(40);
    keyMaxItems = lookup.lookup(41);
    keyCaptureConfig = lookup.lookup(42);
    spareKey9 = lookup.lookup(9);
    spareKey10 = lookup.lookup(10);
    spareKey11 = lookup.lookup(11);
    keyEventConfig = lookup.lookup(43);
    keyDocumentConfig = lookup.lookup(44);
    keyGeoEnabled = lookup.lookup(45);
    keyReviewConfig = lookup.lookup(46);
    keySensorConfig = lookup.lookup(47);
    keyLocationConfig = lookup.lookup(48);
    keyMotionConfig = lookup.lookup(123);
    keyMaskConfig = lookup.lookup(144);
    domain = lookup.lookup(50);
    urlPrefix = lookup.lookup(85);
    urlSuffix = lookup.lookup(86);
    keyExtendedMode = lookup.lookup(125);
    keyCompatMode = lookup.lookup(186);
    keyOverlayConfig = lookup.lookup(145);
    keyConfigVersion = lookup.lookup(172);
    keyHeartbeatConfig = lookup.lookup(173);
    keyFlowConfig = lookup.lookup(175);
    keySecurityConfig = lookup.lookup(176);
    keyUrlConfig = lookup.lookup(178);
    keyLogConfig = lookup.lookup(179);
    keyHandConfig = lookup.lookup(193);
    keyBlockingMode = lookup.lookup(197);
    this.lookup = lookup;
  }

  public static String getSharedToken() {
    return sharedToken;
  }

  public String getConfigName() {
    return configName;
  }

  public List<String> getInternalUrls() {
    return internalUrls;
  }

  public int getMaxItems() {
    return maxItems;
  }

  /**
   * Negative delays are clamped to 0, e.g. -5 returns 0; a missing value was already stored as 0
   * by parse.
   */
  public int getRepeatDelay() {
    int value = this.repeatDelay;
    return value < 0 ? 0 : value;
  }

  public NetworkConfig getNetworkConfig() {
    return networkConfig;
  }

  public OcrConfig getOcrConfig() {
    return ocrConfig;
  }

  public OcclusionConfig getOcclusionConfig() {
    return occlusionConfig;
  }

  public PixelConfig getPixelConfig() {
    return pixelConfig;
  }

  /**
   * Never below 60: a missing interval, stored as 0, returns 60, and 90 returns 90.
   */
  public int getTimerInterval() {
    int value = this.timerInterval;
    return value < 60 ? 60 : value;
  }

  public QRCodeStructure getQrCodeStructure() {
    return qrCodeStructure;
  }

  public List<String> getExtraList() {
    return extraList;
  }

  public SwitchConfig getSwitchConfig() {
    return switchConfig;
  }

  public ScannerConfig getScannerConfig() {
    return securityConfig;
  }

  public List<String> getIncludeList() {
    return includeList;
  }

  /**
   * Same clamp as getRepeatDelay: negatives become 0.
   */
  public int getInitialDelay() {
    int value = this.initialDelay;
    return value < 0 ? 0 : value;
  }

  public boolean isLoggingEnabled() {
    return loggingEnabled;
  }

  public boolean isReportEnabled() {
    return reportEnabled;
  }

  public br.com.calretec.sensordata.SensorConfig getLogConfig() {
    return logConfig;
  }

  public SensorConfig getSensorConfig() {
    return sensorConfig;
  }

  public UrlConfig getUrlConfig() {
    return urlConfig;
  }

  public List<String> getExcludeList() {
    return excludeList;
  }

  public SignatureConfig getSignatureConfig() {
    return signatureConfig;
  }

  public TermsConfig getTermsConfig() {
    return termsConfig;
  }

  public LocationConfig getLocationConfig() {
    return locationConfig;
  }

  public int getConfigVersion() {
    return configVersion;
  }

  /**
   * Never below 60, including for 0 and negative raw values.
   */
  public int getCollectInterval() {
    int value = this.collectInterval;
    return value < 60 ? 60 : value;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public List<String> getUrlList() {
    return urlList;
  }

  public String getDomain() {
    return domain;
  }

  public VoiceStructure getVoiceStructure() {
    return voiceStructure;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  /**
   * Compares every declared field reflectively, skipping names that start with "KEY_" or equal
   * "stringUtils". The key-name strings, the lookup and the static token are included in the
   * comparison. Any object whose class is ServiceConfig or a subclass is accepted. A field that
   * throws IllegalAccessException has its stack trace printed and counts as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (!ServiceConfig.class.isAssignableFrom(o.getClass())) {
      return false;
    }
    for (Field field : getClass().getDeclaredFields()) {
      if (!field.getName().startsWith("KEY_") && !field.getName().equals("stringUtils")) {
        try {
          Object own = field.get(this);
          Object others = field.get(o);
          // The same reference, including both null, counts as equal; otherwise own must be
          // non-null and equal to others.
          if (own != others && (own == null || !own.equals(others))) {
            return false;
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  public MotionConfig getMotionConfig() {
    return motionConfig;
  }

  public boolean isGeoEnabled() {
    return geoEnabled;
  }

  public HandConfig getHandConfig() {
    return handConfig;
  }

  public boolean isCustomValueEnabled() {
    return customValueEnabled;
  }

  public ReviewConfig getReviewConfig() {
    return reviewConfig;
  }

  public boolean isIeEnabled() {
    return ieEnabled;
  }

  @Override
  public int hashCode() {
    // Uses the same field filter as equals and folds each field as hash = 89 * hash + fieldHash,
    // starting from 7, with null contributing 0. E.g. a first field hashing to 5 gives 89 * 7 + 5
    // = 628. A field that throws IllegalAccessException leaves hash unchanged.
    Field[] declaredFields = getClass().getDeclaredFields();
    int hash = 7;
    for (Field field : declaredFields) {
      if (!field.getName().startsWith("KEY_") && !field.getName().equals("stringUtils")) {
        int base = 89 * hash;
        try {
          if (field.get(this) != null) {
            hash = field.get(this).hashCode();
          } else {
            hash = 0;
          }
          hash = base + hash;
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    return hash;
  }

  /**
   * Returns the capture config parsed in parse, or the default ScanConfig stored when its key was
   * absent.
   */
  public ScanConfig getCameraConfig() {
    return captureConfig;
  }

  public boolean isStrictMode() {
    return strictMode;
  }

  public boolean isTimerEnabled() {
    return timerEnabled;
  }

  /**
   * Returns the device metrics config from the "dmc" section, or a default instance when that
   * section is missing or fails to parse.
   */
  public DeviceMetricsConfig getTelemetryConfig() {
    return deviceMetricsConfig;
  }

  public boolean isOfflineMode() {
    return offlineMode;
  }

  public DlrConfig getDlrConfig() {
    return dlrConfig;
  }

  public boolean isRetryEnabled() {
    return retryEnabled;
  }

  public boolean isCollectEnabled() {
    return collectEnabled;
  }

  public boolean isAutoStart() {
    return autoStart;
  }

  public boolean isElsvEnabled() {
    return elsvEnabled;
  }

  public boolean isExtendedMode() {
    return extendedMode;
  }

  public OverlayConfig getOverlayConfig() {
    return overlayConfig;
  }

  public boolean isCompatMode() {
    return compatMode;
  }

  /**
   * Returns the config parsed from the "ec" section, or a default ErrorConfig when it is absent.
   */
  public ErrorConfig getRecordConfig() {
    return errorConfig;
  }

  public boolean isDelayEnabled() {
    return delayEnabled;
  }

  public boolean isBlockingMode() {
    return blockingMode;
  }

  /**
   * Only values from 1 to 59 are raised to 60. Zero and negatives are returned unchanged, unlike
   * getCollectInterval and getTimerInterval; e.g. 30 gives 60 and 0 gives 0.
   */
  public int getReportInterval() {
    int value = this.reportInterval;
    if (value > 0 && value < 60) {
      return 60;
    }
    return value;
  }

  public String getConfigTag() {
    return configTag;
  }

  public FaceStructure getFaceStructure() {
    return faceStructure;
  }

  public HeartbeatConfig getHeartbeatConfig() {
    return heartbeatConfig;
  }

  public MaskConfig getMaskConfig() {
    return maskConfig;
  }

  public String getCustomValue() {
    return customValue;
  }

  public GlassesConfig getGlassesConfig() {
    return glassesConfig;
  }

  public int getRetryCount() {
    return retryCount;
  }

  /**
   * Returns the config from the "g" section, or a default GeoLocationConfig stored when that
   * section is missing.
   */
  public GeoLocationConfig getGeoLocationConfig() {
    return gpsConfig;
  }
}
