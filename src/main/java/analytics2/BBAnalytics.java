package analytics2;

import android.content.Context;
import android.os.Build;

import java.time.LocalDateTime;
import java.util.Map;

import okhttp3.ResponseBody;

import analytics3.MatomoClient;
import app.account.AccountNumberFormatter;
import app.account.ChannelCode;
import app.account.LoginEnvironment;
import app.account.ErrorCode;
import crashreport.ContextListener;
import logging.Logger;

/**
 *  Act as a interface for sending analytics events to ENI tracker by HTTP request
 *  Has a set of utility methods for navigation tracking and actions paired with instant
 *  location tracking.
 */
public class BBAnalytics {
    private static final String TAG = "g";

    private String pathPrefix = "";
    private String city = "";
    private String state = "";
    private String bundle = "";

    private static String appVersion;

    private static BBAnalytics instance = null; // singleton
    private static String baseUrl  = "https://eni.bank.example/eni3/";

    private static ContextListener listener;

    private static int environment = LoginEnvironment.LOGIN_PF.getDefaultId();
    private String mciKey;
    private String userId;
    private String sessionToken;

    private static u9.d_2 eventSink;
    private u9.e_2 requestHandle;

    private static boolean useDefaultEnvironment=true;

    public static void setEventSink(u9.d_2 eventSink) {
        BBAnalytics.eventSink = eventSink;
    }

    /**
     * Time and user agent are written into the shared sink before each event, so every event
     * carries values from its own creation.
     */
    public static w9.c newEventBuilder() {
        fillTimeData();
        fillUserAgent();
        return w9.c.d(eventSink);
    }

    private static void fillTimeData() {
        if (eventSink != null) {
            LocalDateTime dateTime = LocalDateTime.now();
            // Seconds since epoch; 1700000000123 ms becomes 1700000000.
            eventSink.f(u9.c.DATETIME_OF_REQUEST, System.currentTimeMillis() / 1000);
            eventSink.e(u9.c.HOURS, dateTime.getHour());
            eventSink.e(u9.c.MINUTES, dateTime.getMinute());
            eventSink.e(u9.c.SECONDS, dateTime.getSecond());
        }
    }

    /**
     * ENUM for event categories
     */
    public enum EventCategory {
        ACCESS("Acesso"),
        ERROR("Erro_Transacao"),
        NOTIFICATION("Notificação"),
        FEATURE_FLAG("Feature_Flag"),
        LOGOUT("LOGOUT"),
        NETWORK("Network");

        private final String label;

        EventCategory(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * ENUM for action categories
     */
    public enum ActionCategory {
        BIOMETRIA_E001("BIOMETRIA E001"),
        BIOMETRIA_E002("BIOMETRIA E002"),
        LOGIN("Login"),
        SELFIE("Selfie"),
        SYSTEM("SYSTEM");

        private String label;

        ActionCategory(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The flag is not used; both factories build the same object and only the first call ever
     * constructs it.
     */
    private BBAnalytics(Context context, boolean flag) {
        this.requestHandle = u9.f_2.b(BBAnalytics.baseUrl, BBAnalytics.environment)
                .g("https://bank.example/")
                .a(u9.b.d(context))
                .l(5000L);
    }

    public static synchronized BBAnalytics getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new BBAnalytics(context, false);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return instance;
    }

    /**
     * Once an instance exists the flag has no effect.
     */
    public static synchronized BBAnalytics getInstanceWithFlag(Context context, boolean flag) {
        if (instance == null) {
            try {
                instance = new BBAnalytics(context, flag);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return instance;
    }

    private String getPathPrefix() {
        return pathPrefix + "/";
    }

    private Integer getDefaultCode() {
        return 1;
    }

    /**
     * Utility method for tracking the city and state of the app user
     * at the time of tracking
     */
    public static void setListener(ContextListener listener) {
        BBAnalytics.listener = listener;
    }

    /**
     * Call before the first getInstance; the stored request handle is not rebuilt here. Once a
     * non-default id is set, useDefaultEnvironment stays false even if the default is set again
     * later.
     */
    public static void configure(String httpBaseUrl, int environment) {
        BBAnalytics.baseUrl = httpBaseUrl;
        BBAnalytics.environment = environment;
        if(environment!=LoginEnvironment.LOGIN_PF.getDefaultId()) {
            useDefaultEnvironment=false;
        }
    }

    public static void setAppVersion(String version) {
        BBAnalytics.appVersion = version;
    }
    private static void fillUserAgent() {
        if (eventSink != null) {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;
            String sdkVersion = "" + Build.VERSION.SDK_INT;

            // With version 5.2, Android 14, brand Foo, model X1 and SDK 34 this gives "APPBANK/5.2
            // (Linux; Android 14; Foo_X1) BANK/34 Mobile".
            String ua = String.format(
                    "%s/%s (Linux; Android %s; %s_%s) BANK/%s Mobile",
                    "APPBANK",
                    appVersion,
                    osVersion,
                    brand, model, sdkVersion);

            eventSink.g(u9.c.USER_AGENT, ua);
        }
    }

    /**
     * Configure the analytics POST request with values specific to the logged user.
     * @param mci MCI value.
     * @param sessionToken AuthToken.
     * @param userId User ID.
     * @return Configured instance to allow chaining.
     */
    public BBAnalytics setUserAccount(String mci, String sessionToken, String userId) {
        // The raw mci is formatted for the MCI channel, whereas setMciKey stores its argument
        // untouched.
        this.mciKey = AccountNumberFormatter.INSTANCE.format(mci, ChannelCode.MCI);
        this.userId = userId;
        this.sessionToken = sessionToken;
        // Returns the singleton rather than this; the two are the same whenever this object came
        // from getInstance.
        return BBAnalytics.instance;
    }

    public BBAnalytics setMciKey(String mciKey) {
        this.mciKey = mciKey;
        return BBAnalytics.instance;
    }

    /**
     * Fetch the user latitude and longitude, updating city and state when listener is active
     * @param context
     * @return String containing closest city and state to the current GPS coordinates
     */
    public String getLocation(Context context) {
        //Pega os dados de localização
        if (listener != null) {
            // Attaching then detaching at once lets the listener update city and state through the
            // setters; the result uses whatever values are present now.
            listener.attach(context);
            listener.detach(context);
        }

        // The placeholder is returned only when both city and state equal it; if one is known the
        // pair is joined, as "Recife / Sem Localização".
        return !"Sem Localização".equals(city) || !"Sem Localização".equals(state)
                ? city + " / " + state
                : "Sem Localização";
    }

    public String getMciKey() {
        return mciKey;
    }

    public u9.e_2 getRequestHandle() {
        return this.requestHandle;
    }

    /**
     * Track user events with predefined category and action references
     * @param eventCategory Event category type name
     * @param eventAction Event action type name
     * @param isNative Whether the request goes to the web analytics host instead of the
     * ENI tracker
     */
    public void sendCampaign(String eventCategory, String eventAction, Boolean isNative) {
        // A null isNative throws on unboxing.
        String baseUrl = isNative
                ? "https://web-analytics.desenv.bank.example/"
                : "https://eni.bank.example/eni3/";
        // A null key becomes the text "null".
        String mciKey = "" + this.getMciKey();

        MatomoClient.getTracker(baseUrl).trackCampaign(
                eventCategory, environment, this.getDefaultCode(), eventAction, mciKey).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // A failed campaign send is reported as a value event with value 0.
                trackValueEvent(ErrorCode.SERVER_ERROR_CATEGORY.getValue(), ErrorCode.ERROR_ACTION.getValue(),
                        "sendCampaignFailure: " + t.getMessage(), 0.0F);
            }
        });
    }

    public void trackSimpleEvent(String eventCategory, String eventAction) {
        newEventBuilder()
                .a(eventCategory, eventAction)
                .c(this.requestHandle);
    }

    /**
     * Performs a basic tracking request with an event label.
     * @param eventCategory Name of the event category.
     * @param eventAction Name of the event action.
     * @param eventLabel Event label.
     */
    public void trackEventWithLabel(String eventCategory, String eventAction, String eventLabel) {
        newEventBuilder()
                .a(eventCategory, eventAction)
                .d(eventLabel)
                .c(this.requestHandle);
    }

    /**
     * Performs a basic tracking request with an event label and a value.
     * @param eventCategory Name of the event category.
     * @param eventAction Name of the event action.
     * @param eventLabel Name to be set for label key.
     * @param value Float value to be set for tracked value key.
     */
    public void trackValueEvent(String eventCategory, String eventAction, String eventLabel, Float value) {
        newEventBuilder()
                .a(eventCategory, eventAction)
                .d(eventLabel)
                .f(value)
                .c(this.requestHandle);
    }

    /**
     * Performs a tracking request for events with a bank Agency and account number
     * @param eventCategory Event category type name
     * @param eventAction Event action type name
     * @param agency Bank agency number
     * @param accountNumber Bank account number
     * @param eventLabel Event label
     */
    public void trackAgencyEvent(String eventCategory, String eventAction, String agency, String accountNumber, String eventLabel) {
        newEventBuilder()
                .a(eventCategory, eventAction)
                .e(eventLabel)
                .g(1, "Agencia", agency)
                .g(2, "Conta", accountNumber)
                .c(this.requestHandle);
    }

    /**
     * Tracks an event with extra key and variable values provided by the map.
     * @param eventCategory Event category type name.
     * @param eventAction Event action type name.
     * @param tag Event name.
     * @param data Map<String, String> data containing values to map to extra keys.
     */
    public void trackEventWithExtras(String eventCategory, String eventAction, String tag, Map<String, String> data) {
        w9.c.b extras = newEventBuilder()
                .a(eventCategory, eventAction)
                .d(tag);
        if (data != null) {
            int extraIndex = 1;
            // Extras are numbered from 1 in the map's iteration order, so a HashMap gives no fixed
            // order.
            for (String key : data.keySet()) {
                extras.g(extraIndex++, key, data.get(key));
            }
        }
        extras.c(this.requestHandle);
    }

    /**
     * Tracks a screen with the path prefix prepended to the given screen name.
     * @param fullscreenName The screen name.
     * @param context Context used to get the location.
     */
    public void trackScreenEvent(String fullscreenName, Context context) {
        // Prefix is pathPrefix plus "/"; with an empty prefix screen "Home" becomes "/Home".
        String path = this.getPathPrefix() + fullscreenName;
        trackScreenWithLocation(path, fullscreenName, context);
    }

    /**
     * Tracks a screen using the given event path and name, with the location
     * (@getLocation), bundle and path prefix as extras.
     * @param eventPath Path for the ENI tracker.
     * @param fullscreenName Screen name.
     * @param context Context used to get the location.
     */
    public void trackScreenWithLocation(String eventPath, String fullscreenName, Context context) {
        newEventBuilder()
                .b(eventPath)
                .d(fullscreenName)
                .e(1, "Latitude/Longitude", this.getLocation(context))
                .e(2, "Bundle", this.bundle)
                .e(3, "React", this.getPathPrefix())
                .c(this.requestHandle);
    }

    /**
     * Maps pages that are mapped to a bank account number. Uses default base route prefix.
     * @param fullscreenName Screen name.
     * @param agency Bank agency number.
     * @param accountNumber Bank account number.
     */
    public void trackPageView(String fullscreenName, String agency, String accountNumber) {
        String path = this.getPathPrefix() + fullscreenName;
        trackAccountEvent(path, fullscreenName, agency, accountNumber);
    }

    /**
     * Maps pages that are mapped to a bank account number. Sets path to the provided eventpath.
     * @param eventPath Path for the ENI tracker.
     * @param fullscreenName Page screen name.
     * @param agency Bank agency number.
     * @param accountNumber Bank account number.
     */
    public void trackAccountEvent(String eventPath, String fullscreenName, String agency, String accountNumber) {
        newEventBuilder()
                .b(eventPath)
                .d(fullscreenName)
                .e(1, "Agência", agency)
                .e(2, "Conta", accountNumber)
                .c(this.requestHandle);
    }

    /**
     * Track a screen navigation event given a screen path, name and Map<String, String> eventData to
     * give a list of separate extras sections.
     * @param eventPath Screen name.
     * @param eventData Map<String, String> for mapping screen name and extra key/values for the
     * event.
     * @param context App context.
     */
    public void trackEventWithMap(String eventPath, Map<String, String> eventData, Context context) {
        String eventPathBase = this.getPathPrefix() + eventPath;
        w9.c.c_2 screen = newEventBuilder().b(eventPathBase).d(eventPath);
        screen = screen.e(1, "Latitude/Longitude", this.getLocation(context))
                .e(2, "Bundle", this.bundle);
        if (eventData != null) {
            // Slots 1 and 2 hold location and bundle, so map entries start at 3.
            int extraIndex = 3;
            for (Map.Entry<String, String> entry : eventData.entrySet()) {
                screen = screen.e(extraIndex++, entry.getKey(), entry.getValue());
            }
        }
        screen.c(this.requestHandle);
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setEnvironment(Context context, LoginEnvironment environment) {
        // Rebuilds the handle with the current base url; the id comes from the alternate column
        // once configure set a non-default environment.
        int nextEnv = useDefaultEnvironment ? environment.getDefaultId() : environment.getAlternateId();
        requestHandle = u9.f_2.b(BBAnalytics.baseUrl, nextEnv)
                .g("https://bank.example/")
                .a(u9.b.d(context))
                .l(5000L);
    }
}
