/*
 * Stores a record of an error once a server check finishes. When the check's result arrives, it
 * prunes the stored error history and builds a LatestError from the captured origin and message.
 * The record adds the server date, time, version, id and locale from the result, or empty strings
 * when the result carries an error. It also adds the app version, the configured server domain and
 * context, and a formatted timestamp, then inserts the record. The finished flag is set only after
 * the insert, so isDone stays false if the context is null or any step throws.
 */
package error.logging;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.latesterror.persistence.LatestErrorDAO;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.api.utils.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogCallback implements ActionCallback<ActiveInstance, Activity> {
	
	private Context context;
	/**
	 * Passed to clearOldErrorMessages before each insert; how many records that keeps is decided
	 * by the DAO.
	 */
	private final int maxStoredErrors = 5;
	private String origin;
	private String message;
	private boolean finished = false;

	public boolean isDone() {
		return this.finished;
	}

	public ErrorLogCallback(Context context, String origin, String message) {
		this.context = context;
		this.origin = origin;
		this.message = message;
	}

	@Override
	public void updateContextActivity(Activity activity) {

	}

	@Override
	public void actionDone(AsyncResult<ActiveInstance> asyncResult) {

		// Without a context nothing is stored and finished stays false, so isDone never turns true
		// for this instance.
		if ( context == null ) {
			return;
		}

		LatestErrorDAO latestErrorDAO = new LatestErrorDAO( context );
		latestErrorDAO.clearOldErrorMessages( maxStoredErrors );

		LatestError latestError = new LatestError();

		String locale;
		// On error the server fields become empty strings, so the record still keeps the app
		// version, server configuration, time, message and origin.
		if (  asyncResult.containsError() ) {
			locale = "";
			latestError.setData( "" );
			latestError.setHora( "" );
			latestError.setVersaoServer( "" );
			latestError.setServerId( "" );
		} else {
			latestError.setData( asyncResult.getResult().getDate() );
			latestError.setHora( asyncResult.getResult().getTime() );
			latestError.setVersaoServer( asyncResult.getResult().getVersion() );
			latestError.setServerId( asyncResult.getResult().getServerId() );
			locale = asyncResult.getResult().getLocale();
		}

		latestError.setLocale( locale );
		latestError.setVersaoApp( AndroidUtil.getAppVersionName ( context ) );
		latestError.setServer( ServerConfig.getInstance().retrieveServerConfiguration().getDomain() );
		latestError.setContext( ServerConfig.getInstance().retrieveServerConfiguration().getContext() );

		Date data = new Date();

		// Uses the default locale and time zone: hour, minute and second, then day, month and
		// four-digit year.
		latestError.setErrorTime( new SimpleDateFormat("HH:mm:ss - dd/MM/yyyy").format( data ) );
		latestError.setMensagem( message );
		latestError.setOrigin( origin );

		new LatestErrorDAO( context ).insert( latestError );

		// Set last, so isDone reports true only after the record has been inserted.
		this.finished = true;

	}
}
