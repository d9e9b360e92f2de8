/*
 * Holds global static state for error logging. initialize stores the factory and turns logging on,
 * after which saveError asks that factory for one logger per error and saves it. Before initialize
 * nothing is logged, and isFinished reports true.
 */
package br.com.bb.android.api.error;

import android.content.Context;

public class ErrorLogController {

	public static ErrorLoggerFactory mRequestServerFactory;

	public static boolean mEnable;

	public static ErrorLogger getErrorLogger(Context context, String fileName, String errorMessage) {
		return (mEnable) ? mRequestServerFactory.createLogger(context, fileName, errorMessage) : null;
	}

	public static void initialize(ErrorLoggerFactory requestServerFactory) {
		mEnable = true;
		ErrorLogController.mRequestServerFactory = requestServerFactory;
	}

	public static boolean isEnable() {
		return mEnable && mRequestServerFactory != null;
	}

	public static boolean isFinished() {
		if (mRequestServerFactory == null) {
			return true;
		}
		return mRequestServerFactory.isFinished();
	}

	@SuppressWarnings("javadoc")
	public static void saveError(Context context, String fileName, String errorMessage) {
		// Double quotes are stripped before anything else, so errorMessage must not be null even
		// when logging is off.
		errorMessage = errorMessage.replace("\"", "");
		if (isEnable()) {
			ErrorLogController.getErrorLogger(context, fileName, errorMessage).saveLog();
		}
	}
}
