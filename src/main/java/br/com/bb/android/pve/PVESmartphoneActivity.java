/*
 * Once an account is chosen, wraps it in a SegmentedClientAccount and sends a protocol request for
 * a fixed screen path with branch, contract number and holder parameters, passing the reply to
 * RequestOnPVESmartphoneActionCallback. onCreate either restores the account from saved state or,
 * when the launching intent carries a param_bundle_name bundle, starts account selection;
 * onSaveInstanceState stores the account under the same key. Back presses depend on the top
 * back-stack entry, and on the last screen the activity logs out and closes with an animation.
 */
package br.com.bb.android.pve;

import android.content.pm.ActivityInfo;
import android.os.Bundle;


import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnPVESmartphoneActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.BBDialogFragment;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import accountconfig.AccountManagerConstants;
import accountlist.AccountListFragment.PersonType;
import logging.Logger;
import pilot.AppFeature;

import java.util.HashMap;
import java.util.Map;

public class PVESmartphoneActivity extends BaseExternalContainerFragmentActivity implements BBDialogFragment.FragmentDialogInterface {

    /**
     * Shared by onSaveInstanceState and onCreate; changing it in only one place means the saved
     * account is not restored.
     */
    private final String clientAccountKey = "clientAccount";

    /**
     * Used both to look up the protocol handler and as the protocol passed to handle.
     */
    private final String screenPath = "tela/SimulacaoCreditoVeiculo/entrada";

    @Override
    protected AppFeature getPilotMode() {
        return AppFeature.NONE;
    }

    @Override
    protected void onAccountSelected(ClientAccount cliAcc) {
        mClientAccount = new SegmentedClientAccount(cliAcc);

        // All values are sent as strings; the holder value goes through String.valueOf.
        Map<String, String> additionalParams = new HashMap<String, String>();
        additionalParams.put("dependenciaOrigem", mClientAccount.getClientBranch());
        additionalParams.put("numeroContratoOrigem", mClientAccount.getAccountNumber());
        additionalParams.put("titularidade", String.valueOf(mClientAccount.getStringHolder()));

        ProtocolAccessor pve = null;
        try {
            pve = new ProtocolAccessor(screenPath, this);
            pve.getProtocolHandler().
                    handle(
                            this,
                            new RequestOnPVESmartphoneActionCallback(this),
                            screenPath,
                            additionalParams,
                            mClientAccount);
        } catch (ProtocolExecutorConfigException e) {
            Logger.errorWithThrowable("PVE Pilot Actioncallback", "", e);
        }

    }

    @Override
    public void onClickOnDialogButton(int clickedButton, int dialogId) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(clientAccountKey, mClientAccount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved account takes priority. On the other path getIntent().getExtras() must be
        // non-null or this throws, and when neither branch applies mClientAccount is left
        // unchanged.
        if(savedInstanceState != null && savedInstanceState.getSerializable(clientAccountKey) != null) {
            mClientAccount = (SegmentedClientAccount)savedInstanceState.getSerializable(clientAccountKey);
        } else if(getIntent().getExtras().getBundle("param_bundle_name") != null) {
            handleAccountManager(AccountManagerConstants.ACCOUNT_MANAGER_MODE, PersonType.PESSOA_FISICA);
        }

        // Smartphones are locked to portrait; other devices keep their default orientation.
        if(AndroidUtil.isSmartphone(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        AndroidUtil.hideKeyboard(this);

        // If the top entry is not a back-button entry, the press is ignored. For example, with
        // three entries and a top entry that fails isBackButton, nothing is popped.
        if(getBackStack().size() != 0 && !isBackButton(getBackStack().get(getBackStack().size() - 1))) return;

        // With zero or one entries the user is logged out and the activity closes; otherwise only
        // the top entry is popped.
        if(getBackStack().size() <= 1) {
            logOut();
            finish();
            overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
        } else popBackstack();
    }
}
