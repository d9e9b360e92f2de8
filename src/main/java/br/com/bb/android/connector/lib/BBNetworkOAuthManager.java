/*
 * Holds the session's OAuth tokens as a process-wide singleton and keeps them current by reading
 * login and refresh responses. interceptResponse picks out responses whose URL matches a login or
 * refresh path. handleTokensFromResponse parses the body and stores the new tokens, and a one-shot
 * Timer then posts a refresh request after the token lifetime. Failures go to analytics with
 * network details through reportException, which ends the session and clears the tokens only when
 * the feature flag is on. Analytics and device lookups need a Context; without one they are
 * skipped or return a fallback text.
 */
package br.com.bb.android.connector.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AnalyticsTracker;

import app.http3.CorrelationHeaders;

import logging.Logger;

public class BBNetworkOAuthManager {

    public static final MediaType MEDIA_TYPE_APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_ACCEPT = "Accept";
    public static final String REFRESH_TOKEN_FEATURE_FLAG = "GrafTknLogoutOnFail";
    private static final String LOGIN_MODULE_PATH_SEGMENT = "ServicoLogin";
    private static final String LOGIN_SERVICE_PATH_SEGMENT = "login";
    private static final String LOGIN_SAFE_MODE_SERVICE_PATH_SEGMENT = "loginContingencial";
    private static final String TAG = "BBNetworkOAuthManager";
    private static final String GRANT_TYPE_CFE = "refresh_token";
    private static final String CFE_ACESSO_DEFAULT_REFRESH_PATH = "cfe-acesso/api/v1/token/MOV/refresh";
    private static final int NUMBER_MAX_CHARACTERS_PARAM = 100;
    private static BBNetworkOAuthManager sInstance;
    public ArrayList<Object> observables = new ArrayList<>();
    private Context context;
    private String mAccessToken;
    private Timer mRefreshTask;
    /**
     * Token lifetime from the last accepted response. It is used directly as the refresh delay in
     * milliseconds and divided by 1000 for analytics.
     */
    private Integer mExpiresIn;
    private String mRefreshToken;
    /**
     * Decides whether a failed token response ends the session; it stays false until
     * setRefresTokenFeatureFlag turns it on.
     */
    private boolean featureFlag = false;

    /**
     * Creates the instance with a null Context if none exists; analytics and device lookups then
     * stay off until setContext or getInstance(Context) supplies one.
     */
    public static BBNetworkOAuthManager getInstance() {
        if (sInstance == null) {
            sInstance = new BBNetworkOAuthManager(null);
        }
        return sInstance;
    }

    /**
     * Replaces the Context of an existing instance only when the argument is non-null, so passing
     * null never erases a Context set earlier.
     */
    public static BBNetworkOAuthManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BBNetworkOAuthManager(context);
        } else {
            if (context != null) {
                sInstance.setContext(context);
            }
        }
        return sInstance;
    }

    private BBNetworkOAuthManager(Context context) {
        this.context = context;
    }

    private boolean extractTokensFromCentralizadorLoginResponse(JSONObject jsonResponse) throws JSONException {
        Logger.debugChunked(TAG, "extractTokensFromCentralizadorLoginResponse");

        // Centralizador login format: the tokens sit under login.token with camelCase keys. A
        // missing key throws JSONException, which extractTokensFromResponse catches and turns into
        // false.
        String accessToken = jsonResponse.getJSONObject("login").getJSONObject("token").getString("accessToken");
        String refreshToken = jsonResponse.getJSONObject("login").getJSONObject("token").getString("refreshToken");
        Integer expiresIn = jsonResponse.getJSONObject("login").getJSONObject("token").getInt("expiresIn");

        // Tokens are replaced only when all three checks pass; for example, an expiresIn of 0
        // returns false and keeps the previous tokens.
        boolean firstInjection = (accessToken != null) && (refreshToken != null) && (expiresIn > 0);

        if (firstInjection) {
            Logger.debugChunked(TAG, "substituindo tokens");
            mAccessToken = accessToken;
            mRefreshToken = refreshToken;
            mExpiresIn = expiresIn;
        }

        return firstInjection;
    }

    private boolean extractTokensFromGrafenoLoginResponse(JSONObject jsonResponse) throws JSONException {
        Logger.debugChunked(TAG, "extractTokensFromGrafenoLoginResponse");

        // Grafeno login format: the tokens sit under response.token with snake_case keys.
        String accessToken = jsonResponse.getJSONObject("response").getJSONObject("token").getString("access_token");
        String refreshToken = jsonResponse.getJSONObject("response").getJSONObject("token").getString("refresh_token");
        Integer expiresIn = jsonResponse.getJSONObject("response").getJSONObject("token").getInt("expires_in");

        boolean firstInjection = (accessToken != null) && (refreshToken != null) && (expiresIn > 0);

        if (firstInjection) {
            Logger.debugChunked(TAG, "substituindo tokens");
            mAccessToken = accessToken;
            mRefreshToken = refreshToken;
            mExpiresIn = expiresIn;
        }

        return firstInjection;
    }

    private boolean extractTokensFromGrafenoRefreshResponse(JSONObject jsonResponse) throws JSONException {
        Logger.debugChunked(TAG, "extractTokensFromGrafenoRefreshResponse");

        // Refresh responses carry the token fields directly under response, with no token object
        // in between.
        String accessToken = jsonResponse.getJSONObject("response").getString("access_token");
        String refreshToken = jsonResponse.getJSONObject("response").getString("refresh_token");
        Integer expiresIn = jsonResponse.getJSONObject("response").getInt("expires_in");

        boolean firstInjection = (accessToken != null) && (refreshToken != null) && (expiresIn > 0);

        if (firstInjection) {
            Logger.debugChunked(TAG, "substituindo tokens");
            mAccessToken = accessToken;
            mRefreshToken = refreshToken;
            mExpiresIn = expiresIn;
        }

        return firstInjection;
    }

    private boolean extractTokensFromResponse(JSONObject jsonResponse, boolean isfromRefreshRequest) {
        boolean result = false;

        Logger.debugChunked(TAG, "extractTokensFromResponse");
        try {
            // A refresh URL always uses the refresh format. Otherwise a login object in the body
            // selects the Centralizador format, and its absence selects the Grafeno login format.
            if (isfromRefreshRequest) {
                result = extractTokensFromGrafenoRefreshResponse(jsonResponse);
            } else {
                if (jsonResponse.optJSONObject("login") != null) {
                    result = extractTokensFromCentralizadorLoginResponse(jsonResponse);
                } else {
                    result = extractTokensFromGrafenoLoginResponse(jsonResponse);
                }
            }
        } catch (JSONException jsonException) {
            Logger.debugChunked(TAG, "extractTokensFromResponse, error=" + jsonException.getMessage());
        } catch (Exception e) {
            Logger.debugChunked(TAG, "extractTokensFromResponse, error=" + e.getMessage());
        }

        return result;
    }

    private Integer getExpiresIn() {
        return mExpiresIn;
    }

    private String getMobileCarrier() {

        try {
            if (context != null) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String carrierName = manager.getNetworkOperatorName();

                // An empty operator name is reported as no SIM. An exception yields ERROR, and a
                // null Context yields the could-not-collect text.
                if (carrierName.equals("")) {
                    carrierName = "Sem SIM";
                }

                return carrierName;
            }
        } catch (Exception e) {
            return "ERROR";
        }

        return "NÃO FOI POSSÍVEL COLETAR";
    }

    private String getRefreshToken() {
        Logger.debugChunked(TAG, "getRefreshToken");

        return mRefreshToken;
    }

    /**
     * Builds the POST body from the stored tokens with grant type refresh_token. The URL contains
     * the refresh path, so the response to this request matches both isDefaultAuthTokenURL and
     * isRefreshTokenURL.
     */
    private Request getRefreshTokenServerRequest() throws JSONException {
        Request.Builder builder;
        JSONObject json = new JSONObject();
        json.put("grantType", GRANT_TYPE_CFE);
        json.put("accessToken", getAccessToken());
        json.put("refreshToken", getRefreshToken());

        final RequestBody body = RequestBody.create(MEDIA_TYPE_APPLICATION_JSON, json.toString());

        String refreshTokenURL = String.format("https://%s/%s", "{grafeno}", BBNetworkOAuthManager.CFE_ACESSO_DEFAULT_REFRESH_PATH);
        builder = new Request.Builder()
                .url(refreshTokenURL)
                .post(body)
                .addHeader(HEADER_CONTENT_TYPE, "application/json")
                .addHeader(HEADER_ACCEPT, "application/json");

        // Correlation headers must be added to the builder before build, because a built OkHttp
        // Request cannot take more headers.
        CorrelationHeaders.addCorrelationHeaders(builder);

        return builder.build();
    }

    /**
     * True for a URL containing both the login module and login segments, the refresh path, or the
     * safe-mode login segment; for example, a URL containing ServicoLogin/login matches.
     */
    private boolean isDefaultAuthTokenURL(String url) {
        return (url.contains(BBNetworkOAuthManager.LOGIN_MODULE_PATH_SEGMENT) &&
                url.contains(BBNetworkOAuthManager.LOGIN_SERVICE_PATH_SEGMENT)) ||
                url.contains(BBNetworkOAuthManager.CFE_ACESSO_DEFAULT_REFRESH_PATH) ||
                url.contains(BBNetworkOAuthManager.LOGIN_SAFE_MODE_SERVICE_PATH_SEGMENT);
    }

    private boolean mustExtractTokenFromURL(String url) {
        return isDefaultAuthTokenURL(url);
    }

    private String qualitySignal() {

        String result = "";

        try {
            if (context != null) {
                if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {

                    // Capabilities are read only on API 29 and later; on older versions a fixed
                    // text is returned instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Network network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork();
                        result = "SignalStrength:" + ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCapabilities(network).getSignalStrength();
                        result += ";LkUpBand:" + ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCapabilities(network).getLinkUpstreamBandwidthKbps();
                        result += ";LkDnBand:" + ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCapabilities(network).getLinkDownstreamBandwidthKbps();
                    } else {
                        result = "NÃO FOI POSSÍVEL COLETAR O SINAL Android inferior a 29";
                    }
                }
            }
        } catch (Exception e) {
            return "ERROR";
        }

        // The result is still empty only when there is no Context or no active network, so a
        // could-not-collect text is returned.
        if (result == "") {
            result = "NÃO FOI POSSÍVEL COLETAR O SINAL";
        }

        return result;

    }

    private void reportException(ResponseNotifier responseNotifier, String errorReason, boolean needSessionEnded, String requestResponse) {

        Logger.debugChunked(TAG, "reportException, errorReason=" + errorReason);

        // With no Context nothing is tracked, and the session is never ended even when
        // needSessionEnded is true.
        if (context != null) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Descrição_Erro", errorReason);
                params.put("Feature_flags", "Deve_Deslogar_Cliente: " + (needSessionEnded ? "SIM" : "NÃO") +
                        ", Feature_Flag_Logout_Habilitada: " + (!featureFlag ? "NÃO" : "SIM") +
                        ", Tempo_do_token: " + (mExpiresIn != null && mExpiresIn > 0 ? (mExpiresIn / 1000) + "" : "Ainda indefinido"));
                params.put("Rede", "Operadora " + getMobileCarrier() +
                        " Qualidade_do_sinal: " + qualitySignal() +
                        " WiFi_Status: " + useWiFi()
                );

                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss", Locale.getDefault());

                params.put("timestamp", sdf.format(c.getTime()));

                if (requestResponse != null) {
                    // Response data is cut to NUMBER_MAX_CHARACTERS_PARAM characters, so a
                    // 250-character body keeps only its first 100.
                    params.put("Dados_na_resposta", requestResponse.length() > NUMBER_MAX_CHARACTERS_PARAM ? requestResponse.substring(0, NUMBER_MAX_CHARACTERS_PARAM) : requestResponse);
                }

                AnalyticsTracker.trackEventWithParams(
                        "GRAFENO TOKEN",
                        "BBNetworkOAuthManager - Warning",
                        "GRAFENO TOKEN",
                        params,
                        context
                );

                // The session ends only when the caller asks for it and the feature flag is on;
                // sessionEnded is notified before the tokens are dropped.
                if (needSessionEnded && featureFlag) {
                    responseNotifier.sessionEnded();
                    clearTokens();
                }

            } catch (Exception e) {
                // If building or sending the report fails, a second event is tracked that carries
                // only the exception message.
                Logger.debugChunked(TAG, "reportException, error=" + e.getMessage());

                Map<String, String> params = new HashMap<>();
                params.put("Descrição_Erro", e.getMessage());

                AnalyticsTracker.trackEventWithParams(
                        "GRAFENO TOKEN",
                        "BBNetworkOAuthManager - Warning",
                        "GRAFENO TOKEN",
                        params,
                        context
                );
            }
        }
    }

    private void scheduleRefreshTokenTask(Integer expireTimeInMilliSeconds) {
        Logger.debugChunked(TAG, "scheduleRefreshTokenTaskForEnvironment, interval=" + expireTimeInMilliSeconds);

        // Cancelling the old Timer keeps at most one refresh pending. A new Timer is needed
        // because a cancelled Timer cannot schedule again.
        if (mRefreshTask != null) {
            mRefreshTask.cancel();
        }
        mRefreshTask = new Timer();
        // The task runs once after the delay, not periodically. Its response is not read here, and
        // IO or JSON errors are only logged.
        mRefreshTask.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    RetrofitConfigureService.getInstance().getClient()
                            .newCall(getRefreshTokenServerRequest()).execute();
                    Logger.debugChunked(TAG, "Refresh token thread acionada");
                } catch (JSONException | IOException e) {
                    Logger.debugChunked(TAG, e.getLocalizedMessage());
                }
            }
        }, expireTimeInMilliSeconds);
    }

    private String useWiFi() {

        try {
            if (context != null) {
                ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Any exception while querying Wi-Fi state yields ERROR; a null Context yields the
                // could-not-collect text.
                return conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() ? "WiFi Conectado" : "WiFi Desconectado";
            }
        } catch (Exception e) {
            return "ERROR";
        }

        return "NÃO FOI POSSÍVEL COLETAR";

    }

    /**
     * Drops both tokens and cancels any pending refresh. mExpiresIn is left unchanged, so later
     * reports still show the last token time.
     */
    public void clearTokens() {
        Logger.debugChunked(TAG, "clearTokens");

        mAccessToken = null;
        mRefreshToken = null;

        if (mRefreshTask != null) {
            mRefreshTask.cancel();
        }
    }

    public String getAccessToken() {
        Logger.debugChunked(TAG, "getAccessToken");

        return mAccessToken;
    }

    private void handleTokensFromResponse(Response response, final ResponseNotifier responseNotifier) {

        try {
            Logger.debugChunked(TAG, "handleTokensFromResponse");

            int responseCode = response.code();

            // Only a 200 response is parsed; any other code is reported with needSessionEnded true
            // and no body data.
            if (responseCode == 200) {
                // peekBody reads a copy, leaving the original body unread for whoever consumes the
                // response next.
                ResponseBody bodyCopy = response.peekBody(Long.MAX_VALUE);
                String responseString = bodyCopy.string();

                try {

                    JSONObject jsonObject = new JSONObject(responseString);

                    if (!extractTokensFromResponse(jsonObject, isRefreshTokenURL(response.request().url().toString()))) {
                        reportException(
                                responseNotifier,
                                "Falha ao extrair o token da resposta, não pode definir um novo token.",
                                true,
                                responseString
                        );
                    } else {
                        if (context != null) {

                            AnalyticsTracker.trackActionEvent(
                                    isRefreshTokenURL(response.request().url().toString()) ? "REFRESH GRAFENO TOKEN" : "GRAFENO TOKEN",
                                    isRefreshTokenURL(response.request().url().toString()) ? "REFRESH GRAFENO TOKEN" : "GRAFENO TOKEN",
                                    isRefreshTokenURL(response.request().url().toString()) ? "REFRESH_GRAFENO_TOKEN_SUCCESS" : "GRAFENO_TOKEN_SUCCESS",
                                    context
                            );

                            Logger.debugChunked(TAG, "[TOKEN] Sucesso no refresh token!!!");
                        }

                        // This line is reached only after a successful extraction, so getExpiresIn
                        // is non-null and positive here.
                        scheduleRefreshTokenTask(getExpiresIn());
                    }

                } catch (JSONException jsonException) {

                    reportException(
                            responseNotifier,
                            "Falha ao converter resposta do servidor, não é um JSON válido.",
                            true,
                            responseString
                    );

                    Logger.debugChunked(TAG, "Falha ao converter resposta do servidor, não é um JSON válido.");
                }

            } else {
                reportException(
                        responseNotifier,
                        "Grafeno Token Warning, errorCode:" + response.code() + ", errorDescription:" + response.message(),
                        true,
                        null
                );

                Logger.debugChunked(TAG, "Grafeno Token Warning, errorCode:" + response.code() + ", errorDescription:" + response.message());
            }

        } catch (Exception ex) {
            // Errors outside the JSON parse, such as a failure reading the body, are only logged
            // and not reported.
            Logger.debugChunked(TAG, ex.getLocalizedMessage());
        }
    }

    public void interceptResponse(Response response, ResponseNotifier responseNotifier) {
        // Responses from other URLs pass through untouched; this is the entry point that feeds
        // token handling.
        if (mustExtractTokenFromURL(response.request().url().toString())) {
            handleTokensFromResponse(response, responseNotifier);
        }
    }

    public boolean isRefreshTokenURL(String url) {
        return url.contains(CFE_ACESSO_DEFAULT_REFRESH_PATH);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sets featureFlag, which reportException checks before ending the session.
     */
    public void setRefresTokenFeatureFlag(boolean status) {
        featureFlag = status;
    }
}
