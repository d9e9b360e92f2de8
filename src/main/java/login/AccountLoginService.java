package login;

import android.content.Context;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.utils.Constants;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import logging.Logger;

/**
 * Faz o login de uma conta já conhecida (agência, conta, titularidade e a senha guardada na conta)
 * no serviço de login e devolve os indicadores da conta ({@link LoginResult}). Qualquer falha dá
 * null.
 */
public class AccountLoginService {

    private static final String TAG = AccountLoginService.class.getSimpleName();

    public LoginResult login(Context context, SegmentedClientAccount account) {
        try {
            ServerRequest request = ServerRequest.createAServerRequest()
                    .requestingOn(Constants.LOGIN_SERVICE)
                    .addingParameter(Constants.HOLDER, String.valueOf(account.getHolder()))
                    .addingParameter(Constants.BRANCH, account.getClientBranch())
                    .addingParameter(Constants.ACCOUNT_NUMBER, account.getAccountNumber())
                    .addingParameter(Constants.PASSWORD, account.getPassword())
                    .addingParameter(Constants.LATITUDE, BBLocationManager.sCurrentBestLocation == null
                            ? Constants.DEFAULT_LOCATION : "" + BBLocationManager.sCurrentBestLocation.getLatitude())
                    .addingParameter(Constants.LONGITUDE, BBLocationManager.sCurrentBestLocation == null
                            ? Constants.DEFAULT_LOCATION : "" + BBLocationManager.sCurrentBestLocation.getLongitude())
                    .withinContext(context);
            ServiceManager<LoginResult> manager = new ServiceManager<>(request, new LoginResultParser(), context, "");
            manager.execute();
            return manager.getResult();
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "login", e);
            return null;
        }
    }

    /** Same as {@link #login}. */
    public LoginResult fetchLoginResult(Context context, SegmentedClientAccount account) {
        return login(context, account);
    }
}
