package br.com.bb.android.api.connector;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import br.com.bb.android.api.cachecnl.CacheCNLTicketPreference;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.DnsNotSolvedException;
import br.com.bb.android.api.connector.exception.HandshakeException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOffException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException.ErrorCode;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.gziper.GZipService;
import br.com.bb.android.api.login.pilot.EnumTypeConnection;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.useragent.UserAgent;
import br.com.bb.android.api.utils.ConnectivityUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.connector.lib.CookieService;
import logging.Logger;

/**
 * {@link Connector} over HttpURLConnection for the requests built with {@link ServerRequest}.
 * <p>
 * A request with a relative path goes to the server of the current environment
 * ({@link br.com.bb.android.api.config.ServerConfig}); one built with a full path goes to that
 * address. Parameters are sent form-encoded in the body (POST, the default) or in the query string
 * (GET and the other methods). Cookies are kept in the app's shared cookie store
 * ({@link CookieService}), gzip answers are decompressed, and an answer outside 2xx becomes a
 * {@link ResponseWithErrorException} carrying the body.
 */
public class ServerConnector implements Connector {

	private static final String TAG = ServerConnector.class.getSimpleName();

	private static final ServerConnector INSTANCE = new ServerConnector();

	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 60000;
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";

	private volatile int mStatusCode;

	private volatile BBObserver mBBSessionObserver;

	private ServerConnector() {
	}

	public static ServerConnector getInstance() {
		return INSTANCE;
	}

	/**
	 * The cookie store shared by this connector, the OkHttp client and the web views.
	 */
	public static CookieManager getCookieManager() {
		return CookieService.getInstance().getCookieManager();
	}

	@Override
	public byte[] sendRequest(ServerRequest serverRequest) throws MessageErrorException, NetworkOutOfRangeException,
			ResponseWithErrorException, CouldNotCreateHttpConnectionToServerException, CouldNotDecompressResponseException {

		final Context context = serverRequest.getContext();
		if (context != null && !ConnectivityUtil.isConnected(context)) {
			throw new NetworkOffException("Sem conexão de rede ativa.", null);
		}

		final EnumTypeConnection method = serverRequest.getTypeConnection() != null
				? serverRequest.getTypeConnection() : EnumTypeConnection.POST;
		final String address = baseAddress(serverRequest);
		final String parameters = parameters(serverRequest);
		final boolean parametersInBody = method == EnumTypeConnection.POST || method == EnumTypeConnection.PUT
				|| method == EnumTypeConnection.PATCH;

		final URL url;
		try {
			url = new URL(parametersInBody || parameters.isEmpty() ? address : address + "?" + parameters);
		} catch (MalformedURLException e) {
			throw new MessageErrorException("Endereço inválido: " + address);
		}

		final HttpURLConnection connection;
		try {
			URLConnection urlConnection = url.openConnection();
			if (!(urlConnection instanceof HttpURLConnection)) {
				throw new IOException("Not an HTTP address: " + url);
			}
			connection = (HttpURLConnection) urlConnection;
			connection.setRequestMethod(method.name());
		} catch (IOException e) {
			throw new CouldNotCreateHttpConnectionToServerException(e);
		}

		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			addHeaders(connection, context);
			addCookies(connection, url);

			if (parametersInBody) {
				byte[] body = parameters.getBytes(StandardCharsets.UTF_8);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", CONTENT_TYPE_FORM);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}

			mStatusCode = connection.getResponseCode();
			storeCookies(connection, url);
			notifySessionObserver(url);

			boolean success = mStatusCode >= 200 && mStatusCode < 300;
			InputStream stream = success ? connection.getInputStream() : connection.getErrorStream();
			byte[] response = readResponse(connection, stream);

			if (!success) {
				String body = new String(response, StandardCharsets.UTF_8);
				throw new ResponseWithErrorException("HTTP " + mStatusCode + " em " + url.getPath(), body,
						errorCode(mStatusCode));
			}
			return response;
		} catch (UnknownHostException e) {
			throw new DnsNotSolvedException(url.getHost(), e);
		} catch (SSLHandshakeException e) {
			throw new HandshakeException(url.getHost(), e);
		} catch (IOException e) {
			throw new NetworkOutOfRangeException("Falha de comunicação com " + url.getHost() + ": " + e.getMessage(), e);
		} finally {
			connection.disconnect();
		}
	}

	@Override
	public void setBBSessionObserver(BBObserver bbSessionObserver) {
		mBBSessionObserver = bbSessionObserver;
	}

	/**
	 * Status code of the last answer received (0 before any).
	 */
	@Override
	public int getStatusCode() {
		return mStatusCode;
	}

	/**
	 * Writes the failure to the app's error log (when one is set up), naming the address and the
	 * method that made the request.
	 */
	@Override
	public void requestFailed(String urlMethodName, StackTraceElement[] enclosingMethodName, Context context) {
		StringBuilder message = new StringBuilder("Falha na requisição ").append(urlMethodName);
		if (enclosingMethodName != null && enclosingMethodName.length > 0) {
			StackTraceElement caller = enclosingMethodName[0];
			message.append(" (").append(caller.getClassName()).append('.').append(caller.getMethodName())
					.append(':').append(caller.getLineNumber()).append(')');
		}
		Logger.error(TAG, message.toString());
		if (context != null) {
			ErrorLogController.saveError(context, TAG, message.toString());
		}
	}

	/**
	 * The address without query: the full path given to the request, or the current server's URL
	 * followed by the relative path.
	 */
	private String baseAddress(ServerRequest serverRequest) {
		String fullPath = serverRequest.mServerHostUri.getFullPath();
		if (fullPath != null) {
			return fullPath.split("\\?", 2)[0];
		}
		return serverRequest.serverUrl();
	}

	/**
	 * The query already in the path (full or relative) followed by the request's parameters,
	 * URL-encoded.
	 */
	private String parameters(ServerRequest serverRequest) {
		String path = serverRequest.mServerHostUri.getFullPath() != null
				? serverRequest.mServerHostUri.getFullPath() : serverRequest.mServerHostUri.getRelativePath();
		StringBuilder parameters = new StringBuilder();
		if (path != null && path.contains("?")) {
			parameters.append(path.split("\\?", 2)[1]);
		}
		StringBuilder mapParameters = new StringBuilder();
		serverRequest.getParametersMap().retrievesQueryStringParametersFromParametersMap(mapParameters);
		if (mapParameters.length() > 0) {
			if (parameters.length() > 0) {
				parameters.append(QueryStringReservedCaracters.PARAMETERS_DIVISOR);
			}
			parameters.append(mapParameters);
		}
		return parameters.toString();
	}

	private void addHeaders(HttpURLConnection connection, Context context) {
		connection.setRequestProperty(HttpParametersEnum.ACCEPT_ENCODING.toString(),
				HttpParametersEnum.ACCEPT_ENCODING_GZIP.toString());
		connection.setRequestProperty(HttpParametersEnum.ACCEPT_LANGUAGE.toString(),
				Locale.getDefault().toString().replace("_", "-"));
		if (context != null) {
			UserAgent userAgent = UserAgent.getUserAgent(context);
			connection.setRequestProperty(HttpParametersEnum.USER_AGENT.toString(), userAgent.toString());
			if (!StringUtil.isEmptyString(userAgent.getDeviceInfo())) {
				connection.setRequestProperty(HttpParametersEnum.DEVICE_INFO.toString(), userAgent.getDeviceInfo());
			}
			String ticket = CacheCNLTicketPreference.init(context).getTicket();
			if (!StringUtil.isEmptyString(ticket)) {
				connection.setRequestProperty(HttpParametersEnum.X_CNL_TICKET.toString(), ticket);
			}
		}
	}

	private void addCookies(HttpURLConnection connection, URL url) throws IOException {
		try {
			Map<String, List<String>> cookies = getCookieManager().get(url.toURI(), connection.getRequestProperties());
			for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
				for (String value : header.getValue()) {
					connection.addRequestProperty(header.getKey(), value);
				}
			}
		} catch (URISyntaxException e) {
			Logger.warningWithThrowable(TAG, "addCookies", e);
		}
	}

	private void storeCookies(HttpURLConnection connection, URL url) throws IOException {
		try {
			URI uri = url.toURI();
			getCookieManager().put(uri, connection.getHeaderFields());
		} catch (URISyntaxException e) {
			Logger.warningWithThrowable(TAG, "storeCookies", e);
		}
	}

	/**
	 * Any answer from the server is activity of the session: its observer hears of it.
	 */
	private void notifySessionObserver(URL url) {
		BBObserver observer = mBBSessionObserver;
		if (observer != null) {
			Bundle bundle = new Bundle();
			bundle.putString("url", url.toString());
			bundle.putInt("statusCode", mStatusCode);
			observer.update(null, bundle);
		}
	}

	private byte[] readResponse(HttpURLConnection connection, InputStream stream)
			throws IOException, CouldNotDecompressResponseException {
		if (stream == null) {
			return new byte[0];
		}
		if (HttpParametersEnum.ACCEPT_ENCODING_GZIP.toString().equalsIgnoreCase(connection.getContentEncoding())) {
			return GZipService.decompressBufferedResponse(stream);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = stream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			stream.close();
		}
	}

	private ErrorCode errorCode(int statusCode) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
			return ErrorCode.UNAUTHORIZED;
		}
		if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
			return ErrorCode.SERVER_NOT_FOUND;
		}
		if (statusCode >= 400 && statusCode < 500) {
			return ErrorCode.CLIENT_ERROR;
		}
		return ErrorCode.SERVICE_ERROR;
	}
}
