package br.com.bb.android.utils;

import android.util.Log;

import br.com.bb.android.Global;
import br.com.bb.android.R;

/**
 * Classe para controle de exibicao de logs no sistema. 
 * Nao exibe log quando esta em producao. 
 */
public final class Logger {
	/**
	 * Every method logs only while this flag is true. It is not final, and nothing here sets it to
	 * false.
	 */
	private static boolean DESENVOLVIMENTO = true; 
	private static Logger logger = null;

	/**
	 * Lazy creation with no synchronization. The instance has no state, so an extra instance would
	 * behave the same.
	 */
	public static Logger getInstancia() {
		if (logger == null)
			logger = new Logger();

		return logger;
	}
	
	private Logger() {
	}
	
	/**
	 * Exibe o log do erro ocorrido
	 * @param e
	 * 
	 */
	public void log(Exception e) {
		// Builds the message from the current session context, so it needs a session with a
		// current context.
		if (DESENVOLVIMENTO)
			Log.e("", Global.getSessao().getContextoAtual().getString(R.string.log), e);
	}
	
	/**
	 * Exibe o log de depuracao
	 * @param tag
	 * @param log
	 * 
	 */
	public void log(String  tag, String log) {
		if (DESENVOLVIMENTO)
			Log.d( tag, log);
	}
	
	/**
	 * Exibe o log do erro ocorrido
	 * @param log
	 * @param e
	 * 
	 */
	public void log(String log, Exception e) {
		// Empty tag; the text and stack trace carry the information.
		if (DESENVOLVIMENTO)
			Log.e("", log, e);
	}
	
	public void erro(String tag, String msg,Throwable e) {
		if (DESENVOLVIMENTO)
			Log.e( tag, msg, e);
	}
	
	/**
	 * Exibe o log do erro ocorrido
	 * @param tag
	 * @param msg
	 * 
	 */
	public void erro(String tag, String msg) {
		if (DESENVOLVIMENTO)
			Log.e( tag, msg);
	}
}
