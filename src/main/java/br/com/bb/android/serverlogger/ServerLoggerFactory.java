package br.com.bb.android.serverlogger;

import android.content.Context;

import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.errorlogger.ActiveInstanceTask;

/**
 * Fabrica para criar o ErrorLogger que usa o ServerInstanceLoggerCallback. <br>
 * Esta classe eh usada para registrar o codigo de instancia ativa do aplicativo
 * (ACTIVE INSTANCE)
 * 
 */
public class ServerLoggerFactory {

	/**
	 * Each call builds a new task tied to the given context, with a callback that stores the
	 * active instance.
	 */
	public ErrorLogger createLogger(Context context) {
		return new ActiveInstanceTask(context,
				new ServerInstanceLoggerCallback(context));
	}

}
