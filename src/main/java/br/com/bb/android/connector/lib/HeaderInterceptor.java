/*
 * Rewrites every outgoing OkHttp request from a placeholder host pattern to the real server
 * configuration, and then decides whether the request may go out at all. prepareRequest matches
 * the URL against the keys of the RetrofitConfigureService server config map and swaps in the
 * configured base URL. It adds a bearer token, device and pilot headers, default body or query
 * parameters, default headers and correlation headers. intercept then blocks background calls or
 * offline calls with synthetic 204 or 515 responses. Real responses are gunzipped, passed to the
 * BBNetworkOAuthManager singleton and adjusted by treatResponse. Static helpers clear tokens and
 * cookies and turn request bodies into strings or maps.
 */
package br.com.bb.android.connector.lib;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Process;

import br.com.bb.android.connector.lib.configurations.BodyTypeEnum;
import br.com.bb.android.connector.lib.configurations.ConnectionTypeEnum;
import br.com.bb.android.connector.lib.configurations.DefaultServerConfig;
import br.com.bb.android.connector.lib.exception.ConnectorNotConfiguredException;
import br.com.bb.android.connector.lib.util.DeviceLoginController;
import br.com.bb.android.connector.lib.util.DeviceTokenAccess;
import br.com.bb.android.connector.lib.util.ParameterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;

import analytics2.AnalyticsTracker;
import analytics2.BBAnalytics;

import app.http3.CorrelationHeaders;

import logging.Logger;

public class HeaderInterceptor implements Interceptor {
	private static final String AAI_SERVICOS = "aai-servicos";
	private static final String ADD_GRAFENO_AUTH_HEADER = "add-grafeno-auth";
	private static final String WRONG_TIME_MESSAGE = "WrongTime";
	/**
	 * When true, connectivity is checked before proceeding. When false, it is checked only after
	 * an IOException, so the failure can become a 515 response.
	 */
	private boolean checkConnectionBeforeRequest;
	private final ResponseNotifier listener;
	private final Context context;
	private final ConnectivityManager connectivityManager;
	private static final String AUTH_HEADER = "Authorization";
	private static final String AUTH_TYPE = "Bearer ";
	private static final String HOST_HEADER = "Host";
	private static final String HOST_GRAFENO = "Grafeno";
	private static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
	private static final String GZIP_VALUE = "gzip";

	/**
	 * Header a ser verificado para decisão de envio. Se o header existir e tiver o valor igual a true,
	 * então o header define o envio do PilotInfo na requisição.
	 */
	private static final String ADD_PILOT_INFO_HEADER = "add-pilot-info";
	/**
	 * Header a ser enviado no request para indicar se deve ser um cliente piloto ou não.
	 * Este header só é enviado se o header ADD_PILOT_INFO_HEADER existir e estiver com o valor correto.
	 */
	private static final String PILOT_INFO_HEADER = "pilot-info";

	/**
	 * Media type of the synthetic 515 "ErroConexaoInternet" responses.
	 */
	public static final MediaType MEDIA_TYPE_TEXT =
			MediaType.parse("application/text; charset=utf-8");
	private static final String HOST_CENTRALIZADOR = "{centralizador}";
	private static final String CONTIGENCIAL_HEADER = "x-cfe-indicador-contingencia";
	/**
	 * Each entry is matched as a substring of the rewritten request path, so any path containing
	 * one may run while background blocking is active.
	 */
	public static final List<String> ALLOWED_BACKGROUND_URLS = Arrays.asList("servico/NotificacaoPush/detalhesNotificacao",
			"tela/Login/sair");

	private boolean isForegroundControlEnabled = true;

	/**
	 * Controle de background está desativado
	 */
	private static final long FOREGROUND_CONTROL_DISABLED = 0;
	/**
	 * O app deve estar em foreground (visível para o usuário) para realizar as chamadas
	 */
	private static final long FOREGROUD = 1;
	/**
	 * O app deve estar em foreground e visível (parcial ou completamente) para realizar as chamadas
	 */
	private static final long FOREGROUD_VISIBLE = 2;
	/**
	 * O app deve estar em foreground, visível (parcial ou completamente) ou em serviço de foreground para realizar as chamadas
	 */
	private static final long FOREGROUD_VISIBLE_SERVICE = 3;
	/**
	 * Será Logado mas não bloqueado.
	 */
	private static final long FOREGROUND_CONTROL_LOG_ONLY = 7;

	/**
	 * This header and X_CFE_ID_ATO are added together, and only when the device login controller
	 * yields both a token and a device id.
	 */
	private static final String X_CFE_GCS_PR_TOKEN = "X-CFE-GCS-PR-TOKEN";
	private static final String X_CFE_ID_ATO = "X-CFE-ID-ATO";

	private static final String CFE_ACC = "cfe-acc";

	/**
	 * Mode code for background control. 0 disables blocking, 1 to 6 block background requests, and
	 * 7 only logs. Any value above 3 also tracks the app state when an offline 515 is returned.
	 * isAppForeground reduces this value modulo 3.
	 */
	private long backgroundControlEnabled;

	public HeaderInterceptor(Context context, ResponseNotifier listener, ConnectivityManager connectivityManager,
							 long backgroundControlEnabled, boolean checkConnectionBeforeRequest) {
		this.context = context;
		this.listener = listener;
		this.connectivityManager = connectivityManager;
		this.backgroundControlEnabled = backgroundControlEnabled;
		this.checkConnectionBeforeRequest = checkConnectionBeforeRequest;
	}

	/**
	 * Uses addHeader, so a configured header whose name is already on the request is appended as a
	 * second value rather than replacing the first.
	 */
	private void addDefaultHeaders(Request.Builder requestBuilder, DefaultServerConfig serverConfig) {
		for (Entry<String, String> entry : serverConfig.getHeaders().entrySet()) {
			requestBuilder.addHeader(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Returns an empty map for a null body, or after a write or JSON error; Gson gives null for an
	 * empty string body, which is also returned as an empty map.
	 */
	public static Map<String, String> bodyToMap(RequestBody body) {
		Buffer b = new Buffer();
		Map<String, String> values = new HashMap<>();
		try {
			if (body != null) {
				body.writeTo(b);
				Gson gson = new Gson();
				String myMap = b.readUtf8();
				Type type = new TypeToken<Map<String, String>>() {
				}.getType();
				Map<String, String> parsed = gson.fromJson(myMap, type);
				if (parsed != null) {
					values = parsed;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			Logger.warning("Body", "Nao foi possivel extrair os parametros do body");
		}
		return values;
	}

	/**
	 * Buffers the whole body in memory and returns it as UTF-8. Returns null for a null body or
	 * when writing fails.
	 */
	public static String bodyToString(RequestBody body) {
		Buffer b = new Buffer();
		try {
			if (body != null) {
				body.writeTo(b);
				return b.readUtf8();
			}
		} catch (IOException | JsonSyntaxException e) {
			Logger.warning("Body", "Nao foi possivel extrair os parametros do body");
		}
		return null;
	}

	/**
	 * True when the request's Host header equals HOST_GRAFENO, or when the matched pattern is
	 * contained in the literal "{grafeno}".
	 */
	private boolean checkIfRequestIsForGrafeno(final String pattern, final Chain chain) {
		return "{grafeno}".contains(pattern) || HOST_GRAFENO.equals(chain.request().header(HOST_HEADER));
	}

	/**
	 * Drops the OAuth tokens and every stored cookie, whereas cleanToken removes only the
	 * session-data cookies.
	 */
	public static void cleanSession() {
		BBNetworkOAuthManager.getInstance().clearTokens();
		clearAllCookies();
	}

	public static void cleanToken() {
		BBNetworkOAuthManager.getInstance().clearTokens();
		clearCookies();
	}

	public static void clearAllCookies() {
		CookieManager cookieManager = CookieService.getInstance().getCookieManager();
		for (URI uri : cookieManager.getCookieStore().getURIs()) {
			for (HttpCookie cookie : cookieManager.getCookieStore().get(uri)) {
				cookieManager.getCookieStore().remove(uri, cookie);
			}
		}
	}

	public static void clearCookies() {
		CookieManager cookieManager = CookieService.getInstance().getCookieManager();
		for (URI uri : cookieManager.getCookieStore().getURIs()) {
			for (HttpCookie cookie : cookieManager.getCookieStore().get(uri)) {
				// The name match ignores case and accepts any cookie whose name contains the
				// marker, not only an exact match.
				if (cookie.getName().toLowerCase().contains("cfe-session-data")) {
					cookieManager.getCookieStore().remove(uri, cookie);
				}
			}
		}
	}

	/**
	 * For QUERY_PARAMETER, the JSON body is flattened into a form body merged with the defaults.
	 * Otherwise ParameterUtil merges the defaults into the JSON text, and the original text is
	 * sent unchanged if that merge throws JSONException.
	 */
	private RequestBody createRequestBody(String contentTypeJsonLogin, BodyTypeEnum bodyType,
										  Map<String, String> defaultParameters, RequestBody requestBody) {
		if (bodyType == BodyTypeEnum.QUERY_PARAMETER) {
			Map<String, String> forms = bodyToMap(requestBody);
			// The defaults are put after parsing, so they win on a shared key. For example, body
			// {"a":"1","apelido":"x"} with defaults {apelido:"y"} gives the form a=1&apelido=y.
			forms.putAll(defaultParameters);

			FormBody.Builder formBodybuilder = new FormBody.Builder();

			for (Entry<String, String> entry : forms.entrySet()) {
				// Null values are skipped; apelido and idDispositivo may be null when they are
				// absent from the server config headers.
				if (entry.getValue() != null) {
					formBodybuilder.add(entry.getKey(), entry.getValue());
				}
			}
			return formBodybuilder.build();
		} else {
			String bodyString = bodyToString(requestBody);
			try {
				String jsonObject = new ParameterUtil().apppendParametersToJSON(bodyString, defaultParameters).toString();
				return RequestBody.create(MediaType.parse(contentTypeJsonLogin), jsonObject);
			} catch (JSONException e) {
				Logger.warning("HeaderInterceptor", "Não foi possivel juntar os parametors default.");
				return RequestBody.create(MediaType.parse(contentTypeJsonLogin), bodyString);
			}
		}
	}

	/**
	 * Decompression is skipped only for a null body or a declared length of 0; an unknown length
	 * (-1) is still read. The whole result is held in memory. On any exception the error is logged
	 * and tracked, and the original body object is returned.
	 */
	private ResponseBody decompress(final ResponseBody responseBody) {
		if (responseBody != null && responseBody.contentLength() != 0) {
			try (GZIPInputStream gzipInputStream = new GZIPInputStream(responseBody.byteStream());
				 ByteArrayOutputStream decompressedStream = new ByteArrayOutputStream()) {

				byte[] buffer = new byte[1024];
				int bytesRead;

				while ((bytesRead = gzipInputStream.read(buffer)) != -1) {
					decompressedStream.write(buffer, 0, bytesRead);
				}

				byte[] decompressedBytes = decompressedStream.toByteArray();
				return ResponseBody.create(responseBody.contentType(), decompressedBytes);
			} catch (Exception e) {
				Logger.debugChunked("HeaderInterceptor", "Error decompressing gzip: " + e.getMessage());
				AnalyticsTracker.trackActionEvent(BBAnalytics.EventCategory.NETWORK.getLabel(), "HeaderInterceptor", "decompress gzip error: " + e.getMessage(), this.context);
			}
		}

		return responseBody;
	}

	private boolean endpointCanBeCalledInBackground(String urlChamada) {
		// With "tela/Login/sair" in the list, a path such as "/app/tela/Login/sair" qualifies.
		return ALLOWED_BACKGROUND_URLS.stream().anyMatch(urlChamada::contains);
	}

	private String findPattern(String url) {
		String urlErrada = "";
		for (Entry<String, DefaultServerConfig> a : RetrofitConfigureService.getInstance().getServerConfigMap().entrySet()) {
			urlErrada += a.getKey() + " ";
			if (url.startsWith("http://" + a.getKey() + "/") || url.startsWith("https://" + a.getKey() + "/")) {
				return a.getKey();
			}
		}
		throw new RuntimeException("A url nao segue o padrao.\nURL: " + url + "\nPadroes possiveis: " + urlErrada);
	}

	/**
	 * Builds a local response without any network call; the same text serves as both the status
	 * message and the body.
	 */
	private Response getResponse(final int code, final String message, final MediaType type, final Request request) {
		ResponseBody responseBody = ResponseBody.create(type, message);
		return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).message(message).code(code)
				.body(responseBody).build();
	}

	/**
	 * A locked keyguard always counts as background. The mode is reduced first: 4→1, 5→2, 6→0 and
	 * 7→1. Mode 0 matches no branch, so it returns false, as does a missing process entry or a
	 * null process list.
	 */
	private boolean isAppForeground() {
		KeyguardManager keyguardService = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardService.inKeyguardRestrictedInputMode()) {
			return false;
		}

		int processId = Process.myPid();

		long backgroundControlEnabled = this.backgroundControlEnabled;
		if (backgroundControlEnabled > FOREGROUD_VISIBLE_SERVICE) {
			backgroundControlEnabled = backgroundControlEnabled % FOREGROUD_VISIBLE_SERVICE;
		}

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
		if (runningAppProcessInfoList != null) {
			for (RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
				if (appProcess.pid == processId) {
					if (backgroundControlEnabled == FOREGROUD) {
						return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					} else if (backgroundControlEnabled == FOREGROUD_VISIBLE) {
						return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE;
					} else if (backgroundControlEnabled == FOREGROUD_VISIBLE_SERVICE) {
						return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
								|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The order matters. The pattern is resolved first, then auth and device headers are added and
	 * the marker headers stripped. Next come the POST-only validation, URL rewriting, body or
	 * query handling, the Authorization header, and finally the URL, tag and default headers.
	 * Every step reads the original chain.request(), not the builder.
	 */
	private Request prepareRequest(Chain chain) throws ConnectorNotConfiguredException {
		Request.Builder requestBuilder = chain.request().newBuilder();
		final String pattern = findPattern(String.valueOf(chain.request().url()));
		// Compares the raw host with the literal placeholder, before treatUrl replaces it.
		boolean isRequestForCentralizador = "{centralizador}".equals(chain.request().url().host());
		boolean isRequestForAuth = chain.request().header(ADD_GRAFENO_AUTH_HEADER) != null;
		boolean isRequestForGrafeno = checkIfRequestIsForGrafeno(pattern, chain);
		String accessToken = null;

		// A token is fetched only for these three kinds of request. The marker header and Host are
		// removed so they never reach the server.
		if (isRequestForCentralizador || isRequestForGrafeno || isRequestForAuth) {
			accessToken = BBNetworkOAuthManager.getInstance(context).getAccessToken();
			requestBuilder.removeHeader(ADD_GRAFENO_AUTH_HEADER);
			requestBuilder.removeHeader(HeaderInterceptor.HOST_HEADER);
			DeviceLoginController controller = RetrofitConfigureService.getInstance().getDeviceLoginController();
			if (controller != null) {
				// The refresh runs before the device id is read and a GCS token generated, so both
				// come from the current login state.
				controller.refreshIfNeeded();
				String idDispositivo = controller.getDeviceId();
				DeviceTokenAccess controllerTokenGCS = controller.getTokenForEndpoint();
				controllerTokenGCS.generateToken();
				if (controllerTokenGCS.getToken() != null && idDispositivo != null) {
					requestBuilder.addHeader(X_CFE_GCS_PR_TOKEN, controllerTokenGCS.getToken());
					requestBuilder.addHeader(X_CFE_ID_ATO, idDispositivo);
				}
			}
		}

		// Boolean.valueOf accepts "true" in any case. For any other value the marker header is
		// left on the request and no pilot-info is added.
		if (chain.request().header(ADD_PILOT_INFO_HEADER) != null) {
			if (Boolean.valueOf(chain.request().header(ADD_PILOT_INFO_HEADER))) {
				requestBuilder.addHeader(PILOT_INFO_HEADER,
						String.valueOf(RetrofitConfigureService.getInstance().isPilot()));
				requestBuilder.removeHeader(ADD_PILOT_INFO_HEADER);
			}
		}

		DefaultServerConfig serverConfig = RetrofitConfigureService.getInstance()
				.getServerConfigMap().get(pattern);

		// Throws for a non-POST method when the config is CRASH_IF_NOT_POST, before any URL or
		// body change.
		validadeConnection(chain, serverConfig);

		String oldUrl = treatUrl(String.valueOf(chain.request().url()), pattern);
		if ((pattern.indexOf(AAI_SERVICOS) > -1) && (oldUrl.indexOf("mov-centralizador-aai") > -1)) {
			oldUrl = oldUrl.replace("/mov-centralizador-aai", "/aai-servicos");
		}
		// Collapses a doubled segment, such as the one the previous replacement can produce, so
		// "/aai-servicos/aai-servicos/x" becomes "/aai-servicos/x".
		if (oldUrl.indexOf("/aai-servicos/aai-servicos/") > -1) {
			oldUrl = oldUrl.replace("/aai-servicos/aai-servicos/", "/aai-servicos/");
		}
		// aai-servicos requests, other than the autenticarUsuario and recuperarSenha/verificar
		// calls, get no default parameters. A POST body is only re-sent as UTF-8 JSON.
		if ((pattern.indexOf(AAI_SERVICOS) > -1) && (String.valueOf(chain.request().url()).indexOf("autenticarUsuario") <= -1 &&
				String.valueOf(chain.request().url()).indexOf("recuperarSenha/verificar") <= -1)) {

			if (chain.request().method().equals("POST")) {
				String contentTypeJsonSso = "application/json; charset=utf-8";
				String bodyString = bodyToString(chain.request().body());
				RequestBody requestBodySSO = RequestBody.create(MediaType.parse(contentTypeJsonSso), bodyString);
				requestBuilder.post(requestBodySSO);
			}
		} else if ((serverConfig.getBodyType() == BodyTypeEnum.RAW_JSON) && (chain.request().method().equals("POST"))) {
			String contentTypeJsonLogin = chain.request().body().contentType().toString();
			String bodyString = bodyToString(chain.request().body());
			RequestBody requestBodyLogin = RequestBody.create(MediaType.parse(contentTypeJsonLogin), bodyString);
			requestBuilder.post(requestBodyLogin);
		} else {
			if (chain.request().method().equals("POST")) {
				Map<String, String> parametersInURL = ParameterUtil.getParameters(oldUrl);
				if (pattern.indexOf("servicosaai.") > -1) {
					oldUrl = oldUrl.replace("/mov-centralizador-aai/", "/aai-servicos/");
				}
				oldUrl = ParameterUtil.getRelativePath(oldUrl);

				// Parameters in a POST URL only trigger this warning; they are neither moved into
				// the body nor removed.
				if (parametersInURL.size() > 0) {
					Logger.warning("Retrofit", "Em um post, os parametros devem ser passados no body e nao na url");
				}

				// A copy, so the puts and clear below never alter the shared server config.
				Map<String, String> parameters = new HashMap<>(serverConfig.getParameters());

				if (!parameters.containsKey("apelido")) {
					parameters.put("apelido", serverConfig.getHeaders().get("apelido"));
				}

				if (!parameters.containsKey("idDispositivo")) {
					parameters.put("idDispositivo", serverConfig.getHeaders().get("idDispositivo"));
				}

				// A request with the contingency header still gets its body rebuilt, but with no
				// default parameters at all.
				if (chain.request().header(CONTIGENCIAL_HEADER) != null) {
					parameters.clear();
				}

				String contentType = chain.request().body().contentType().toString();
				RequestBody requestBody = createRequestBody(contentType, serverConfig.getBodyType(),
						parameters, chain.request().body());

				requestBuilder.post(requestBody);
			} else if (chain.request().method().equals("GET")) {
				// On GET, the configured parameters go onto the query string instead of a body;
				// other methods are left untouched.
				oldUrl = ParameterUtil.addParametersToUrl(oldUrl, serverConfig.getParameters());
			}
		}

		// Sent only for a non-empty token, and never when the original path has a segment exactly
		// equal to "refresh".
		if (accessToken != null && !accessToken.isEmpty() && !chain.request().url().pathSegments().contains("refresh")) {
			requestBuilder.addHeader(AUTH_HEADER, AUTH_TYPE + accessToken);
		}

		requestBuilder.url(oldUrl);
		// The rewritten URL string is also set as the request tag.
		requestBuilder.tag(oldUrl);
		addDefaultHeaders(requestBuilder, serverConfig);
		CorrelationHeaders.addCorrelationHeaders(requestBuilder);
		return requestBuilder.build();
	}

	/**
	 * The gzip match ignores case. Content-Encoding is removed so that later code does not treat
	 * the already expanded body as compressed.
	 */
	private Response returnResponseDecompressed(Response response) {
		if(response.header(CONTENT_ENCODING_HEADER) != null && response.header(CONTENT_ENCODING_HEADER).equalsIgnoreCase(GZIP_VALUE)){
			ResponseBody responseBody = decompress(response.body());
			return response.newBuilder().body(responseBody).removeHeader(CONTENT_ENCODING_HEADER).build();
		}

		return response;
	}

	/**
	 * Sends only the exception's stack trace elements to the listener, and does nothing when no
	 * listener is set.
	 */
	private void sendRequestFailed(final String oldUrl, final Exception e) {
		if (listener != null) {
			listener.requestFailed(oldUrl, e.getStackTrace());
		}
	}

	/**
	 * For aai-servicos paths the whole body is read and rewrapped with the same content type. For
	 * non-200 cfe-acc responses with a wrong-time error, the body becomes "WrongTime" and the
	 * status code is kept.
	 */
	private Response treatResponse(Response response) throws IOException {
		if (response.request().url().pathSegments().contains(AAI_SERVICOS)) {
			MediaType contentType = response.body().contentType();
			ResponseBody body = null;
			body = ResponseBody.create(contentType, response.body().string());
			Response newResponse = response.newBuilder().body(body).build();
			return newResponse;
		} else if (response.request().url().pathSegments().contains(CFE_ACC)) {
			if (response.code() != 200) {
				DeviceLoginController controller = RetrofitConfigureService.getInstance().getDeviceLoginController();
				if (controller != null && controller.hasWrongTimeError()) {
					MediaType contentType = response.body().contentType();
					ResponseBody body = ResponseBody.create(contentType, WRONG_TIME_MESSAGE);
					Response newResponse = response.newBuilder().body(body).build();
					return newResponse;
				}
			}
		}
		return response;
	}

	private String treatUrl(final String url, final String pattern) {
		// Both the http and https prefixes map to the same configured URL, so the scheme of the
		// rewritten URL comes only from the configuration.
		return url.replace("http://" + pattern + "/",
				RetrofitConfigureService.getInstance().getServerConfigMap().get(pattern).getUrl())
				.replace("https://" + pattern + "/",
						RetrofitConfigureService.getInstance().getServerConfigMap().get(pattern).getUrl());
	}

	private void validadeConnection(Chain chain, DefaultServerConfig serverConfig) {
		if (serverConfig.getConnectionType() == ConnectionTypeEnum.CRASH_IF_NOT_POST
				&& !chain.request().method().equals("POST")) {

			throw new RuntimeException("Este connector so aceita conexoes POST. Metodo enviado: "
					+ chain.request().method());

		}
	}

	/**
	 * Flow: prepare the request, apply the background gate (modes 1 to 6), optionally check
	 * connectivity, proceed, and map an IOException to 515 or rethrow it. Then notify success,
	 * decompress, let the OAuth manager inspect the response, and apply the response tweaks.
	 */
	@Override
	public Response intercept(final Chain chain) throws IOException {
		Request request = null;
		try {
			request = prepareRequest(chain);
		} catch (ConnectorNotConfiguredException e) {
			Logger.warning("Retrofit", "Should never ocuur");
		}
		Response response = null;
		// The encoded path of the rewritten request, used for the background allow-list, analytics
		// and listener callbacks.
		String oldUrl = request.url().encodedPath();
		try {
			boolean isForeground = isAppForeground();
			// For example, with mode 2, a backgrounded app and path "/x/servico/y", a 204 is
			// returned and the network is never touched. Modes 0 and 7 never block.
			if (backgroundControlEnabled > FOREGROUND_CONTROL_DISABLED && backgroundControlEnabled < FOREGROUND_CONTROL_LOG_ONLY && !isForeground && !endpointCanBeCalledInBackground(oldUrl)) {
				AnalyticsTracker.trackActionEvent("Network", "HeaderInterceptor", "APP_IN_BACKGROUND" + " - " + "url: " + oldUrl, context);
				return getResponse(204, "{\"error\":\"App is in background, request is cancelled\"}",
						MediaType.parse("application/json; charset=utf-8"), request);
			} else {
				// A 515 returned here is produced locally, and the listener receives neither
				// success nor failure.
				if (checkConnectionBeforeRequest && !isConnected()) {
					if (backgroundControlEnabled > FOREGROUD_VISIBLE_SERVICE) {
						AnalyticsTracker.trackActionEvent("Network",
								"APP_STATE", isForeground ? "FOREGROUND: ": "BACKGROUND", context);
					}
					return getResponse(515, "ErroConexaoInternet", MEDIA_TYPE_TEXT, request);
				} else {
					response = chain.proceed(request);
				}
			}
		} catch (IOException e) {
			AnalyticsTracker.trackActionEvent("Network", "IOException", e.getClass().getName() + " url: " + oldUrl, context);
			// Caso seja uma falha ao realizar a requisição e talvez não estiver conectado, faça essa checagem novamente
			if (!checkConnectionBeforeRequest && !isConnected()) {
				boolean isForeground = isAppForeground();
				if (backgroundControlEnabled > FOREGROUD_VISIBLE_SERVICE) {
					AnalyticsTracker.trackActionEvent("Network",
							"APP_STATE", isForeground ? "FOREGROUND: " : "BACKGROUND", context);
				}
				return getResponse(515, "ErroConexaoInternet", MEDIA_TYPE_TEXT, request);
			} else {
				sendRequestFailed(oldUrl, e);
				throw e;
			}
		}
		// Called for any HTTP response that arrives, including error statuses, and before
		// decompression or treatResponse.
		if (listener != null) {
			listener.requestSucceeded(oldUrl);
		}
		Response respDecompressed = returnResponseDecompressed(response);
		// The OAuth manager sees the decompressed body before treatResponse can replace it.
		BBNetworkOAuthManager.getInstance(context).interceptResponse(respDecompressed, listener);
		return treatResponse(respDecompressed);
	}

	/**
	 * Requires an active network with Wi-Fi or cellular transport. Other transports, such as
	 * Ethernet, report false. Above Android P the network must also declare internet capability. A
	 * null ConnectivityManager gives false.
	 */
	protected boolean isConnected() {
		final NetworkCapabilities networkCapabilities = connectivityManager != null ?
				connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) : null;
		return (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
				|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
				&& (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)));
	}
}
