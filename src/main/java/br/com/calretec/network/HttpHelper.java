/*
 * Sends single HTTP or HTTPS requests over HttpURLConnection and returns the outcome either as a
 * FetchResult or through an HttpResponseListener. Both request and requestAsync open a connection
 * with ten-second timeouts, copy the header map, connect for GET or write the body for POST, then
 * read the status and body. Each network step is bracketed by ViewHelper hooks, which also receive
 * any IOException before it is rethrown. Failures never escape: they turn into status 500, and the
 * connection is disconnected in every path. requestAsync blocks the calling thread and calls the
 * listener before it returns.
 */
package br.com.calretec.network;

import app.http2.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class HttpHelper {

	private FetchResult request(final String method, final String requestUrl, final HashMap<String, String> properties,
			final String params) {

		HttpURLConnection connection = null;
		FetchResult result = null;

		try {
			// The scheme picks the HTTPS or plain opener; a malformed URL throws here and ends as
			// status 500.
			connection = (new URL(requestUrl).getProtocol().equals("https"))
					? this.openHttpsConnection(method, requestUrl)
					: this.openHttpConnection(method, requestUrl);

			if (properties != null) {
				// Every entry of the header map becomes a request property; a null map leaves only
				// the default headers.
				ArrayList<String> keys = new ArrayList<String>(properties.keySet());
				for (String key : keys) {
					connection.setRequestProperty(key, properties.get(key));
				}
			}

			// GET connects explicitly, while POST is connected implicitly by getOutputStream
			// below.
			if (method.equals("GET")) {
				ViewHelper.beforeCall(connection);
				try {
					connection.connect();
					ViewHelper.afterConnect(connection);
				} catch (IOException e) {
					ViewHelper.onError(connection, e);
					throw e;
				}
			}

			if (method.equals("POST")) {
				// Output must be enabled before getOutputStream is called, or that call fails.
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
				// writeBytes keeps only the low eight bits of each char, so params must be ASCII
				// or already encoded; null sends an empty body.
				wr.writeBytes((params != null) ? params : "");
				wr.flush();
				wr.close();
			}

			result = new FetchResult();
			ViewHelper.beforeCall(connection);
			int responseCode;
			try {
				// Reading the status sends the request if it has not gone yet and waits up to the
				// read timeout for the reply.
				responseCode = connection.getResponseCode();
				ViewHelper.afterResponse(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			result.setStatusCode(responseCode);
			// The body is read fully into memory; if reading fails, readStream yields an empty
			// array while the status is kept.
			result.setBody(this.readStream(ViewHelper.getInputStream(connection)));
			ViewHelper.beforeCall(connection);
			// The ETag header, or null when absent, is stored as the result's text.
			String etag = connection.getHeaderField("ETag");
			ViewHelper.afterResponse(connection);
			result.setText(etag);
		} catch (IOException | NullPointerException e) {
			// Any IOException or NullPointerException discards partial results and returns status
			// 500 with an empty body and no text.
			result = new FetchResult();
			result.setStatusCode(500);
			result.setBody(new byte[0]);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	public FetchResult postResult(final String requestURL, final HashMap<String, String> properties,
			final String params) {
		return this.request("POST", requestURL, properties, params);
	}

	/**
	 * Ten-second connect and read timeouts; the cast holds because callers only use this opener
	 * for https URLs.
	 */
	private HttpsURLConnection openHttpsConnection(String method, String requestUrl) throws IOException {
		HttpsURLConnection https = (HttpsURLConnection) new URL(requestUrl).openConnection();
		https.setReadTimeout(10000);
		https.setConnectTimeout(10000);
		https.setRequestMethod(method);
		return https;
	}

	private HttpURLConnection openHttpConnection(String method, String requestUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
		connection.setReadTimeout(10000);
		connection.setConnectTimeout(10000);
		connection.setRequestMethod(method);
		return connection;
	}

	public FetchResult get(final String requestURL, final HashMap<String, String> properties, final String params) {
		return this.request("GET", requestURL, properties, params);
	}

	public void postAsync(final String requestURL, final HashMap<String, String> properties, final String params,
			final HttpResponseListener listener) {
		this.requestAsync("POST", requestURL, properties, params, listener);
	}

	private void requestAsync(final String method, final String requestUrl, final HashMap<String, String> properties,
			final String params, final HttpResponseListener listener) {

		HttpURLConnection connection = null;

		try {
			connection = (new URL(requestUrl).getProtocol().equals("https"))
					? this.openHttpsConnection(method, requestUrl)
					: this.openHttpConnection(method, requestUrl);

			if (properties != null) {
				ArrayList<String> keys = new ArrayList<String>(properties.keySet());
				for (String key : keys) {
					connection.setRequestProperty(key, properties.get(key));
				}
			}

			if (method.equals("GET")) {
				ViewHelper.beforeCall(connection);
				try {
					connection.connect();
					ViewHelper.afterConnect(connection);
				} catch (IOException e) {
					ViewHelper.onError(connection, e);
					throw e;
				}
			}

			if (method.equals("POST")) {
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
				wr.writeBytes((params != null) ? params : "");
				wr.flush();
				wr.close();
			}

			ViewHelper.beforeCall(connection);
			int code;
			try {
				code = connection.getResponseCode();
				ViewHelper.afterResponse(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			// Only codes from 200 to 299 reach onSuccess with the body, e.g. 204 succeeds while
			// 304 or 404 go to onFailure with that code.
			if (code >= 200) {
				ViewHelper.beforeCall(connection);
				int upperCheckCode;
				try {
					upperCheckCode = connection.getResponseCode();
					ViewHelper.afterResponse(connection);
				} catch (IOException e) {
					ViewHelper.onError(connection, e);
					throw e;
				}
				if (upperCheckCode < 300) {
					ViewHelper.beforeCall(connection);
					int successCode;
					try {
						successCode = connection.getResponseCode();
						ViewHelper.afterResponse(connection);
					} catch (IOException e) {
						ViewHelper.onError(connection, e);
						throw e;
					}
					listener.onSuccess(successCode, this.readStream(ViewHelper.getInputStream(connection)));
					return;
				}
			}
			ViewHelper.beforeCall(connection);
			int failureCode;
			try {
				failureCode = connection.getResponseCode();
				ViewHelper.afterResponse(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			listener.onFailure(failureCode);
		} catch (IOException | NullPointerException e) {
			// Transport errors report 500; a NullPointerException thrown inside the listener also
			// lands here, so onFailure(500) can follow an onSuccess call.
			listener.onFailure(500);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void getAsync(final String requestURL, final HashMap<String, String> properties, final String params,
			final HttpResponseListener listener) {
		this.requestAsync("GET", requestURL, properties, params, listener);
	}

	/**
	 * Copies the stream one byte at a time until -1; an IOException mid-read discards what was
	 * read and returns an empty array, while a null stream throws to the caller's catch.
	 */
	private byte[] readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i;
		try {
			i = is.read();
			while (i != -1) {
				bo.write(i);
				i = is.read();
			}
			return bo.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	/**
	 * Receives the outcome of postAsync or getAsync: onSuccess for 2xx with the full body,
	 * onFailure with the status or 500.
	 */
	public interface HttpResponseListener {
		void onSuccess(int responseCode, byte[] body);

		void onFailure(int responseCode);
	}
}
