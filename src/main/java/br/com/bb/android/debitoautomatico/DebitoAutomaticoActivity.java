/*
 * Starts the automatic-debit flow for one account through the protocol layer at protocolPath. On
 * first creation, chooseAccount takes the account from an intent extra or from a single stored
 * account, or else calls addAccountMannager. onAccountSelected then branches. If the intent
 * carries decoded_debito_automatico, which DebitoAutomaticoCameraActivity sets, sendQrCodeRequest
 * posts it as dadosQRCode. Otherwise a loading dialog is shown and a plain entry request is sent.
 */
package br.com.bb.android.debitoautomatico;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;

import app.util.AppInfoHelper;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;

import java.util.HashMap;
import java.util.List;

import pilot.AppFeature;

public class DebitoAutomaticoActivity extends BaseExternalContainerFragmentActivity {

    private final String protocolPath = "tela/DebitoAutomaticoAutorizacaoAdesaoQRCode/entradaQRCode";
    public static final String logTag = "DebitoAutomaticoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mTablet is false the screen is locked to portrait; otherwise the orientation is
        // left unchanged.
        if (!mTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only on first creation, so a recreated activity does not choose an account or send the
        // request again.
        if (savedInstanceState == null) {
            chooseAccount();
        }

    }

    private void sendQrCodeRequest(Intent data, HashMap<String, String> dadosEntrada, SegmentedClientAccount clientAccount) {
        // getExtras is non-null here because this method is only reached after hasDecodedData
        // returned true.
        String dados = (String) data.getExtras().getSerializable("decoded_debito_automatico");
        dadosEntrada.put("dadosQRCode", dados);
        ActionCallback callback;
        try {
            // The callback comes from the protocol configuration, unlike the other branch of
            // onAccountSelected, which uses a fixed external-container callback.
            callback = ProtocolsConfig.getInstance().getProtocol(protocolPath)
                    .getActionCallback(this, protocolPath, true);
            ProtocolAccessor accessor = new ProtocolAccessor(
                    protocolPath, this);
            ProtocolHandler executor = accessor.getProtocolHandler();
            // When the handler is null, nothing is sent and no loading dialog was shown in this
            // branch.
            if (executor != null) {
                executor.handle(this, callback, protocolPath, dadosEntrada, clientAccount);
            }
        } catch (Exception e) {
            // Any failure, including a missing protocol configuration, is only logged at info
            // level with its message.
            Logger.info(logTag, e.getMessage());
        }

    }

    private void chooseAccount() {
        Parcelable parcelExtra = getIntent().getParcelableExtra(
                "DebitoAutomaticoActionPendingOperation._CLIENT_ACCOUNT");

        ClientAccount clientAccount = null;
        if (parcelExtra != null) {
            // An account passed in the intent takes precedence over the stored list and is wrapped
            // in a SegmentedClientAccount.
            clientAccount = (ClientAccount) parcelExtra;
            onAccountSelected(new SegmentedClientAccount(clientAccount));
        } else {
            List<ClientAccount> accounts = AppInfoHelper.listAccountsBasic(getApplicationContext());
            // Exactly one stored account is used directly; with zero or several,
            // addAccountMannager is called instead.
            if (accounts.size() == 1){
                onAccountSelected(accounts.get(0));
            } else {
                addAccountMannager();
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onAccountSelected(ClientAccount account) {
        HashMap<String, String> dadosEntrada = new HashMap<String, String>();
        if (hasDecodedData(getIntent())) {
            // Sends mClientAccount rather than the account argument this method received.
            sendQrCodeRequest(getIntent(), dadosEntrada, mClientAccount);
        } else {
            LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
            try {
                loadingDialogFragment.setCancelable(false);
                loadingDialogFragment.show(getFragmentManager(), LoadingDialogFragment.TAG);
                setLoadingDialog(loadingDialogFragment);
                ProtocolAccessor myProt = new ProtocolAccessor(
                        protocolPath, this);
                ProtocolHandler protocolo = myProt.getProtocolHandler();
                protocolo.handle(this, new RequestOnExternalContainerSmartphoneActionCallback(this),
                        protocolPath, dadosEntrada, account);
            } catch (ProtocolExecutorConfigException e) {
                // A configuration error is logged, and the loading dialog is dismissed.
                Logger.errorWithThrowable(logTag, "", e);
                loadingDialogFragment.dismissAllowingStateLoss();
            }
        }

    }

    public boolean hasDecodedData(Intent data) {
        // True only when the intent has extras containing the key under which the camera activity
        // stores the decoded text.
        return data.getExtras() != null && data.getExtras().containsKey("decoded_debito_automatico");
    }

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }

}
