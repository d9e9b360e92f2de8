package br.com.bb.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.session.SessionClientAccount;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UserPreferences {
	private static final String TAG = UserPreferences.class.getName();
	private static final UserPreferences SINGLETON = new UserPreferences();
	
	


	private final ReentrantReadWriteLock mReentrantReadWriteLock;

	private UserPreferences() {
		mReentrantReadWriteLock = new ReentrantReadWriteLock();
	}

	public static UserPreferences getInstance() {
		return SINGLETON;
	}

	/**
	 * Verifica se o login do usuario e a primeira vez que ele faz login no
	 * aplicativo.
	 * 
	 * @param context
	 *            context
	 * @return boolean valor booleano. True: Se for a primeira acesso do usuario
	 *         False: Caso contrario
	 */
	public boolean checkFirstAccess(Context context) {
		final String methodName = ".isFirstAccess";
		boolean result = true;
		// The write lock is used although this method only reads. That serializes it against
		// checkFirstTimeAccessed.
		this.mReentrantReadWriteLock.writeLock().lock();
		try {
			// Without a logged account the key falls back to "", and the file named by that key is
			// read instead.
			final String preferenceKey = buildFirstAccessPreferenceKey(ApplicationSession.getInstance().getLoggedClientAccount());
			final SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
			// Only the presence of the key matters. Its stored value ("false") is never read.
			result = !preference.contains(preferenceKey);
		} catch (final Exception e) {
			// Any failure is logged and the method reports a first access, because result starts
			// as true.
			BBLog.d(TAG, methodName, e);
		} finally {
			this.mReentrantReadWriteLock.writeLock().unlock();
		}
		return result;
	}
	
	/**
	 * Salva as preferencias do usuario desmarcando o primeiro acesso a equipamento.
	 * @param context Contexto
	 */
	public void checkFirstTimeAccessed(Context context) {
		this.mReentrantReadWriteLock.writeLock().lock();
		try {
			// With no valid session nothing is written, so the next check still reports a first
			// access.
			if (ApplicationSession.isValid()) {
				final String preferenceKey = buildFirstAccessPreferenceKey(ApplicationSession.getInstance().getLoggedClientAccount());
				final SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
				final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				// The key is also the name of the preferences file, so each account gets its own
				// file.
				sharedPreferencesEditor.putString(preferenceKey, "false");
				// commit is synchronous, so the flag is on disk before the lock is released.
				sharedPreferencesEditor.commit();
			}
		} finally {
			this.mReentrantReadWriteLock.writeLock().unlock();
		}
	}

	/**
	 * monta uma chave de preferencia baseada na conta, para ser utilizada dentro
	 * de outro metodo, no momento de buscar ou inserir uma preferencia -
	 * preferencia = shared preference - métodos são checkFirstAccess e checkFirstTimeAccessed
	 */
	private String buildFirstAccessPreferenceKey(SessionClientAccount sessionClientAccount) {
		// Any exception, such as a null account, leaves this as "", and "" is then used as both
		// the file name and the key.
		String result = "";
		try {
			// Branch, account, holder and id are joined without separators, so different pairs
			// could produce the same key.
			result = AppUtil.PREFIXO_PREFENCIAS + "FIRST_ACCESS_PREFERENCE_KEY_@_" + 
					sessionClientAccount.getClientBranch() + sessionClientAccount.getAccountNumber() +
					sessionClientAccount.getStringHolder() + sessionClientAccount.getStringId() + AppUtil.SUFIXO_PREFENCIAS;
		} catch (final Exception e) {
			BBLog.d(TAG, ".buildFirstAccessPreferenceKey", e);
		}
		return result;
	}
}
