package br.com.bb.android.serverlogger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.api.serverlogger.ServerLoggerDAO;

/**
 * Classe que recebe a classe com informacoes de erro para
 * posteriormente ser enviada ao servidor.
 * 
 */
public class ServerInstanceLoggerCallback implements
		ActionCallback<ActiveInstance, Activity> {

	/**
	 * Only one saved record is kept, so each success replaces the previous one.
	 */
	private final int MAX_ERROR_MESSAGES_SAVED = 1;

	private Context mContext;

	public ServerInstanceLoggerCallback(final Context context) {
		mContext = context;
	}

	/**
	 * Salva a instancia ativa na base, mantendo apenas o registro mais recente.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void actionDone(AsyncResult<ActiveInstance> result) {

		// Results with errors are dropped and nothing is written.
		if (mContext != null && !result.containsError()) {
			// Old rows are cleared before the insert, so the table keeps at most the newest
			// record.
			new ServerLoggerDAO(mContext)
					.clearOldErrorMessages(MAX_ERROR_MESSAGES_SAVED);
			new ServerLoggerDAO(mContext).insert(result
					.getResult());
		}

	}

	@Override
	public void updateContextActivity(Activity contextActivity) {
	}
}
