/*
 * Activity that, as soon as it is created, shows a loading dialog the user cannot cancel and sends
 * one protocol request for protocolPath. The request carries an empty parameter map and a new
 * SegmentedClientAccount. The response goes to a
 * RequestOnExternalContainerSmartphoneActionCallback bound to this activity. Account selection
 * does nothing here, and the pilot mode is AppFeature.NONE.
 */
package br.com.bb.android.consulta.deposito;

import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

import pilot.AppFeature;

public class ConsultaDepositoSmartphoneActivity extends BaseExternalContainerFragmentActivity {

    private final String protocolPath = "tela/ConsultaEnvelope/entrada?";

    @Override
    protected void onAccountSelected(ClientAccount account) {
    }

    @Override
    protected AppFeature getPilotMode() {
        return AppFeature.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, including recreation, because savedInstanceState is not checked.
        requestEnvelopeData();
    }

    protected void requestEnvelopeData() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();

            // Replaces the base class's mClientAccount with an empty instance, and that instance
            // is what gets sent.
            mClientAccount = new SegmentedClientAccount();

            LoadingDialogFragment loading = new LoadingDialogFragment();
            loading.setCancelable(false);
            loading.show(getFragmentManager(), LoadingDialogFragment.TAG);
            setLoadingDialog(loading);

            ProtocolAccessor myProt = new ProtocolAccessor(
                    protocolPath, this);
            ProtocolHandler protocolo = myProt.getProtocolHandler();
            protocolo.handle(this, new RequestOnExternalContainerSmartphoneActionCallback(this),
                    protocolPath, params, mClientAccount);
        } catch (ProtocolExecutorConfigException exception) {
            // The checked configuration failure is rethrown unchecked, so onCreate neither
            // declares nor handles it.
            throw new RuntimeException("Protocol not in configuration file.", exception);
        }
    }
}
