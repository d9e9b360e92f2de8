package br.com.bb.android.api.log;

import logging.Logger;

/**
 * Short-named log calls of the api; each goes through {@link Logger}, which holds the one switch
 * that turns logging on or off for the whole app.
 */
public final class BBLog {

	private BBLog() {
	}

	public static void d(String tag, String message) {
		Logger.debugChunked(tag, message);
	}

	public static void d(String tag, String message, Throwable throwable) {
		Logger.debugWithThrowable(tag, message, throwable);
	}

	public static void e(String tag, String message) {
		Logger.error(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		Logger.errorWithThrowable(tag, message, throwable);
	}

	public static void i(String tag, String message) {
		Logger.info(tag, message);
	}

	public static void i(String tag, String message, Throwable throwable) {
		Logger.infoWithThrowable(tag, message, throwable);
	}

	public static void w(String tag, String message) {
		Logger.warning(tag, message);
	}

	public static void w(String tag, String message, Throwable throwable) {
		Logger.warningWithThrowable(tag, message, throwable);
	}

	public static void w(String tag, Throwable throwable) {
		Logger.warningThrowable(tag, throwable);
	}
}
