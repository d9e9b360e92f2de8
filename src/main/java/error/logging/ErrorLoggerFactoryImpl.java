/*
 * Creates a logger by pairing a new ErrorLogCallback with a ServerCheckTask that will deliver its
 * result. Only the most recent callback is remembered, so isFinished reports on the latest log
 * alone.
 */
package error.logging;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.api.error.ErrorLoggerFactory;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;

public class ErrorLoggerFactoryImpl implements ErrorLoggerFactory {

	private ActionCallback<ActiveInstance, Activity> callback;

	@Override
	public ErrorLogger createLogger(Context context, String origin, String message) {
		this.callback = new ErrorLogCallback( context, origin, message );
		ErrorLogger errorLogger = new ServerCheckTask( context, this.callback );
		return errorLogger;
	}

	@Override
	public boolean isFinished() {
		boolean finished = false;
		if ( this.callback != null ) {
			// The cast holds because createLogger only ever assigns an ErrorLogCallback.
			finished = ( ( ErrorLogCallback ) this.callback ).isDone();
		} else {
			// Before any logger is created nothing is pending, so this counts as finished.
			finished = true;
		}

		return finished;
	}
}
