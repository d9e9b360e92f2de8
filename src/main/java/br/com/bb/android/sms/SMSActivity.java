/*
 * Runs the protocol action named in the launching intent's extras as soon as the activity is
 * created, and announces the app unlock when it finishes. dispatchProtocol turns the extras into a
 * parameter map, resolves a handler through ProtocolAccessor and calls it with a fresh
 * SegmentedClientAccount. When the activity is finishing, onPause sends the "APLICATIVO_LIBERADO"
 * local broadcast that GenericScreenActivity listens for.
 */
package br.com.bb.android.sms;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import pilot.AppFeature;

import java.util.HashMap;

public class SMSActivity extends BaseExternalContainerFragmentActivity {

    private final String action = "action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchProtocol();
    }

    protected void dispatchProtocol() {
        try {
            Bundle bundle = getIntent().getExtras();
            // The "action" value names the protocol and, when non-empty, also goes into the
            // parameter map built below.
            String actionProtocol = bundle.getString(action);
            HashMap<String, String> parametros = new HashMap<>();
            for (String s : bundle.keySet()) {
                // Bundle.getString returns null for extras that are not strings; each value is
                // then kept only if StringUtil.isEmptyString rejects it.
                String value = bundle.getString(s);
                if (!StringUtil.isEmptyString(value)) {
                    parametros.put(s, value);
                }
            }
            mClientAccount = new SegmentedClientAccount();
            new ProtocolAccessor(actionProtocol, this).getProtocolHandler().handle(this, new RequestOnExternalContainerSmartphoneActionCallback(this), actionProtocol, parametros, mClientAccount);
        } catch (ProtocolExecutorConfigException ex) {
            // The action has no protocol configured.
            throw new RuntimeException("Protocol not in configuration file.", ex);
        }
    }

    @Override
    protected AppFeature getPilotMode() {
        return AppFeature.NONE;
    }

    @Override
    protected void onAccountSelected(ClientAccount account) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked here so the broadcast goes out only when the activity is on its way to finish,
        // not on every trip to the background.
        if (this.isFinishing()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("APLICATIVO_LIBERADO"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
