package br.com.bb.android.api.io.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;

/**
 * Closes streams in finally blocks without letting a failure to close hide the real result.
 */
public final class IOStreamUtilities {

	private static final String TAG = IOStreamUtilities.class.getSimpleName();

	private IOStreamUtilities() {
	}

	public static void closeInputStream(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				Logger.warningWithThrowable(TAG, "closeInputStream", e);
			}
		}
	}

	public static void closeOutputStream(OutputStream outputStream) {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				Logger.warningWithThrowable(TAG, "closeOutputStream", e);
			}
		}
	}
}
