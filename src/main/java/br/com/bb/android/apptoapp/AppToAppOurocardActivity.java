/*
 * Entry activity for the card flow. onCreate locks the orientation and passes the launching intent
 * to AppToAppHandler.onReceive, which makes this activity the handler's context. From there the
 * handler either calls authorizeNewDevice to show the screen with a card-specific callback, or
 * starts login for a result. A successful login reruns onReceive with the same intent, so the
 * authorization check repeats for the newly logged-in user. The result for the caller is set by
 * the handler's switchApp, which calls setResult and finishes this activity.
 */
package br.com.bb.android.apptoapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.OurocardAppToAppCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import pilot.AppFeature;

@Deprecated
public class AppToAppOurocardActivity extends BaseExternalContainerFragmentActivity {

    public static String APPTOAPP_OUROCARD_INITIATED = "APP_TO_APP_OUROCARD";

    /**
     * Request code the handler uses when it starts login from this activity.
     */
    public static final int REQUEST_CODE_APP_TO_APP_OUROCARD = 2301;
    private static final int RETURN_CODE_CANCEL = -1;

    private static final String TELA = "tela/TelaAutorizarNovoDispositivoOurocard/entrada";

    public int RESULT_CODE=RETURN_CODE_CANCEL;

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }

    @Override
    protected void onAccountSelected(ClientAccount account) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled login, finishes without setting a return code.
        if (requestCode == REQUEST_CODE_APP_TO_APP_OUROCARD && resultCode == RESULT_OK) {
            AppToAppHandler.getInstance().onReceive(this, getIntent());
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(AndroidUtil.isSmartphone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // This runs on every creation, including recreation, so each one restarts the flow from
        // the launching intent.
        AppToAppHandler.getInstance().onReceive(this, getIntent());
    }


    public void authorizeNewDevice() {
        try {
            Map<String, String> parametros = new HashMap<>();

            // The flag is saved before the protocol lookup, so it stays set even when the lookup
            // throws.
            saveShared();
            parametros.put(AppToAppHandler.LABEL_CODIGO_LIBERACAO, AppToAppHandler.getInstance().getEnableDeviceCode());

            new ProtocolAccessor(
                    TELA, this).getProtocolHandler().handle(this,
                    new OurocardAppToAppCallback(this), TELA, parametros, null);

        } catch (ProtocolExecutorConfigException e) {
            // A missing protocol entry for the screen id becomes an unchecked exception.
            throw new RuntimeException("Protocol not in configuration file.", e);
        }
    }

    private void saveShared(){
        SharedPreferenceUtils<Boolean> sharedPreference = new SharedPreferenceUtils<>(Boolean.class);
        // Saves Boolean true under APPTOAPP_OUROCARD_INITIATED for this context.
        sharedPreference.saveOnSharedPreference(this, APPTOAPP_OUROCARD_INITIATED, true);
    }
}
