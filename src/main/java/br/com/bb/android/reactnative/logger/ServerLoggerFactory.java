/*
 * Builds a logger that fetches the server instance and stores it through
 * ServerInstanceLoggerCallback.
 */
package br.com.bb.android.reactnative.logger;

import android.content.Context;

import br.com.bb.android.api.error.ErrorLogger;

public class ServerLoggerFactory {

    public ServerLoggerFactory() {

    }

    public ErrorLogger createLogger(Context context) {
        return new ActiveInstanceTask(context, new ServerInstanceLoggerCallback(context));
    }
}
