/*
 * Opens the property financing simulation screen as soon as the activity is created. onCreate
 * fixes the orientation to portrait on smartphones and landscape otherwise, then shows a loading
 * dialog that cannot be dismissed and registers it with the base activity. It then switches the
 * server configuration to the pilot environment, stores true under sharedPreferenceKey, and hands
 * the simulation screen path to a protocol handler whose callback renders the result in the
 * external container. A missing protocol configuration is rethrown as a RuntimeException, which
 * ends the activity launch.
 */
package br.com.bb.android.financieseuimovel;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import java.util.HashMap;

import pilot.AppFeature;

public class FinancieSeuImovelActivity extends BaseExternalContainerFragmentActivity {
    private static final String STATE_KEY = FinancieSeuImovelActivity.class.getSimpleName();
    /**
     * This field is public, static and not final, so other code can read or reassign the
     * preference key.
     */
    public static String sharedPreferenceKey = "FINANCIE_IMOVEL";

    @Override
    protected void onAccountSelected(ClientAccount account) {

    }

    @Override
    protected AppFeature getPilotMode() {
        // No pilot feature is reported for this activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtil.isSmartphone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        try {
            LoadingDialogFragment newFragment = new LoadingDialogFragment();
            newFragment.setCancelable(false);
            newFragment.show(getFragmentManager(), LoadingDialogFragment.TAG);

            // The dialog is handed to the base activity through setLoadingDialog rather than being
            // kept in a field here.
            this.setLoadingDialog(newFragment);

            // The map stays empty, so the request is sent with no parameters.
            HashMap<String, String> mapParams = new HashMap<String, String>();
            // The environment is switched before the request is built, so the handler below
            // already sees the pilot setting.
            handlePiloto();

            saveShared();
            new ProtocolAccessor("tela/SimulacaoCreditoImobiliario/entrada", this).getProtocolHandler()
                    .handle(this,
                            new RequestOnExternalContainerSmartphoneActionCallback(this),
                            "tela/SimulacaoCreditoImobiliario/entrada",
                            mapParams,
                            null);

        } catch (ProtocolExecutorConfigException e) {
            throw new RuntimeException("Protocol not in configuration file.", e);
        }

    }

    private void handlePiloto() {
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a true flag under the class's simple name each time state is saved.
        outState.putBoolean(STATE_KEY, true);
    }

    private void saveShared() {
        SharedPreferenceUtils<Boolean> sharedUtils = new SharedPreferenceUtils<>(Boolean.class);
        sharedUtils.saveOnSharedPreference(this, sharedPreferenceKey, true);
    }
}
