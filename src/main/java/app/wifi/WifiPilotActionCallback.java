/*
 * Callback for a pilot-configuration request. When the result carries no error, it switches the
 * global server environment to pilot or production depending on whether the configuration allows
 * the given feature. In every case it then opens the branch Wi-Fi access screen through the
 * protocol handler, passing the client's branch, account number and holder as parameters.
 * updateContextActivity swaps the activity so the request targets the current screen.
 */
package app.wifi;

import br.com.bb.android.actioncallback.RequestOnPVESmartphoneActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

import logging.Logger;
import pilot.AppFeature;
import pilot.PilotConfig;

public class WifiPilotActionCallback implements ActionCallback<PilotConfig, BaseExternalContainerFragmentActivity> {
    private SegmentedClientAccount client;
    private BaseExternalContainerFragmentActivity activity;
    private AppFeature pilotChecker;

    public WifiPilotActionCallback(SegmentedClientAccount client, BaseExternalContainerFragmentActivity activity, AppFeature pilotChecker) {
        this.client = client;
        this.activity = activity;
        this.pilotChecker = pilotChecker;
    }

    @Override
    public void updateContextActivity(BaseExternalContainerFragmentActivity baseExternalContainerFragmentActivity) {
        this.activity = baseExternalContainerFragmentActivity;
    }

    @Override
    public void actionDone(AsyncResult<PilotConfig> asyncResult) {
        // On error the environment is left as it was, yet the Wi-Fi screen request still runs.
        if (!asyncResult.containsError()) {
            PilotConfig pilotConfig = asyncResult.getResult();
            if (pilotConfig.allowsFeature(pilotChecker)) {
                ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
            } else {
                ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        //dependencia, numeroContrato, titularidade
        params.put("dependenciaOrigem", client.getClientBranch());
        params.put("numeroContratoOrigem", client.getAccountNumber());
        params.put("titularidade", String.valueOf(client.getStringHolder()));

        try {
            // The same screen path both selects the handler and serves as the request target; a
            // configuration failure is only logged, so the screen does not open.
            ProtocolHandler handler = new ProtocolAccessor<>("tela/AcessoWiFiAgencias/entrada", activity).getProtocolHandler();
            handler.handle(activity, new RequestOnPVESmartphoneActionCallback(activity), "tela/AcessoWiFiAgencias/entrada", params, client);

        } catch (ProtocolExecutorConfigException e) {
            Logger.errorWithThrowable("Wifi Pilot Actioncallback", "", e);
        }
    }
}
