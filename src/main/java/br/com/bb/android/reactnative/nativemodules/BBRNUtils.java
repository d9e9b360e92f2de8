/*
 * React Native bridge module that gives JavaScript device, display, server-environment and
 * key-service utilities, answering through Callback or Promise arguments. Most key-service methods
 * get the application's KeyService from KeyServiceFactory. initializeGcsSdk points it at
 * ServerConfig's URL and initializes it. The two session-id methods ask it for a profile session
 * id, using the last known location when both location permissions are granted.
 * invalidateGcsSdkKeys and clearContextHM invalidate its key. forceChangeContextHM sets the static
 * BBRNLoginManager.contaLoja flag, and clearContextHM acts only while that flag is set; the
 * mandatory-geolocation path keeps its retry state in two int fields of this instance.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.connector.lib.configurations.DefaultServerConfig;
import br.com.bb.android.reactnative.Utils.DeviceLogin;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.keys.ProfileListener;
import app.keys.ProfileResult;
import app.keys.SdkEnvironment;
import app.keys.KeyInitCallback;
import app.keys.SdkError;
import app.keys.KeyServiceFactory;
import app.keys.KeyService;

import app.cnl.CnlTicketTask;
import app.touch.TouchObserver;
import backend.environment.ServerEnvironment;
import analytics2.AnalyticsTracker;
import image.ImageValidator;

public class BBRNUtils extends ReactContextBaseJavaModule {

    /**
     * Propriedade que indica quantas vezes sera feita uma nova busca da localizacao do usuario,
     * no caso da regra de obrigatoriedade de geolocalizacao
     */
    private int countTriesGetGeoLocation = 1;

    /**
     * Propriedade que controla as novas buscas da localizacao do usuario ainda disponiveis,
     * no caso da regra de obrigatoriedade de geolocalizacao
     */
    private int indexTriesGetGeoLocation = 1;

    public BBRNUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this string.
        return "BBRNUtils";
    }

    @ReactMethod
    public void isDeviceTablet(Callback callback) {
        callback.invoke(AndroidUtil.isTablet(getReactApplicationContext()));
    }

    @ReactMethod
    public void isDebugMode(Callback callback) {
        // Reports false on every call, whatever the build type or flags.
        callback.invoke(false);
    }

    @ReactMethod
    public void forceChangeContextHM() {
        // Both setters run before getURL is read, and that URL is then given to
        // RetrofitConfigureService for the server keyed by the CENTRALIZADOR_SERVER constant.
        ServerConfig.getInstance().setEnvironmentGroup(ServerEnvironment.HOMOLOGACAO_TESTES_FUNCIONAIS, "mov-centralizador");
        ServerConfig.getInstance().setEnvironment("homologacao_testes_funcionais");
        String centralizadorURL = ServerConfig.getInstance().getURL();
        RetrofitConfigureService.getInstance().changeServerUrl(BBRNNativeConstants.get("CENTRALIZADOR_SERVER"), centralizadorURL);
        // Records the switch so that a later clearContextHM invalidates the key and re-initializes
        // the SDK.
        BBRNLoginManager.contaLoja = true;
    }

    @ReactMethod
    public void clearContextHM() {
        // Acts only after forceChangeContextHM. initializeGcsSdk is called with a null callback,
        // which it checks for. Any exception is swallowed, and the flag is cleared whether or not
        // this block ran or failed.
        if (BBRNLoginManager.contaLoja) {
            Context context = getReactApplicationContext().getApplicationContext();

            try {
                KeyServiceFactory.getKeyService((Application) context).invalidateKey();
                initializeGcsSdk(null);
            } catch (Exception e) {
            }
        }
        BBRNLoginManager.contaLoja = false;
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported to JavaScript; the map is always empty.
        Map<String, Object> constants = new HashMap<>();

        return constants;
    }

    @ReactMethod
    public void restartTouchTypeCapture() {
        TouchObserver.getInstance().restartCapture();
    }

    @ReactMethod
    public void getTouchType(Promise promise) {
        // Resolves with the TouchObserver singleton's current touch type; restartTouchTypeCapture
        // restarts capture on that same singleton.
        String touchType = TouchObserver.getInstance().getTouchType();
        promise.resolve(touchType);
    }

    @ReactMethod
    public void getXorCode(String xorCodeHex, Callback xorCodeDecimal) {
        String lastSixDigits = AndroidUtil.getDeviceId(getReactApplicationContext());

        // Reads the last six characters of the device id as hex and XORs them with xorCodeHex,
        // returning the decimal result as a string. For example, an id ending in 00ABCD and input
        // 1234 give 0xABCD ^ 0x1234 = 0xB9F9, sent as 47609. An id shorter than six characters
        // makes substring throw, and non-hex input or a value above 7FFFFFFF makes parseInt throw;
        // in those cases the callback is not invoked.
        int lastSixDigitsDec = Integer.parseInt(lastSixDigits.substring(lastSixDigits.length() - 6), 16);
        int casacaHex = Integer.parseInt(xorCodeHex, 16);

        int casacaNum = casacaHex ^ lastSixDigitsDec;
        xorCodeDecimal.invoke(Integer.valueOf(casacaNum).toString());
    }

    @ReactMethod
    public void getNicknameAndDeviceId(Callback callback) {
        String nickname = DeviceNicknameManager.getNickName(getReactApplicationContext());
        String deviceId = AndroidUtil.getDeviceId(getReactApplicationContext());
        // Both values go to JavaScript as two separate callback arguments, nickname first.
        callback.invoke(nickname, deviceId);
    }

    @ReactMethod
    public void realWindowHeight(Promise promise) {
        float realHeight = 0;
        List<String> manufacturerList = new ArrayList<>(Arrays.asList("XIAOMI"));

        WindowManager windowManager = (WindowManager) getReactApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // The result is in density-independent pixels. For manufacturers in the list, compared
        // upper-cased, the real display height including system bars is used and the navigation
        // bar height is subtracted; elsewhere getMetrics is used, which may already exclude some
        // system decoration. Example: 2400 px at density 2.75 is about 872.7 dp, and a 132 px
        // navigation bar (48 dp) leaves about 824.7 dp.
        if (manufacturerList.contains(Build.MANUFACTURER.toUpperCase())) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            realHeight = (displayMetrics.heightPixels / displayMetrics.density) - softNavigationBarHeight();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            realHeight = displayMetrics.heightPixels / displayMetrics.density;
        }
        promise.resolve(realHeight);
    }

    private float softNavigationBarHeight() {
        // Returns 0 when there is no current activity or the window has no navigation-bar
        // background view; otherwise returns that view's height in dp. A view that has not been
        // laid out yet reports height 0.
        if (getCurrentActivity() == null) return 0;
        View decorView = getCurrentActivity().getWindow().getDecorView();
        View bottomView = decorView.findViewById(android.R.id.navigationBarBackground);
        DisplayMetrics displayMetrics;
        float dpHeight;
        if (bottomView != null) {
            displayMetrics = getReactApplicationContext().getResources().getDisplayMetrics();
            dpHeight = bottomView.getHeight() / displayMetrics.density;
        } else {
            return 0;
        }
        return dpHeight;
    }

    @ReactMethod
    public void isImageValid(String imgBase64, Promise promise) {
        try {
            // The limit passed is 10, in MB according to the variable name. Success resolves with
            // null, and any exception from validation rejects with code invalid_image and that
            // exception.
            int maxSizeMB = 10;
            ImageValidator.validate(imgBase64, maxSizeMB);
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject("invalid_image", e);
        }
    }

    @ReactMethod
    public void retrieveAndSaveNewCNLTicket() {
        Context context = getReactApplicationContext().getApplicationContext();
        // Nothing from this task is reported back to JavaScript.
        CnlTicketTask mCnlTicketTask = new CnlTicketTask(context);
        mCnlTicketTask.execute();
    }

    private Map<String, String> createInvalidateParameters(String subSigla, String sigla, Context context) {

        Map<String, String> param = new HashMap<String, String>();

        try {
            // Builds a single entry, data, in the form subSigla/sigla-appVersion-release; for
            // example, ABC, XYZ, 1.2.3 and 13 give ABC/XYZ-1.2.3-13. If getAppVersion throws, the
            // message is logged and an empty map is returned.
            String data = subSigla + "/" + sigla;
            data = data + "-";
            data = data + AndroidUtil.getAppVersion(context) + "-" + Build.VERSION.RELEASE;
            param.put("data", data);
        } catch (Exception e) {
            Logger.debugChunked("createInvalidateParameters", e.getMessage());
        }
        return param;
    }

    private String getSessionID(KeyService keyService, String defaultID) {

        String idSession;

        if (keyService != null) {

            // The listener only logs the profile result; the id used is the value
            // getProfileSessionId returns. With a null keyService, the given default is returned
            // unchanged.
            idSession = keyService.getProfileSessionId(new ProfileListener() {
                @Override
                public void onComplete(ProfileResult result) {
                    Logger.debugChunked("", result.toString());
                }
            });
        } else {
            idSession = defaultID;
        }

        return idSession;
    }

    @ReactMethod
    public void getIdSessionGcs(Callback callback) {

        Context context = getReactApplicationContext().getApplicationContext();

        final KeyService keyService = KeyServiceFactory.getKeyService((Application) context);
        // The log level starts at PRODUCTION and switches to DEVELOPMENT only when the server
        // domain contains .desenv. or .hm.; the same test chooses the analytics tag.
        keyService.setLogLevel(SdkEnvironment.PRODUCTION);

        String urlBase = ServerConfig.getInstance().getDomain();
        String gcsGaTag;
        if (urlBase.contains(".desenv.") || urlBase.contains(".hm.")) {
            keyService.setLogLevel(SdkEnvironment.DEVELOPMENT);
            gcsGaTag = "GCS_SDK_TMX_DEVELOPMENT";
            Log.i("GCS_SDK", "GCS_SDK TMX DESENV/HOMOL");
        } else {
            gcsGaTag = "GCS_SDK_TMX_PRODUCTION";
            Log.i("GCS_SDK", "GCS_SDK TMX PRODUCAO");
        }

        // Adiciona evento no Firebase e GA para identificar o sdk utilizado no app
        AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", gcsGaTag, context);
        AnalyticsTracker.logFirebaseEvent(gcsGaTag, null, context);

        // The geo path needs both fine and coarse location permission. Without them, the non-geo
        // id is returned at once and, unlike on the geo path, is not stored in IdManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            FusedLocationProviderClient fusedLocationClient;

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {

                            // GCS Location Based Authentication and Remote Detection
                            // Prerequisites
                            //  Grant applicable location permissions such as ACCESS_FINE_LOCATION  to your application
                            //  Fetch FusedLocationProviderClient object  by invoking LocationServices.getFusedLocationProviderClient(activity)

                            String idSession = null;

                            // A successful task can still carry a null location, which is then
                            // passed to getGeoProfileSessionId unchanged. A failed task falls back
                            // to the non-geo id through getSessionID.
                            if (task.isSuccessful()) {
                                if (keyService != null) {
                                    idSession = keyService.getGeoProfileSessionId(new ProfileListener() {

                                        @Override
                                        public void onComplete(ProfileResult result) {
                                            Logger.debugChunked("", "captura geo" + result.toString());
                                        }
                                    }, task.getResult());
                                }
                            } else {
                                // se por algum motivo nao encotrar a localizacao ou ter erro na captura, solicita a versao nao geo
                                idSession = getSessionID(keyService, idSession);
                            }

                            // Only non-null ids are stored in IdManager, but the callback gets the
                            // id even when it is null.
                            if (idSession != null) {
                                IdManager.getInstance().setTmxSessionId(idSession);
                            }
                            callback.invoke(idSession);
                        }
                    });
        } else {
            //se nao tem permissoes, solicita a versao nao geo
            String idSession = getSessionID(keyService, null);

            callback.invoke(idSession);
        }
    }

    @ReactMethod
    public void getIdSessionGcsMandatoryGeoLocation(Callback callback) {
        Context context = getReactApplicationContext().getApplicationContext();

        // The log level and analytics tag are chosen the same way as in getIdSessionGcs.
        final KeyService keyService = KeyServiceFactory.getKeyService((Application) context);
        keyService.setLogLevel(SdkEnvironment.PRODUCTION);

        String urlBase = ServerConfig.getInstance().getDomain();
        String gcsGaTag;

        if (urlBase.contains(".desenv.") || urlBase.contains(".hm.")) {
            keyService.setLogLevel(SdkEnvironment.DEVELOPMENT);
            gcsGaTag = "GCS_SDK_TMX_DEVELOPMENT";
            Log.i("GCS_SDK", "GCS_SDK TMX DESENV/HOMOL");
        } else {
            gcsGaTag = "GCS_SDK_TMX_PRODUCTION";
            Log.i("GCS_SDK", "GCS_SDK TMX PRODUCAO");
        }

        // Adiciona evento no Firebase e GA para identificar o sdk utilizado no app
        AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", gcsGaTag, context);
        AnalyticsTracker.logFirebaseEvent(gcsGaTag, null, context);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            FusedLocationProviderClient fusedLocationClient;

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            // Unlike getIdSessionGcs, a null location counts as a failure here, and a success also
            // sends latitude and longitude as event parameters.
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        // GCS Location Based Authentication and Remote Detection
                        // Prerequisites
                        //  Grant applicable location permissions such as ACCESS_FINE_LOCATION  to your application
                        //  Fetch FusedLocationProviderClient object  by invoking LocationServices.getFusedLocationProviderClient(activity)

                        if (task.isSuccessful() && task.getResult() != null) {

                            Location lastLocation = task.getResult();

                            String idSession = keyService.getGeoProfileSessionId(new ProfileListener() {

                                @Override
                                public void onComplete(ProfileResult result) {
                                    Logger.debugChunked("", "captura geo" + result.toString());
                                }
                            }, lastLocation);

                            Map<String, String> params = new HashMap<>();
                            params.put("Latitude", String.valueOf(lastLocation.getLatitude()));
                            params.put("Longitude", String.valueOf(lastLocation.getLongitude()));
                            AnalyticsTracker.trackActionEvent("GCS_SDK_MANDATORY_GEOLOCATION", "internal", "GCS_SDK_MANDATORY_GEOLOCATION_SUCCESSFULLY", context);
                            AnalyticsTracker.logFirebaseEvent("GCS_SDK_MANDATORY_GEOLOCATION_SUCCESSFULLY", params, context);

                            callback.invoke(idSession);
                        } else {
                            // Trace with both counters at 1: the first failure sees 1 >= 1, drops
                            // the budget to 0 and runs this method again with the same callback,
                            // so the callback still fires once. A second failure sees 0 >= 1 and
                            // reports the failure text. The retry repeats the whole method,
                            // including the permission check and the GCS_SDK tag events.
                            if (indexTriesGetGeoLocation >= countTriesGetGeoLocation) {
                                indexTriesGetGeoLocation -= countTriesGetGeoLocation;

                                getIdSessionGcsMandatoryGeoLocation(callback);
                                AnalyticsTracker.trackActionEvent("GCS_SDK_MANDATORY_GEOLOCATION", "internal", "GCS_SDK_MANDATORY_GEOLOCATION_TRYING_AGAIN", context);
                                AnalyticsTracker.logFirebaseEvent("GCS_SDK_MANDATORY_GEOLOCATION_TRYING_AGAIN", null, context);
                            } else {
                                AnalyticsTracker.trackActionEvent("GCS_SDK_MANDATORY_GEOLOCATION", "internal", "GCS_SDK_MANDATORY_GEOLOCATION_UNSUCCESSFULLY", context);
                                AnalyticsTracker.logFirebaseEvent("GCS_SDK_MANDATORY_GEOLOCATION_UNSUCCESSFULLY", null, context);

                                callback.invoke("Falha na captura da geolocalizacao");
                            }
                        }
                    });
        } else {
            AnalyticsTracker.trackActionEvent("GCS_SDK_MANDATORY_GEOLOCATION", "internal", "GCS_SDK_MANDATORY_GEOLOCATION_WITHOUT_PERMISSION", context);
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_MANDATORY_GEOLOCATION_WITHOUT_PERMISSION", null, context);

            // Error texts reach JavaScript through the same callback that carries the session id
            // on success, so callers can tell them apart only by content.
            callback.invoke("Permissao negada");
        }
    }

    @ReactMethod
    public void initializeGcsSdk(Callback callback) {
        Context context = getReactApplicationContext().getApplicationContext();
        // IdManager is flagged before anything that can throw, so the flag stays set even when
        // initialization fails.
        IdManager.getInstance().setGcsSdk(true, context);

        try {
            final KeyService keyService = KeyServiceFactory.getKeyService((Application) context);

            AnalyticsTracker.logFirebaseEvent("GCS_SDK_INIT", null, context);

            // The URL is read from ServerConfig at call time, so an environment selected there
            // beforehand is picked up.
            keyService.setServiceUrl(ServerConfig.getInstance().getURL());

            AnalyticsTracker.logFirebaseEvent("GCS_SDK_INIT_KEYS", null, context);

            // success and error only log analytics events; neither of them touches the JavaScript
            // callback.
            keyService.initialize(new KeyInitCallback() {
                @Override
                public void success() {
                    // KeyService is initialised and ready
                    AnalyticsTracker.logFirebaseEvent("GCS_SDK_INIT_KEYS_SUCCESS", null, context);
                }

                @Override
                public void error(SdkError error) {
                    // SDK is unable to initialise

                    Map<String, String> dados = new HashMap<String, String>();

                    dados.put("codigo", error.code);
                    dados.put("mensagem", error.message);
                    dados.put("detalhes", error.detail);

                    AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_INIT_KEYS_ERROR", context);
                    AnalyticsTracker.logFirebaseEvent("GCS_SDK_INIT_KEYS_ERROR", dados, context);


                }
            });

            // true is sent as soon as initialize returns without throwing, whether success or
            // error runs later. A null callback, as passed by clearContextHM, is skipped.
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Map<String, String> dados = new HashMap<String, String>();

            // Only the exception's class name is recorded, or empty text for a class with no
            // canonical name, such as an anonymous class.
            dados.put("exception", e.getClass().getCanonicalName() != null ? e.getClass().getCanonicalName() : "");

            AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_INIT_EXCEPTION", context);
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_INIT_EXCEPTION", dados, context);

            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    @ReactMethod
    public void invalidateGcsSdkKeys(String sessaoSigla, String appDisciplina, Callback callback) {
        Context context = getReactApplicationContext().getApplicationContext();

        // The parameters are built before the try, so they are ready for the success event; the
        // error event is sent without them.
        Map<String, String> params = createInvalidateParameters(sessaoSigla, appDisciplina, context);

        try {
            final KeyService keyService = KeyServiceFactory.getKeyService((Application) context);
            keyService.invalidateKey();
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_INVALIDATE", params, context);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_INVALIDATE_ERROR", context);
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_INVALIDATE_ERROR", null, context);
        } finally {
            // The callback is invoked with no arguments in every case, so JavaScript cannot tell
            // success from failure here.
            callback.invoke();
        }
    }

    @ReactMethod
    public void generateTokenForDeviceLogin(String deviceLoginMessage) {
        Context context = getReactApplicationContext().getApplicationContext();
        DeviceLogin deviceLogin = new DeviceLogin(deviceLoginMessage, context);
        deviceLogin.startAndWait();
        // The DeviceLogin is handed to RetrofitConfigureService only after startAndWait returns.
        RetrofitConfigureService.getInstance().setDeviceLoginController(deviceLogin);
    }

    @ReactMethod
    public void getCompleteURL(String relativeUrl, Callback callback) {
        String prefix = relativeUrl.replaceAll(".*\\{", "");
        prefix = prefix.replaceAll("\\}.*", "");
        prefix = "{" + prefix + "}";
        Map<String, DefaultServerConfig> serverMap = RetrofitConfigureService.getInstance().getServerConfigMap();
        String response =
                relativeUrl.replace("http://" + prefix + "/", serverMap.get(prefix).getUrl()).replace("https://" + prefix + "/", serverMap.get(prefix).getUrl());
        callback.invoke(response);
    }
}
