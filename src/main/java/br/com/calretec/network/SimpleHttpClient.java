/*
 * Implements HttpClient with blocking HttpURLConnection calls that have ten-second timeouts: post
 * sends a form-encoded body and returns the status code, and get requests host plus path and
 * reports through a RequestCallback. ViewHelper hooks bracket each network step and see any
 * IOException before it is rethrown. Both methods disconnect in a finally block; IOExceptions
 * become status 0 in post and onFailure in get.
 */
package br.com.calretec.network;

import br.com.calretec.util.HttpStatusChecker;
import app.http2.ViewHelper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SimpleHttpClient implements HttpClient {
	private HttpStatusChecker statusChecker = new HttpStatusChecker();

	@Override
	public int post(String host, String params) {
		int code = 0;
		HttpURLConnection connection = null;

		try {
			// The scheme of host decides between the HTTPS and plain connection factories.
			connection = (new URL(host).getProtocol().equals("https")) ? createHttpsConnection("POST", host)
					: this.createConnection("POST", host);

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);

			ViewHelper.beforeCall(connection);
			OutputStream outputStream;
			try {
				outputStream = connection.getOutputStream();
				ViewHelper.afterConnect(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			DataOutputStream wr = new DataOutputStream(outputStream);
			// writeBytes sends only the low byte of each char, so params must already be
			// URL-encoded ASCII.
			wr.writeBytes(params);
			wr.flush();
			wr.close();
			ViewHelper.beforeCall(connection);
			int responseCode;
			try {
				responseCode = connection.getResponseCode();
				ViewHelper.afterResponse(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			code = responseCode;
		} catch (IOException e) {
			// a failed request reports status 0
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return code;
	}

	private HttpsURLConnection createHttpsConnection(String method, String host) throws IOException {
		HttpsURLConnection https = (HttpsURLConnection) new URL(host).openConnection();
		https.setReadTimeout(10000);
		https.setConnectTimeout(10000);
		https.setRequestMethod(method);
		return https;
	}

	private HttpURLConnection createConnection(String method, String host) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(host).openConnection();
		http.setReadTimeout(10000);
		http.setConnectTimeout(10000);
		http.setRequestMethod(method);
		return http;
	}

	@Override
	public void get(String host, String path, boolean ping, HttpClient.RequestCallback callback) {
		HttpURLConnection connection = null;
		try {
			// A ping installs a process-wide default CookieManager that accepts every cookie,
			// affecting all later URL connections in the JVM, not just this one.
			if (ping) {
				CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
				CookieHandler.setDefault(cookieManager);
			}
			// Only host decides the scheme, and the requested URL is host and path joined with no
			// separator added, so path must begin with one if needed.
			connection = (new URL(host).getProtocol().equals("https")) ? createHttpsConnection("GET", host + path)
					: this.createConnection("GET", host + path);
			ViewHelper.beforeCall(connection);
			try {
				connection.connect();
				ViewHelper.afterConnect(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			HttpStatusChecker checker = statusChecker;
			ViewHelper.beforeCall(connection);
			int responseCode;
			try {
				responseCode = connection.getResponseCode();
				ViewHelper.afterResponse(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			// HttpStatusChecker decides which status codes count as success; any other code, or an
			// IOException, calls onFailure.
			if (checker.isSuccessOrNotFound(responseCode)) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		} catch (IOException e) {
			callback.onFailure();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
