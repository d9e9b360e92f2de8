/*
 * On creation, immediately sends the protocolName request while a blocking loading dialog is
 * shown, with the result routed to a callback bound to this activity. Choosing an account wraps
 * it, logs out when no session is logged in, then resumes login with the same protocol as the
 * pending operation. Login started through this class's override needs at least one saved account.
 */
package br.com.bb.android.cambio;

import android.app.Dialog;
import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

import app.util.AppInfoHelper;
import pilot.AppFeature;
import session2.ApplicationSession;
import session2.ProtocolRequest;

public class CambioSmartphoneActivity extends BaseExternalContainerFragmentActivity {

    private final String protocolName = "tela/Cotacao/entrada?";
	
	/** Operacao executada apos o login */
	private String pendingOperation = "tela/Cotacao/entrada?";
	
	/** Parametros da operacao pendente */
	private Map<String, String> pendingParams = null;
	
    @Override
    protected void onAccountSelected(ClientAccount clientAccount) {
        // Stored as a SegmentedClientAccount before any login call.
        this.mClientAccount = new SegmentedClientAccount(clientAccount);
        if (!ApplicationSession.isLoggedIn()) {
            ApplicationSession.logout();
        }
        // Calls the superclass directly, so the saved-account check in this class's override is
        // skipped on this path.
        super.startLoginWithPendingOperation(pendingOperation , pendingParams);
    }

	@Override
	public void onAccountSelected(ProtocolRequest clientAccount) {
		// Only ClientAccount requests are forwarded; any other request type is ignored.
		if (clientAccount instanceof ClientAccount) {
			onAccountSelectedInAccountManager((ClientAccount) clientAccount);
		}
	}

	protected void requestQuote() {
		try {
			Map<String, String> parametros = new HashMap<String, String>();
            LoadingDialogFragment loadingDlg = new LoadingDialogFragment();
            // Not cancelable, so the user cannot dismiss it while the request runs.
            loadingDlg.setCancelable(false);
            loadingDlg.show(getFragmentManager(), LoadingDialogFragment.TAG);
            setLoadingDialog(loadingDlg);
            // Sends protocolName with an empty parameter map.
            new ProtocolAccessor(protocolName, this).getProtocolHandler().handle(
					this, new RequestOnExternalContainerSmartphoneActionCallback(this),
                    protocolName, parametros, null);
            
		} catch (ProtocolExecutorConfigException e) {
			// A missing protocol configuration is rethrown unchecked, so onCreate fails rather
			// than going on without a request.
			throw new RuntimeException("Protocol not in configuration file.", e);
		}
	}
	
    @Override
    protected AppFeature getPilotMode() {
        return AppFeature.NONE;
    }	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQuote();
	}

	/**
	 * Este metodo so deve funcionar quando houver contas no manager
	 */
	@Override
	public void startLoginWithPendingOperation(String pendingProtocol,
			Map<String, String> data) {

		Dialog baseDialog;
		// With no saved accounts, an alert is shown and no login starts.
		if (AppInfoHelper.listAccountsBasic(getApplicationContext()).size() > 0) {
            super.startLoginWithPendingOperation(pendingProtocol, data);
        } else {
            baseDialog = BBDialog.createAlertDialog(
                    "Aten\u00e7\u00e3o!",
                    "Para usar esta funcionalidade \u00e9 "
                            + "necess\u00e1rio possuir pelo menos uma conta salva "
                            + "no gerenciador de contas.", "Ok", this);
            baseDialog.show();			
		}
	}
}
