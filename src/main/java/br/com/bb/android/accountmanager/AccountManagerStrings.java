package br.com.bb.android.accountmanager;

/**
 * String resource ids of the account database log messages.
 */
public final class AccountManagerStrings {

	public static final int errorCreatingDatabase = R.string.accm_error_creating_database;
	public static final int errorLogSource = R.string.accm_error_log_source;
	public static final int errorUpgradingDatabase = R.string.accm_error_upgrading_database;

	private AccountManagerStrings() {
	}
}
