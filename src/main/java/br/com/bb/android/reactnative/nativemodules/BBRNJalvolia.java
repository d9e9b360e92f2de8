/*
 * Bridges JavaScript to a face-capture service for two flows: an authentication or registration
 * flow driven by the current OAuth access token, and an onboarding validation flow driven by a
 * device key, session token and result data. Both methods get the FaceService from the application
 * context, read the server domain, and give the service an anonymous callback that turns its
 * outcome into a WritableMap whose "result" string tells JavaScript what happened. Analytics
 * events are sent at each step. Any exception during setup is logged with its class name and
 * answered by invoking the callback with no arguments.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.useragent.UserAgent;
import br.com.bb.android.connector.lib.BBNetworkOAuthManager;
import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.connector.lib.util.DeviceLoginController;
import br.com.bb.android.connector.lib.util.DeviceTokenAccess;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import app.touch.ValueTokenModel;

import java.util.HashMap;
import java.util.Map;

import app.keys.KeyService;

import facial.auth.AuthCallback;
import facial.auth.AuthEnvironment;
import facial.auth.FaceError;
import facial.auth.FaceService;
import facial.auth.FaceServiceFactory;
import facial.auth.AuthResultData;
import facial.auth.LegacyAuthCallback;
import facial.auth.RequestHeaders;

import analytics2.AnalyticsTracker;

public class BBRNJalvolia extends ReactContextBaseJavaModule {

    KeyService gcsMovSdkApi;

    ValueTokenModel tokenForEndpoint;

    /**
     * Constructor of the class.
     * @param reactContext The ReactContext instance to bridge the module.
     */
    public BBRNJalvolia(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returns the name of the ReactModule.
     *
     * @return The name of the ReactModule.
     */
    @Override
    public String getName() {
        return "BBRNJalvolia";
    }

    /**
     * Builds the headers passed to validateFace3d. The device-info header is always set, while the
     * device id, user agent and token headers are set only when a DeviceLoginController exists;
     * refreshIfNeeded is called before any of them is read.
     */
    private RequestHeaders getIbiAutorizacao(){
        // This device-info string comes from the React context, while the user-agent header below
        // is the full toString of the UserAgent from the application context, so the two headers
        // carry different values.
        String agent = UserAgent.getUserAgent(getReactApplicationContext()).getDeviceInfo();

        // NO_WRAP keeps the Base64 text on one line with no trailing newline, which a header value
        // cannot contain.
        String deviceInfoAndroid = Base64.encodeToString(agent.getBytes(), Base64.NO_WRAP);

        RequestHeaders headers = new RequestHeaders();

        DeviceLoginController login = RetrofitConfigureService.getInstance().getDeviceLoginController();
        if (login != null) {

            login.refreshIfNeeded();

            String deviceId = login.getDeviceId();
            headers.setAtoId(deviceId);

            String userAgent = UserAgent.getUserAgent(getReactApplicationContext().getApplicationContext()).toString();
            headers.setUserAgent(userAgent);

            DeviceTokenAccess access = login.getTokenForEndpoint();
            // generateToken is called before reading the token; a null token is sent as an empty
            // string, so this header is never null.
            access.generateToken();
            String data = "";
            if (access.getToken() != null)
                data = access.getToken();
            headers.setGcsPrToken(data);
        }

        headers.setDeviceInfo(deviceInfoAndroid);
        return headers;
    }

    /**
     * Calls Jalvolia window.
     * @param isAuthentication Validates if it's a face authentication or a face registering.
     * @param callback Generate return for the jalvolia result.
     */
    @ReactMethod
    public void callJalvolia(boolean isAuthentication, Callback callback) {
        final Context ctx = getReactApplicationContext().getApplicationContext();

        try {
            AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                    "JALVOLIA_SDK_INIT", ctx);
            // The application context of an Android app is its Application instance, which is why
            // this cast holds.
            FaceService service = FaceServiceFactory.getFaceService((Application) ctx);
            // Production is the default, then the domain can override it: ".desenv." is tested
            // before ".hm.", so "api.desenv.hm.example" selects DEVELOPMENT. A null domain throws
            // here and ends in the catch block below.
            service.setEnvironment(AuthEnvironment.PRODUCTION);

            //SET DEV ENVIRONMENT FOR DESENV DOMAIN
            String domain = ServerConfig.getInstance().getDomain();
            if(domain.contains(".desenv.")) {
                service.setEnvironment(AuthEnvironment.DEVELOPMENT);
                AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                        "JALVOLIA_SDK_DEVELOPMENT", ctx);
                AnalyticsTracker.logFirebaseEvent("JALVOLIA_SDK_DEVELOPMENT", null, ctx);
            }else if (domain.contains(".hm.")){
                service.setEnvironment(AuthEnvironment.HOMOLOGATION);
                AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                        "JALVOLIA_SDK_HOMOLOGATION", ctx);
                AnalyticsTracker.logFirebaseEvent("JALVOLIA_SDK_HOMOLOGATION", null, ctx);
            }else{
                AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                        "JALVOLIA_SDK_PRODUCTION", ctx);
                AnalyticsTracker.logFirebaseEvent("JALVOLIA_SDK_PRODUCTION", null, ctx);
            }

            // Maps error codes case-insensitively: "314314" gives "TAA", "IBI-SDK-001" or
            // "IBI-SDK-002" give "RETRY_LATER", "IBI-SDK-007" gives "CAMERA_CHECK", any other code
            // gives "RETRY". The same ERROR_RETRY event is tracked for every code, with the mapped
            // value logged under "result" and "mensagem", and the reply always has an empty
            // "protocol".
            LegacyAuthCallback legacyCallback = new LegacyAuthCallback() {

                @Override
                public void error(FaceError error) {
                    WritableMap faceResponse = Arguments.createMap();
                    HashMap<String, String> params = new HashMap<>();
                    String retorno = "";
                    if(error.code.equalsIgnoreCase("314314")){
                        retorno = "TAA";
                    }else if(error.code.equalsIgnoreCase("IBI-SDK-002")|| error.code.equalsIgnoreCase("IBI-SDK-001")){
                        retorno = "RETRY_LATER";
                    }else if(error.code.equalsIgnoreCase("IBI-SDK-007")){
                        retorno = "CAMERA_CHECK";
                    } else{
                        retorno = "RETRY";
                    }

                    faceResponse.putString("result", retorno);
                    faceResponse.putString("protocol", "");

                    params.put("result", retorno);
                    params.put("mensagem", retorno);
                    params.put("protocol", "");
                    AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                            "JALVOLIA_SDK_ERROR_RETRY", ctx);
                    AnalyticsTracker.logFirebaseEvent("JALVOLIA_SDK", params, ctx);
                    if (callback != null)
                        callback.invoke(faceResponse);
                }

                @Override
                public void success(String protocol) {
                    AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                            "JALVOLIA_SDK_SUCCESS", ctx);
                    WritableMap faceResponse = Arguments.createMap();
                    faceResponse.putString("result", "SUCCESS");
                    faceResponse.putString("protocol", protocol);
                    callback.invoke(faceResponse);
                }

                @Override
                public void userCancel() {
                    WritableMap faceResponse = Arguments.createMap();
                    faceResponse.putString("result", "QUIT");
                    faceResponse.putString("protocol", "");

                    AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                            "JALVOLIA_SDK_ERROR_QUIT", ctx);
                    if (callback != null)
                        callback.invoke(faceResponse);
                }
            };

            // The access token is read at call time and given to the service together with the
            // domain and the current activity.
            String apiToken = BBNetworkOAuthManager.getInstance(ctx).getAccessToken();

            // false starts the registration path through recoverSessionToken, and true starts the
            // authentication path through recoverToken; both share the same callback.
            if(!isAuthentication){
                AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                        "JALVOLIA_SDK_CADASTRAMENTO_3D", ctx);
                service.recoverSessionToken(domain, getReactApplicationContext().getCurrentActivity(), apiToken, legacyCallback);
            }else {
                AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                        "JALVOLIA_SDK_AUTENTICACAO_3D", ctx);
                service.recoverToken(domain, getReactApplicationContext().getCurrentActivity(), apiToken, legacyCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<>();
            // getCanonicalName is null for anonymous and local classes, so those are logged with
            // an empty name.
            params.put("exception", e.getClass().getCanonicalName() != null ? e.getClass().getCanonicalName():"");
            AnalyticsTracker.trackActionEvent("JALVOLIA_SDK", "internal",
                    "JALVOLIA_SDK_EXCEPTION", ctx);
            AnalyticsTracker.logFirebaseEvent("JALVOLIA_SDK_EXCEPTION", params, ctx);

            if(callback != null){
                // Invoked with no arguments, so JavaScript receives no response map and must
                // handle that case apart from the "result" values.
                callback.invoke();
            }
        }
    }

    /**
     * Calls Jalvolia window for Onboarding.
     * @param deviceKey Device key passed to the face validation.
     * @param sessionToken Session token passed to the face validation.
     * @param resultData Result data passed to the face validation.
     * @param callback Generate return for the JalvoLia result.
     */
    @ReactMethod
    public void callOnboardingJalvolia(String deviceKey, String sessionToken, ReadableMap resultData, Callback callback) {
        final Context ctx = getReactApplicationContext().getApplicationContext();

        try {
            AnalyticsTracker.trackActionEvent("ONBOARDING_JALVOLIA_SDK", "internal",
                    "ONBOARDING_JALVOLIA_SDK_INIT", ctx);
            // Unlike callJalvolia, no environment is set on the service here, and the domain is
            // passed on as read.
            FaceService service = FaceServiceFactory.getFaceService((Application) ctx);

            String domain = ServerConfig.getInstance().getDomain();

            AuthCallback legacyCallback = new AuthCallback() {

                @Override
                public void success(Map<String, String> result) {
                    // "result" is written into the map the service returned before it is
                    // converted, so JavaScript gets every key from the service plus "SUCCESS", and
                    // a "result" key from the service is overwritten.
                    result.put("result", "SUCCESS");
                    WritableMap faceResponse = ReactNativeUtils.convertHashMapToWritableMap((HashMap)result);
                    callback.invoke(faceResponse);
                }

                // Same code mapping as callJalvolia except that "314314" gives "REJECT". The reply
                // holds only "result" with no "protocol" key, and the logged params get an empty
                // "protocol" only in the CAMERA_CHECK case.
                @Override
                public void error(FaceError error) {
                    WritableMap faceResponse = Arguments.createMap();
                    HashMap<String, String> params = new HashMap<>();
                    String retorno = "";
                    if(error.code.equalsIgnoreCase("314314")) {
                        retorno = "REJECT";
                        faceResponse.putString("result", retorno);
                        params.put("result", retorno);
                        params.put("mensagem", retorno);
                    }else if(error.code.equalsIgnoreCase("IBI-SDK-002")|| error.code.equalsIgnoreCase("IBI-SDK-001")){
                        retorno = "RETRY_LATER";
                        faceResponse.putString("result", retorno);
                        params.put("result", retorno);
                        params.put("mensagem", retorno);
                    }else if(error.code.equalsIgnoreCase("IBI-SDK-007")){
                        retorno = "CAMERA_CHECK";
                        faceResponse.putString("result", retorno);
                        params.put("result", retorno);
                        params.put("mensagem", retorno);
                        params.put("protocol", "");
                    } else {
                        retorno = "RETRY";
                        faceResponse.putString("result", retorno);
                        params.put("result", retorno);
                        params.put("mensagem", retorno);
                    }


                    AnalyticsTracker.trackActionEvent("ONBOARDING_JALVOLIA_SDK", "internal",
                            "ONBOARDING_JALVOLIA_SDK_ERROR_RETRY", ctx);
                    AnalyticsTracker.logFirebaseEvent("ONBOARDING_JALVOLIA_SDK", params, ctx);
                    if (callback != null)
                        callback.invoke(faceResponse);
                }

                @Override
                public void userCancel() {
                    WritableMap faceResponse = Arguments.createMap();
                    faceResponse.putString("result", "QUIT");
                    faceResponse.putString("protocol", "");

                    AnalyticsTracker.trackActionEvent("ONBOARDING_JALVOLIA_SDK", "internal",
                            "ONBOARDING_JALVOLIA_SDK_ERROR_QUIT", ctx);
                    if (callback != null)
                        callback.invoke(faceResponse);
                }
            };


            // The result data from JavaScript is converted to a plain map and packed with the
            // device key and session token into one AuthResultData.
            Map<String, String> parameters = ReactNativeUtils.convertReadableMapToMap(resultData);
            AuthResultData authResultData = new AuthResultData();
            authResultData.setDeviceKey(deviceKey);
            authResultData.setSessionToken(sessionToken);
            authResultData.setResultData(parameters);

            AnalyticsTracker.trackActionEvent("ONBOARDING_JALVOLIA_SDK", "internal",
                    "ONBOARDING_JALVOLIA_SDK", ctx);

            // The headers are built at this point, so the login refresh and token generation in
            // getIbiAutorizacao happen right before the validation starts.
            service.validateFace3d(domain, getReactApplicationContext().getCurrentActivity(), getIbiAutorizacao(), authResultData, legacyCallback);

        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<>();
            params.put("exception", e.getClass().getCanonicalName() != null ? e.getClass().getCanonicalName():"");
            AnalyticsTracker.trackActionEvent("ONBOARDING_JALVOLIA_SDK", "internal",
                    "ONBOARDING_JALVOLIA_SDK_EXCEPTION", ctx);
            AnalyticsTracker.logFirebaseEvent("ONBOARDING_JALVOLIA_SDK_EXCEPTION", params, ctx);

            if(callback != null){
                // As in callJalvolia, a setup failure answers with an argument-less invocation
                // rather than a result map.
                callback.invoke();
            }
        }
    }
}
