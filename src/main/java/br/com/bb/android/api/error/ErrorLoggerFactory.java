/*
 * Supplies ErrorLogController with one logger per error and answers its isFinished check.
 */
package br.com.bb.android.api.error;

import android.content.Context;

public interface ErrorLoggerFactory {

	public ErrorLogger createLogger(Context context, String fileName, String errorMessage);

	public boolean isFinished();

}
