/*
 * Keeps one process-wide login session in a static field. Each createASession overload replaces
 * that session with a fresh ClosableApplicationSession unless the held session already has an
 * equal account of the same kind, then returns the held session. getInstance returns it or throws
 * when none exists, and close or killSession clear it. Once the session is cleared or replaced,
 * the old instance throws when its PF account getter is called.
 */
package br.com.bb.android.api.session;

import java.io.Serializable;

public class ApplicationSession implements Serializable {

	private static final long serialVersionUID = 1L;
	protected SessionClientAccount mLoggedClientAccount;
	protected SessionClientAccountPJ mLoggedClientAccountPJ;
	/**
	 * Static and shared by every instance, so calling close on any instance, current or stale,
	 * ends the current session.
	 */
	private static ApplicationSession sLoginSession;
	
	private ApplicationSession() {

	}
	
	public static ApplicationSession createASession(SessionClientAccount loggedClientAccount){
		
		if(loggedClientAccount == null){
			throw new IllegalArgumentException("loggedClientAccount can not be null");
		}
		
		// A session created by the PJ overload holds no PF account, so this comparison fails and
		// the session is replaced by one holding only the PF account.
		if(sLoginSession == null || !loggedClientAccount.equals(sLoginSession.getLoggedClientAccount())) {
			sLoginSession = new ClosableApplicationSession();
			sLoginSession.mLoggedClientAccount = loggedClientAccount;
		}
		
		return sLoginSession;
	}
	
	public static ApplicationSession createASession(SessionClientAccountPJ loggedClientAccountPJ){
		
		if(loggedClientAccountPJ == null){
			throw new IllegalArgumentException("loggedClientAccount can not be null");
		}
		
		// Mirrors the PF case: a PF-only session has a null PJ account, so it is replaced by one
		// holding only the PJ account.
		if(sLoginSession == null || !loggedClientAccountPJ.equals(sLoginSession.getLoggedClientAccountPJ())) {
			sLoginSession = new ClosableApplicationSession();
			sLoginSession.mLoggedClientAccountPJ = loggedClientAccountPJ;
		}
		
		return sLoginSession;
	}
	
	public static ApplicationSession getInstance() {
		if (sLoginSession == null) {
			throw new IllegalStateException("An ApplicationSession must exist. None was created. "
					+ "Was login really made?");
		}
		
		return sLoginSession;
	}
	
	public void close(){
		sLoginSession = null;
	}
		
	public static Boolean isValid(){
		return sLoginSession != null;
	}	
	
	public static void killSession() {
		sLoginSession = null;
	}
	
	public SessionClientAccount getLoggedClientAccount() {
		return mLoggedClientAccount;
	}
	
	public SessionClientAccountPJ getLoggedClientAccountPJ() {
		return mLoggedClientAccountPJ;
	}
	
	/**
	 * Guards the PF account getter: after close, killSession or a later login, reading the account
	 * through this instance throws.
	 */
	private static class ClosableApplicationSession extends ApplicationSession {

		private static final long serialVersionUID = -3959590142886108924L;
		
		private ClosableApplicationSession(){
			
		}
		
		@Override
		public SessionClientAccount getLoggedClientAccount() {
			
			// This is an identity check, so a later session for an equal account still makes this
			// instance stale.
			if (sLoginSession != this){
				throw new IllegalStateException("This ApplicationSession is not at a legal state anymore. " +
						"Log in with new user to have a new one.");
			}
			
			return super.getLoggedClientAccount();
		}
	}
}
