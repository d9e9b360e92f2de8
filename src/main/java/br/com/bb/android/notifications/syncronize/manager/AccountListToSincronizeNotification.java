package br.com.bb.android.notifications.syncronize.manager;

import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.api.log.BBLog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa a lista de contas a sincronizar.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountListToSincronizeNotification {

	/**
	 * Kept so every call to getAccounts and updateLastNotificationUpdate reopens the shared
	 * repository for this context.
	 */
	private Context mContext;

	public AccountListToSincronizeNotification(Context context) {
		this.mContext = context;
	}

	/**
	 * Retorna a lista de contas que o usuario possui.
	 * 
	 * @return a lista de contas, ou null se nao for possivel listar
	 */
	@JsonProperty("contas")
	public List<AccountToSincronizeNotification> getAccounts() {
		// Runs on every serialization, so each JSON build reads the accounts table again.
		SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository
				.getSharedInstance(mContext);
		List<AccountToSincronizeNotification> accounts;
		try {
			List<ClientAccount> dbAccounts = sqliteClientAccountRepository
					.listAllLogonAccounts();
			accounts = new ArrayList<AccountToSincronizeNotification>();
			for (ClientAccount clientAccount : dbAccounts) {
				accounts.add(new AccountToSincronizeNotification(clientAccount));
			}
		} catch (Exception e) {
			// Any failure while listing becomes null rather than an empty list, so callers must
			// check for null before iterating.
			accounts = null;
		}
		return accounts;
	}

	/**
	 * Atualiza a data da ultima sincronizacao de notificao para todas as contas.
	 * 
	 * @param lastNotificationUpdate
	 */
	public void updateLastNotificationUpdate(String lastNotificationUpdate) {
		SqliteClientAccountRepository sqliteClientAccountRepository = SqliteClientAccountRepository
				.getSharedInstance(mContext);
		try {
			sqliteClientAccountRepository
					.updateLastNotificationUpdateForAllAccounts(lastNotificationUpdate);
		} catch (Exception e) {
			// The failure is only logged, so the caller cannot tell whether the timestamp was
			// saved.
			BBLog.e("AccountListToSincronizeNotification",
					"Problemas ao salvar a de atualização das notificações");
		}

	}

}
