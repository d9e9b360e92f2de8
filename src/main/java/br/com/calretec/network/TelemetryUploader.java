/*
 * Uploads byte arrays as one multipart/form-data POST on an AsyncTask and hands the resulting HTTP
 * status to an UploadCallback. MultipartUploadTask opens the connection and sets the identity
 * headers, writes one part per UploadFile through a PrintWriter and the raw OutputStream it wraps,
 * then closes the body and reads the status in finishUpload. When a TelemetryFacePresenter is
 * given, onPostExecute also reports body bytes, header size and elapsed time to it. Any exception
 * during the upload yields 142 instead of a status.
 */
package br.com.calretec.network;

import android.os.AsyncTask;

import br.com.calretec.heartbeat.telemetry.TelemetryFacePresenter;
import app.http2.ViewHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

public class TelemetryUploader {
	private TelemetryFacePresenter presenter;

	public TelemetryUploader(TelemetryFacePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Parameter order differs from the task constructor, which takes idn_k, idn_o, idn_u; the
	 * calls below map each value to its same-named field.
	 */
	public void upload(String host, String idn_u, List<UploadFile> files, String idn_o, String idn_k,
			UploadCallback callback) {
		if (presenter != null) {
			// execute runs doInBackground off the main thread and onPostExecute back on it; the
			// presenter variant is chosen only so timings can be recorded.
			new MultipartUploadTask(host, idn_k, idn_o, idn_u, files, presenter, callback).execute();
		} else {
			new MultipartUploadTask(host, idn_k, idn_o, idn_u, files, callback).execute();
		}
	}

	private static class MultipartUploadTask extends AsyncTask<Object, Object, Integer> {
		private final String url;
		private final String boundary;
		private final String idn_k;
		private final String idn_u;
		private final String idn_o;
		private final List<UploadFile> files;
		private final UploadCallback callback;
		private HttpURLConnection connection;
		private PrintWriter writer;
		private OutputStream outputStream;
		private TelemetryFacePresenter presenter;
		private long bodyBytes;
		private long headerBytes;
		private long startTime;

		MultipartUploadTask(String url, String idn_k, String idn_o, String idn_u, List<UploadFile> files,
				UploadCallback callback) {
			this.url = url;
			this.idn_k = idn_k;
			this.idn_o = idn_o;
			this.idn_u = idn_u;
			this.files = files;
			this.callback = callback;
			// A random UUID plus the current time makes a delimiter unlikely to occur inside file
			// content.
			this.boundary = "===" + UUID.randomUUID().toString() + System.currentTimeMillis() + "===";
		}

		MultipartUploadTask(String url, String idn_k, String idn_o, String idn_u, List<UploadFile> files,
				TelemetryFacePresenter presenter, UploadCallback callback) {
			this.url = url;
			this.idn_k = idn_k;
			this.idn_o = idn_o;
			this.idn_u = idn_u;
			this.files = files;
			this.presenter = presenter;
			this.callback = callback;
			this.boundary = "===" + UUID.randomUUID().toString() + System.currentTimeMillis() + "===";
		}

		@Override
		protected Integer doInBackground(Object[] params) {
			try {
				this.startTime = System.currentTimeMillis();
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setUseCaches(false);
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
				connection.setRequestProperty("x-idn-o", idn_o);
				connection.setRequestProperty("x-idn-u", idn_u);
				connection.setRequestProperty("x-ci-id", "1");
				connection.setRequestProperty("x-k-id", idn_k);
				// Header size is approximated by the length of the property map's string form, not
				// the bytes sent on the wire.
				this.headerBytes = connection.getRequestProperties().toString().length();
				URLConnection urlConnection = connection;
				ViewHelper.beforeCall(urlConnection);
				try {
					outputStream = urlConnection.getOutputStream();
					ViewHelper.afterConnect(urlConnection);
				} catch (IOException e) {
					ViewHelper.onError(urlConnection, e);
					throw e;
				}
				// writeFilePart and finishUpload rely on writer and outputStream being set here,
				// so they must only run after this point.
				writer = new PrintWriter(new OutputStreamWriter(outputStream), true);
				for (UploadFile file : files) {
					this.writeFilePart(file.fieldName, file.content, file.fileName);
				}
				return finishUpload();
			} catch (Exception e) {
				// 142 marks a failed upload
				return 142;
			}
		}

		@Override
		protected void onPostExecute(Integer id) {
			if (this.presenter != null) {
				long endTime = System.currentTimeMillis();
				long elapsedTime = endTime - this.startTime;
				// Elapsed time runs from the start of doInBackground to delivery on the main
				// thread, so it includes the wait for the response.
				this.presenter.recordTimings(this.bodyBytes, this.headerBytes, elapsedTime);
			}
			this.callback.onFinish(id);
		}

		private void writeFilePart(String filefield, byte[] bytes, String fileName) throws IOException {
			// Counts file content only; part headers and boundaries are not included in bodyBytes.
			this.bodyBytes += bytes.length;
			writer.append("\r\n").append("--" + boundary).append("\r\n");
			writer.append("Content-Disposition: form-data; name=\"" + filefield + "\"; filename=\"" + fileName + "\"")
					.append("\r\n");
			writer.append("Content-Type: application/octet-stream").append("\r\n");
			writer.append("\r\n");
			// The text writer must be flushed before the raw bytes go to the shared stream, or the
			// part headers would land after the content.
			writer.flush();
			outputStream.write(bytes);
			outputStream.flush();
		}

		private int finishUpload() throws IOException {
			writer.append("\r\n").flush();
			// The closing delimiter ends with two extra dashes; closing the writer also closes the
			// request body before the status is read.
			writer.append("--" + boundary + "--").append("\r\n");
			writer.close();
			ViewHelper.beforeCall(connection);
			final int statusCode;
			try {
				statusCode = connection.getResponseCode();
				ViewHelper.afterResponse(connection);
			} catch (IOException e) {
				ViewHelper.onError(connection, e);
				throw e;
			}
			connection.disconnect();
			return statusCode;
		}

	}

	/**
	 * One part: fieldName and fileName fill Content-Disposition, and content is sent raw as
	 * application/octet-stream.
	 */
	public static class UploadFile {
		public String fieldName;
		public byte[] content;
		public String fileName;
	}

	public interface UploadCallback {
		void onFinish(int statusCode);
	}
}
