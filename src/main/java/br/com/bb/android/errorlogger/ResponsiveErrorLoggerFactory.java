/*
 * Creates error loggers that pair an ActiveInstanceTask with a LatestErrorCallback, remembering
 * only the newest callback so that isFinished tracks the last logger created.
 */
package br.com.bb.android.errorlogger;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.api.error.ErrorLoggerFactory;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;

public class ResponsiveErrorLoggerFactory implements ErrorLoggerFactory {

    private ActionCallback<ActiveInstance, Activity> mLastCallback;

    @Override
    public ErrorLogger createLogger(Context context, String errorOrigin, String message) {
        mLastCallback = new LatestErrorCallback(context, errorOrigin, message);
        return new ActiveInstanceTask(context, mLastCallback);
    }

    @Override
    public boolean isFinished() {
        // True when no logger has been created yet; otherwise the newest callback's flag, so
        // earlier loggers still running are not considered. The cast holds because createLogger
        // only assigns LatestErrorCallback.
        return mLastCallback != null ? ((LatestErrorCallback) mLastCallback).isFinished() : true;
    }
}
