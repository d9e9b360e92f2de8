/*
 * Creates error loggers that first look up the server instance and then store the error through a
 * LatestErrorCallback.
 */
package br.com.bb.android.reactnative.logger;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.api.error.ErrorLoggerFactory;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;

public class ResponsiveErrorLoggerFactory implements ErrorLoggerFactory {
    private ActionCallback<ActiveInstance, Activity> mLastCallback;

    @Override
    public ErrorLogger createLogger(Context context, String errorOrigin, String errorMessage) {
        ActionCallback<ActiveInstance, Activity> callback = new LatestErrorCallback(context, errorOrigin, errorMessage);
        // Only the newest callback is tracked, so isFinished ignores loggers created earlier.
        this.mLastCallback = callback;
        return new ActiveInstanceTask(context, callback);
    }

    @Override
    public boolean isFinished() {
        // True before any logger exists; the cast holds because createLogger stores only
        // LatestErrorCallback instances.
        return mLastCallback == null || ((LatestErrorCallback)mLastCallback).isFinished();
    }
}
