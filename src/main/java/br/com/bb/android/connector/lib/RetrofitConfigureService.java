/*
 * A process-wide singleton builds one shared OkHttp client and Retrofit instance and holds the map
 * of named server configurations that requests are built from. configureInstance must run first:
 * it reads three Firebase Remote Config flags, stores the listener and the server map, builds the
 * client, and fixes the Retrofit base URL from one chosen config. Later calls do nothing, because
 * the Retrofit reference is static. The remaining methods change the shared configs in place
 * (headers, parameters, URL, full or pilot mode, PF or PJ type), and only MultipleServerConfig
 * entries react to the mode and type switches.
 */
package br.com.bb.android.connector.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import br.com.bb.android.connector.lib.configurations.DefaultServerConfig;
import br.com.bb.android.connector.lib.configurations.MultipleServerConfig;
import br.com.bb.android.connector.lib.util.DeviceLoginController;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

import br.com.bb.android.ssl.BBSSLKeyStoreFactory;

import analytics2.AnalyticsTracker;

public class RetrofitConfigureService implements ConnectorSessionObserver {
    
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static RetrofitConfigureService instance = new RetrofitConfigureService();

    private BBSSLKeyStoreFactory bbsslKeyStoreFactory;

    private Map<String, DefaultServerConfig> serverConfigMap;

    /**
     * Static and set once, so after the first successful configureInstance every later call skips
     * setup, even with different arguments.
     */
    private static Retrofit retrofitInstance;

    private Gson sdfGson;

    private ResponseNotifier listener;

    private OkHttpClient client;

    private boolean useNewId;

    private DeviceLoginController deviceLoginController;

    private boolean sessionActive;

    private boolean isPilot;

    /**
     * Read from remote config and handed unchanged to HeaderInterceptor when the client is built.
     */
    private long backgroundControlEnabled;

    /**
     * Defaults to true; configureInstance stores the inverse of the remote flag
     * "disableCheckConnectionBeforeRequest".
     */
    private boolean checkConnectionBeforeRequest;

    private boolean allowIPV6;

    private RetrofitConfigureService() {
        sdfGson = new GsonBuilder().setDateFormat("").create();
        useNewId = false;
        listener = null;
        sessionActive = false;
        isPilot = false;
        backgroundControlEnabled = 0;
        // These defaults apply until configureInstance overwrites the three remote-config fields
        // and the listener.
        checkConnectionBeforeRequest = true;
        allowIPV6 = false;
    }

    public static RetrofitConfigureService getInstance() {
        return instance;
    }

    /**
     * The listener, backgroundControlEnabled, checkConnectionBeforeRequest and allowIPV6 are read
     * here and captured by the interceptor and the DNS resolver, so they must be set before this
     * runs; assigning them later does not change the built client.
     */
    private OkHttpClient createClient(Context context, String clientSSL, String passwordSSL) {

        bbsslKeyStoreFactory =
                BBSSLKeyStoreFactory.getInstance(context, clientSSL, passwordSSL);

        // The cast assumes the first trust manager is an X509TrustManager; OkHttp needs it
        // alongside the SSL socket factory.
        X509TrustManager xtm = (X509TrustManager) bbsslKeyStoreFactory.getTrustManagerFactory().getTrustManagers()[0];

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Values are in seconds; with nothing stored, reads wait 15 s and connects wait 5 s.
        int readTimeout = this.getTimeoutValues(context.getApplicationContext(), "READ_TIMEOUT_KEY", 15);
        int connectTimeout = this.getTimeoutValues(context.getApplicationContext(), "CONNECT_TIMEOUT_KEY", 5);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(CookieService.getInstance().getCookieJarContainer())
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .dns(new CustomDns(allowIPV6))
                .addInterceptor(new HeaderInterceptor(context, listener, connectivityManager, backgroundControlEnabled, checkConnectionBeforeRequest))
                .hostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
                .sslSocketFactory(bbsslKeyStoreFactory.getSSLSocketFactory(), xtm);

        client = builder.build();

        return client;
    }

    /**
     * Each key names its own SharedPreferences file, and the int is stored under that same key. If
     * a stored value is not an int, getInt throws, the default is used and an analytics error
     * event is sent. A missing value just returns the default with no event: with nothing saved
     * under "READ_TIMEOUT_KEY", the result is 15.
     */
    private int getTimeoutValues(Context context, String keyTimeout, int defaultValue) {
        int timeout;

        try {
            SharedPreferences readTimeoutSharedPreference = context.getSharedPreferences(keyTimeout, Context.MODE_PRIVATE);
            timeout = readTimeoutSharedPreference.getInt(keyTimeout, defaultValue);
        } catch (Exception e) {
            timeout = defaultValue;
            AnalyticsTracker.trackActionEvent("ERROR", "getTimeoutValues", keyTimeout + " not found", context);
        }

        return timeout;
    }

    /**
     * An unknown key is ignored. Headers are merged, so an existing header with the same name is
     * overwritten.
     */
    public void addHeaderOnServerConfigMap(String key, Map<String, String> newHeader){
        DefaultServerConfig defaultServerConfig = serverConfigMap.get(key);

        if (defaultServerConfig != null) {
            defaultServerConfig.addHeaders(newHeader);
        }
    }

    /**
     * Merges params into the named config's base parameter map, overwriting entries with the same
     * name.
     */
    public void addParameterOnServerConfigMap(String key, Map<String, String> params){
        DefaultServerConfig defaultServerConfig = serverConfigMap.get(key);

        defaultServerConfig.addParameters(params);
    }

    /**
     * Each MultipleServerConfig keeps its PF or PJ type and moves to its full URL; other configs
     * keep their URL. The isPilot flag is not changed. The map must have been set by
     * configureInstance.
     */
    public void changeConfigToFull() {
        for (Map.Entry<String, DefaultServerConfig> entry : serverConfigMap.entrySet()) {
            DefaultServerConfig serverConfig = entry.getValue();
            if (serverConfig instanceof MultipleServerConfig) {
                ((MultipleServerConfig) serverConfig).changeToFull();
            }
        }
    }

    /**
     * Mirrors changeConfigToFull: each MultipleServerConfig keeps its type and moves to its pilot
     * URL.
     */
    public void changeConfigToPilot() {
        for (Map.Entry<String, DefaultServerConfig> entry : serverConfigMap.entrySet()) {
            DefaultServerConfig serverConfig = entry.getValue();
            if (serverConfig instanceof MultipleServerConfig) {
                ((MultipleServerConfig) serverConfig).changeToPilot();
            }
        }
    }

    /**
     * An unknown key is ignored. Only code that reads getUrl sees the change; the Retrofit base
     * URL fixed in configureInstance stays the same.
     */
    public void changeServerUrl(String key, String newUrl) {
        DefaultServerConfig serverConfig = serverConfigMap.get(key);

        if (serverConfig != null) {
            serverConfig.setUrl(newUrl);
        }
    }

    public void configureInstance(Context context, String url, String clientSSL, String passwordSSL,
                                  Map<String, DefaultServerConfig> servers, ResponseNotifier listener) {

        if (retrofitInstance == null) {

            this.backgroundControlEnabled = FirebaseRemoteConfig.getInstance().getLong("backgroundControlHeaderInterceptor");
            this.checkConnectionBeforeRequest = !FirebaseRemoteConfig.getInstance().getBoolean("disableCheckConnectionBeforeRequest");
            this.allowIPV6 = FirebaseRemoteConfig.getInstance().getBoolean("enableIPV6");
            this.listener = listener;
            this.serverConfigMap = servers;

            bbsslKeyStoreFactory = BBSSLKeyStoreFactory.getInstance(context, clientSSL, passwordSSL);

            client = createClient(context, clientSSL, passwordSSL);

            Retrofit.Builder builder = new Retrofit.Builder();

            // The base URL is read once here; later URL changes in the config do not affect this
            // Retrofit instance.
            retrofitInstance = builder.baseUrl(servers.get(url).getUrl())
                    .addConverterFactory(GsonConverterFactory.create(sdfGson))
                    .client(client)
                    .build();
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    public DeviceLoginController getDeviceLoginController() {
        return deviceLoginController;
    }

    /**
     * Null until configureInstance has run.
     */
    public Retrofit getRetrofit() {
        return retrofitInstance;
    }

    /**
     * Returns the live map, so changes made by callers affect every later lookup.
     */
    public Map<String, DefaultServerConfig> getServerConfigMap() {
        return serverConfigMap;
    }

    /**
     * A plain flag set through setPilot; changeConfigToPilot and changeConfigToFull do not update
     * it.
     */
    public boolean isPilot() {
        return isPilot;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setDeviceLoginController(DeviceLoginController deviceLoginController) {
        this.deviceLoginController = deviceLoginController;
    }

    public void setPilot(boolean pilot) {
        this.isPilot = pilot;
    }

    /**
     * Called through ConnectorSessionObserver; the value is what isSessionActive later reports.
     */
    @Override
    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public void setUseNewId(boolean useNewId) {
        this.useNewId = useNewId;
    }

    /**
     * Every MultipleServerConfig goes to its PF full URL, even if it was in pilot mode.
     */
    public void switchToPF() {
        for (Map.Entry<String, DefaultServerConfig> entry : serverConfigMap.entrySet()) {
            DefaultServerConfig serverConfig = entry.getValue();
            if (serverConfig instanceof MultipleServerConfig) {
                ((MultipleServerConfig) serverConfig).switchToPF();
            }
        }
    }

    /**
     * Every MultipleServerConfig goes to its PJ full URL, even if it was in pilot mode.
     */
    public void switchToPJ() {
        for (Map.Entry<String, DefaultServerConfig> entry : serverConfigMap.entrySet()) {
            DefaultServerConfig serverConfig = entry.getValue();
            if (serverConfig instanceof MultipleServerConfig) {
                ((MultipleServerConfig) serverConfig).switchToPJ();
            }
        }
    }
}
