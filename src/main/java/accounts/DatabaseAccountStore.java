package accounts;

import android.content.Context;
import android.content.SharedPreferences;

import session2.ClientAccount;

/**
 * A conta inscrita nas notificações do chat: agência, conta, titularidade, MCI e nome, guardados
 * no aparelho. Guarda uma conta por vez ({@link #clear()} antes de {@link #store}).
 */
public class DatabaseAccountStore {

    private static final String PREFERENCES = "chat_notification_account";

    private final SharedPreferences preferences;
    private final ClientAccount account;

    public DatabaseAccountStore(Context context, ClientAccount account) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.account = account;
    }

    public ClientAccount getAccount() {
        return account;
    }

    /** Forgets the stored account. */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /** Stores the account's identity. */
    public void store(Context context, ClientAccount account) {
        preferences.edit()
                .putString("agencia", account.getClientBranch())
                .putString("conta", account.getAccountNumber())
                .putString("titularidade", account.getStringHolder())
                .putString("mci", account.getClientMCI())
                .putString("nome", account.getClientName())
                .apply();
    }

    /** The stored account's value for the key (agencia, conta, titularidade, mci, nome), or null. */
    public String get(String key) {
        return preferences.getString(key, null);
    }
}
