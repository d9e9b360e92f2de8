package app.session;

import java.util.HashMap;
import java.util.Map;

import br.com.bb.android.api.utils.Constants;
import br.com.bb.android.connector.lib.util.DinamicParameters;
import session2.ApplicationSession;
import session2.ClientAccount;

/**
 * Parâmetros de cada requisição que dependem da sessão: agência, conta e titularidade da conta
 * logada. Sem sessão, nenhum.
 */
public class ServerConfigHandler implements DinamicParameters {

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<>();
        if (!Boolean.TRUE.equals(ApplicationSession.isLoggedIn())) {
            return parameters;
        }
        ClientAccount account = ApplicationSession.getInstance().getAccount();
        if (account == null) {
            return parameters;
        }
        put(parameters, Constants.BRANCH, account.getClientBranch());
        put(parameters, Constants.ACCOUNT_NUMBER, account.getAccountNumber());
        put(parameters, Constants.HOLDER, account.getStringHolder());
        return parameters;
    }

    private static void put(Map<String, String> parameters, String key, String value) {
        if (value != null && !value.isEmpty()) {
            parameters.put(key, value);
        }
    }
}
