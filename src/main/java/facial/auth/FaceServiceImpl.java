/*
 * Sends the facial token requests with OkHttp and hands each asynchronous reply to a callback
 * class that parses keys, initializes the SDK and starts a processor. recoverToken leads to
 * enrollment, recoverSessionToken to authentication and validateFace3d to validation. One lazily
 * built instance serves every caller, and each request method returns as soon as its call is
 * queued.
 */
package facial.auth;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.core.ApiClient;
import app.http3.CorrelationHeaders;

import okhttp3.Request;

/**
 * Singleton entry point that fetches JalvoLia keys from the server and then starts the matching
 * processor.
 */
class FaceServiceImpl implements FaceService{

    private static final String  TAG = FaceServiceImpl.class.toString();
    private static boolean sdkInitialized = false;
    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees the fully
     * constructed object.
     */
    private static volatile FaceServiceImpl instance;
    private String base;
    private final Application app;

    private FaceServiceImpl(Application app) {
        // Refuses any construction once the singleton exists, so only the first build inside
        // getInstance succeeds.
        if (instance != null) {
            throw new RuntimeException(
                  "Use getInstance() method to get the single instance of this class.");
        } else {
            this.app=app;
        }
    }

    /**
     * The null check is repeated inside the lock, so only one of several racing threads builds
     * the instance.
     */
    static FaceService getInstance(Application app) {
        if (instance == null) {
            synchronized (FaceServiceImpl.class) {
                if (instance == null) {
                    instance = new FaceServiceImpl(app);
                }
            }
        }
        // Later calls ignore their app argument and return the instance built with the first
        // Application.
        return instance;
    }

    @Override
    public void recoverToken(String baseUrl, Context context, String bearerToken, final LegacyAuthCallback callback) {

        // GET to the token2 recovery path, authorized with the caller's bearer token. baseUrl is
        // joined with a leading slash, so a base ending in a slash gives a doubled one.
        Request.Builder rb =new Request.Builder()
              .url(baseUrl+"/cfe-ibi-facial/api/v1/token2/recuperar")
              .header("Content-Type", "application/json")
              .header("Authorization", "Bearer " + bearerToken)
              .header("User-Agent", "Google;Android SDK built for x86;Android;10;sdk_gphone_x86-userdebug 10 QSR1.190920.001 5891938 dev-keys;mov-android-app;7.32.2.1;en_US;cpu=0|clock=|ram=2042232 kB|espacoSDInterno=2GB|espacoSDExterno=2GB|isSmartphone=true|nfc=false|camera=true|cameraFrontal=true|root=false|reconhecimentoVoz=true|resolucao=1440_2392|densidade=3.5|densidade=3.5|imei=|soID=d52e98141cdab4a9|")
              .get();


        // Correlation headers must go on the builder before build(), because the built Request no
        // longer changes.
        CorrelationHeaders.addCorrelationHeaders(rb);

        Request request=rb.build();

        // enqueue returns at once. OkHttp later calls RecoverTokenCallback on a background thread,
        // and that callback also keeps the base URL and bearer token for the enrollment step.
        ApiClient.getClient().newCall(request).
              enqueue(new RecoverTokenCallback(this,callback,context,baseUrl,bearerToken));

    }



    @Override
    public void setEnvironment(AuthEnvironment environment) {
        // Starts at the default address and overrides it for DEVELOPMENT or HOMOLOGATION, so
        // PRODUCTION keeps the default. A null environment throws at the first equals.
        base="https://mob.bank.example";
        if(environment.equals(AuthEnvironment.DEVELOPMENT)){
            base ="https://mobi2.desenv.bank.example";
        }
        if(environment.equals(AuthEnvironment.HOMOLOGATION)){
            base = "https://mob.hm.bank.example";
        }

    }

    @Override
    public void validateFace3d(String baseUrl, Context context, RequestHeaders requestHeaders, AuthResultData authResultData, AuthCallback callback) {

        Log.v("validacaoFacial3d", "validacaoFacial3d");



        // Every RequestHeaders field used here must be set, because OkHttp rejects a null header
        // value. header() also replaces any earlier value under the same name.
        Request.Builder rb = new Request.Builder()
              .url(baseUrl + "/cfe-ibi-facial/api/v1/token3/MOV_PESSOA_FISICA_NAO_CORRENTISTA/recuperar")
              .header("Content-Type", "application/json")
              .header("X-CFE-GCS-PR-TOKEN", requestHeaders.gcsPrToken)
              .header("X-CFE-ID-ATO", requestHeaders.atoId)
              .header("X-CFE-DEVICEINFO", requestHeaders.deviceInfo)
              .header("User-Agent", requestHeaders.getUserAgent())
              .get();

        CorrelationHeaders.addCorrelationHeaders(rb);

        Request request = rb.build();

        Log.v("User-Agent", "OK");

        // Validate3dCallback keeps the headers and result data so the validation processor can
        // receive them after SDK initialization.
        ApiClient.getClient().newCall(request)
              .enqueue(new Validate3dCallback(this, callback, context, baseUrl, requestHeaders, authResultData));

    }

    @Override
    public void recoverSessionToken(String baseUrl, Context context, String bearerToken, LegacyAuthCallback callback) {

        Request.Builder rb =new Request.Builder()
              .url(baseUrl+"/cfe-ibi-facial/api/v1/token2/recuperar")
              .header("Content-Type", "application/json")
              .header("Authorization", "Bearer " + bearerToken)
              .header("User-Agent", "Google;Android SDK built for x86;Android;10;sdk_gphone_x86-userdebug 10 QSR1.190920.001 5891938 dev-keys;mov-android-app;7.32.2.1;en_US;cpu=0|clock=|ram=2042232 kB|espacoSDInterno=2GB|espacoSDExterno=2GB|isSmartphone=true|nfc=false|camera=true|cameraFrontal=true|root=false|reconhecimentoVoz=true|resolucao=1440_2392|densidade=3.5|densidade=3.5|imei=|soID=d52e98141cdab4a9|")
              .get();


        CorrelationHeaders.addCorrelationHeaders(rb);

        Request request=rb.build();

        // Same request as recoverToken. Only the callback differs: SessionTokenCallback leads to
        // authentication instead of enrollment.
        ApiClient.getClient().newCall(request).
              enqueue(new SessionTokenCallback(this,callback,context,baseUrl,bearerToken));
    }

}
