/*
 * Runs an ApiRequest over HttpURLConnection and returns a HeaderResponse. getResponse either
 * serves a cached body or opens a connection, sends the body (compressed if the request asks for
 * it), connects, reads the status, headers and body, and caches successful responses unless
 * Cache-Control forbids it. Each connection step is wrapped in ViewHelper begin and end metric
 * calls, with failures recorded through recordMetricError. Cancellation is checked between steps
 * and yields null. Failures become an error response, and the finally block calls onStart, which
 * disconnects.
 */
package com.alvotia.core;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.http2.ViewHelper;

public class HttpTask extends BaseRequest2 {
	private final static String TAG2 = Logger.tagFor(HttpTask.class.getSimpleName());

	/**
	 * Applied to both the connect timeout and the read timeout: 15 seconds each.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Kept as a field so onStart can disconnect it after the request.
	 */
	private HttpURLConnection connection;

	/**
	 * Optional action run just before each network request; it is not run when a cached response
	 * is served.
	 */
	private final ThrowingAction cache;

	public HttpTask(ApiRequest request, ServerErrorParser callback, ThrowingAction cache) {
		super(request, callback);
		this.cache = cache;
	}

	/**
	 * Looks up the policy token in the policy's XmlCache and wraps the stored bytes in a ByteChunk
	 * starting at offset 0; returns null when there is no entry.
	 */
	private HeaderResponse getCachedResponse() {
		final AuthorizationRequest policy = request.getPolicy();
		final XmlCache cache = policy.getConfig();
		if (cache.contains(policy.getToken())) {
			final byte[] cachedBody = cache.get(policy.getToken());
			if (SdkConfig4.isReleaseBuild()) {
				Log.d(TAG2, "Request at " + request.getTag() + " finished with cached value");
			}

			ByteChunk response = new ByteChunk(cachedBody, 0, true);
			return new HeaderResponse(response);
		}
		return null;
	}

	/**
	 * Unsuccessful statuses read the error stream, so the body of an error response is still
	 * captured.
	 */
	private ByteChunk parseResponse(HeaderResponse headers, HttpURLConnection connection) throws IOException {
		final InputStream in = headers.isSuccessful() ? ViewHelper.getInputStream(connection) : ViewHelper.getErrorStream(connection);
		return readBody(in);
	}

	/**
	 * A null stream gives an empty ByteChunk. Cancellation stops the loop early and keeps the
	 * bytes read so far, and the stream is closed either way.
	 */
	private ByteChunk readBody(InputStream in) throws IOException {
		final ByteChunk result = new ByteChunk();
		if (in != null) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				final byte[] buffer = new byte[4096];
				int len;
				// Reads in 4096-byte chunks until end of stream or cancellation.
				while (!isCanceled() && (-1 != (len = in.read(buffer)))) {
					baos.write(buffer, 0, len);
				}
				final byte[] data = baos.toByteArray();
				result.setData(data);
				result.setLength(data.length);
			} finally {
				in.close();
			}
		}
		return result;
	}

	/**
	 * The status must be read before the body, because parseResponse picks the input or error
	 * stream from isSuccessful.
	 */
	private HeaderResponse readHeaders(HttpURLConnection connection) throws IOException {
		final HeaderResponse response = new HeaderResponse((ByteChunk) null);

		ViewHelper.beginMetric(connection);
		final Map<String, List<String>> headerFields = connection.getHeaderFields();
		ViewHelper.endMetric(connection);
		response.setHeaders(headerFields);

		ViewHelper.beginMetric(connection);
		final String contentType = connection.getContentType();
		ViewHelper.endMetric(connection);

		if (contentType != null) {
			// Drops parameters from the content type, e.g. "application/json; charset=utf-8"
			// becomes "application/json".
			response.setContentType(contentType.split(";")[0].trim());
		}
		try {
			ViewHelper.beginMetric(connection);
			try {
				response.setStatusCode(connection.getResponseCode());
				ViewHelper.endMetric(connection);
			} catch (IOException e) {
				ViewHelper.recordMetricError(connection, e);
				throw e;
			}

			ViewHelper.beginMetric(connection);
			try {
				response.setStatusMessage(connection.getResponseMessage());
				ViewHelper.endMetric(connection);
			} catch (IOException e) {
				ViewHelper.recordMetricError(connection, e);
				throw e;
			}

		} catch (IOException e) {
			// An IOException carrying this message is turned into a 401 Unauthorized response; any
			// other IOException is rethrown.
			if (e.getMessage() != null && e.getMessage().contains("No authentication challenges")) {
				response.setStatusCode(HttpURLConnection.HTTP_UNAUTHORIZED);
				response.setStatusMessage("Unauthorized");
			} else {
				throw e;
			}
		}
		// The body is read last, after the status code has been set.
		response.setRawResponse(parseResponse(response, connection));
		return response;
	}

	/**
	 * Stores the raw body under the policy token unless Cache-Control says otherwise.
	 */
	private void cacheResponse(HttpURLConnection connection, byte[] rawResponse) throws IOException {
		ViewHelper.beginMetric(connection);
		final String cacheControl = connection.getHeaderField("Cache-Control");
		ViewHelper.endMetric(connection);

		// The check ignores case, so "No-Store" also prevents caching.
		if (cacheControl != null) {
			final String lower = cacheControl.toLowerCase(Locale.US);
			if (lower.contains("no-cache") || lower.contains("no-store")) {
				return;
			}
		}

		if (SdkConfig4.isReleaseBuild()) {
			Log.d(TAG2, "Caching response for url " + request.getTag());
		}

		request.getPolicy().getConfig().put(request.getPolicy().getToken(), rawResponse);
	}

	/**
	 * Called from getResponse's finally block, so the connection is released after every attempt.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public HttpResponse getResponse() {
		HeaderResponse response;
		try {
			if (isCanceled()) {
				return null;
			}

			// The cache is consulted only when the request uses the default policy.
			final HeaderResponse cachedResponse = request.isDefaultPolicy() ? getCachedResponse() : null;
			if (cachedResponse != null) {
				response = cachedResponse;
			} else {
				String url = request.getTag();
				// Runs only on the network path, after the cache lookup has missed.
				if (cache != null) {
					cache.run();
				}

				final String method = request.getAppKey();
				final OutputStream out;
				connection = (HttpURLConnection)new URL(url).openConnection();
				connection.setReadTimeout(TIMEOUT_MS);
				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setInstanceFollowRedirects(true);
				connection.setRequestMethod(method);
				for(Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				// The body is compressed for "deflate" or "gzip" Content-Encoding values; any
				// other value is sent uncompressed.
				byte[] buf = request.getBody();
				if (buf != null) {
					if (request.getHeaders().containsKey("Content-Encoding")) {
						String contentEncoding = request.getHeaders().get("Content-Encoding");
						if (contentEncoding.equals("deflate")) {
							buf = HttpUtils.deflate(buf);
						} else if (contentEncoding.equals("gzip")) {
							buf = HttpUtils.gzip(buf);
						}
					}
					// Output must be enabled before getOutputStream, and the body is written
					// before connect is called.
					connection.setDoOutput(true);
					ViewHelper.beginMetric(connection);
					try {
						out = connection.getOutputStream();
						ViewHelper.endMetricStep(connection);
					} catch (IOException e) {
						ViewHelper.recordMetricError(connection, e);
						throw e;
					}
					out.write(buf);
				}


				if (SdkConfig4.isReleaseBuild()) {
					logRequest();
				}

				// Timing starts after the body has been written, so the logged time covers
				// connecting and reading the response.
				final ElapsedTimer timer = new ElapsedTimer();
				if (isCanceled()) {
					return null;
				}

				ViewHelper.beginMetric(connection);
				try {
					connection.connect();
					ViewHelper.endMetricStep(connection);
				} catch (IOException e) {
					ViewHelper.recordMetricError(connection, e);
					throw e;
				}

				if (isCanceled()) {
					return null;
				}

				response = readHeaders(connection);
				if (isCanceled()) {
					return null;
				}

				// Failed responses get an error from handleResponse; successful ones are cached
				// only when the request is enabled.
				if (!response.isSuccessful()) {
					response.setError(handleResponse(url, response));
				} else if (request.isEnabled()) {
					cacheResponse(connection, response.getBody());
				}

				if (SdkConfig4.isReleaseBuild()) {
					Log.d(TAG2, "Request at " + request.getTag() + " finished in " + timer.elapsedMillis() + " milliseconds.");
					response.logResponse();
				}
			}
		} catch (Throwable e) {
			// Any Throwable becomes a HeaderResponse carrying the error, so the caller receives a
			// response rather than an exception.
			final AlvotiaException util = handleError(request.getTag(), e);
			response = new HeaderResponse(util);
			if (SdkConfig4.isReleaseBuild()) {
				Logger.logDebugPersisted(request.getContext(), TAG2, "Request failed: " + util.describe());
			}
		} finally {
			onStart();
		}
		// Early returns inside the try skip these lines, so the state is set to FINISHED only on
		// paths that get here. A request canceled at this point still returns null.
		if (isCanceled()) {
			state = TaskState.FINISHED;
			return null;
		}
		state = TaskState.FINISHED;
		return response;
	}
}
