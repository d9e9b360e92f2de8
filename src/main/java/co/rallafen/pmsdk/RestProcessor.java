package co.rallafen.pmsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * REST calls to the marketing server, made on a background thread; the callback gets either the
 * error or the response text.
 */
class RestProcessor {

	private static final int TIMEOUT_MILLIS = 15000;

	static void getAsync(final URL url, final OnRestResponse callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = get(url);
				} catch (Exception e) {
					callback.run(e, null);
					return;
				}
				callback.run(null, body);
			}
		}).start();
	}

	private static String get(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				return out.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
