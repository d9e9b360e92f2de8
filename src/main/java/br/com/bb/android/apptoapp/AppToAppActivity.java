/*
 * Opens the new-device authorization screen for the plain app-to-app flow. On creation it locks
 * the orientation by device type and stores a true flag in shared preferences. It then asks the
 * protocol handler for the screen, passing the enable-device code. That code comes from the
 * AppToAppHandler singleton, not from this activity's intent, so the handler must already hold a
 * server answer or the code is an empty string.
 */
package br.com.bb.android.apptoapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import pilot.AppFeature;

/**
 * Activity responsible for the app to app authentication
 *
 */
@Deprecated
public class AppToAppActivity extends BaseExternalContainerFragmentActivity {

    /**
     * Shared-preference key under which saveShared stores true each time this screen is created.
     */
    public static String APPTOAPP_INITIATED = "APP_TO_APP";

    /* Ids das peças */
    private static final String TELA = "tela/TelaAutorizarNovoDispositivoOurocard/entrada";

    private void handlePiloto() {
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
    }

    @Override
    protected AppFeature getPilotMode() {
        // Reports no pilot feature for this screen.
        return null;
    }

    @Override
    protected void onAccountSelected(ClientAccount account) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Fixa orientação (landscape / portrait) conforme o dispositivo (smartphone
         // / tablet)
         setRequestedOrientation(AndroidUtil.isSmartphone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                 : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The flag is saved before the protocol lookup, so it stays set even when the lookup
        // throws.
        try {
            Map<String, String> parametros = new HashMap<>();

            saveShared();
            // Gives "" when the handler has no server answer or the answer carries no number.
            parametros.put(AppToAppHandler.LABEL_CODIGO_LIBERACAO, AppToAppHandler.getInstance().getEnableDeviceCode());

            new ProtocolAccessor(
                    TELA, this).getProtocolHandler().handle(this,
                        new RequestOnExternalContainerSmartphoneActionCallback(
                        this), TELA, parametros, null);

         } catch (ProtocolExecutorConfigException e) {
             // A missing protocol entry for the screen id becomes an unchecked exception, which
             // ends onCreate with a crash instead of showing the screen.
             throw new RuntimeException("Protocol not in configuration file.", e);
            }
         }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores true under the TAG key taken from the base class.
        outState.putBoolean(TAG, true);
    }

    private void saveShared(){
        // Saves Boolean true under APPTOAPP_INITIATED for this context.
        SharedPreferenceUtils<Boolean> sharedPreference = new SharedPreferenceUtils<>(Boolean.class);
        sharedPreference.saveOnSharedPreference(this, APPTOAPP_INITIATED, true);
    }
}
