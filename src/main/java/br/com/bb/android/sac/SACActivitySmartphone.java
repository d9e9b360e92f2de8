/*
 * On creation, shows a loading dialog that can't be cancelled and hands a route to the protocol
 * handler. The route is the occurrence listing when the current event is ACCOUNT_LOGGED and the
 * entry screen otherwise. The session account is passed only in the logged case. A protocol
 * missing from the configuration surfaces as a RuntimeException, and saving state records a flag
 * under the class's simple name.
 */
package br.com.bb.android.sac;

import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import java.util.HashMap;

import pilot.AppFeature;

import session2.ApplicationSession;
import session.SessionAccount;

import event.EventManager;
import event.SessionEvent;

/**
 * Tela do SAC (atendimento)
 */
public class SACActivitySmartphone extends BaseExternalContainerFragmentActivity {
	private static final String STATE_KEY = SACActivitySmartphone.class
			.getSimpleName();
	// Retorna a rota para cadastrar a senha de oito dígitos.
	public static String getPasswordSetupPath() {
		return "tela/CadastroDaSenhaDeOito/entrada";
	}
	/**
	 * Built once per instance from the configured server base URL with the SAC path fragment
	 * appended.
	 */
	public final  String sacServiceUrl = ServerConfig.getInstance().getURL() + "sacAtendimento/#/";
	
	@Override
	protected void onAccountSelected(ClientAccount account) {
	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.ACCESSE_SUA_CONTA;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Outside ACCOUNT_LOGGED the account stays null, so the handler receives no account.
			SessionAccount account = EventManager.getInstance().getCurrentEvent() == SessionEvent.ACCOUNT_LOGGED ? ApplicationSession.getInstance().getAccount(): null;
			LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
			loadingDialog.setCancelable(false);
			// Shown before the request starts; setCancelable(false) keeps the back button from
			// dismissing it.
			loadingDialog.show(getFragmentManager(), LoadingDialogFragment.TAG);
			setLoadingDialog(loadingDialog);
			// The same current-event test picks the route twice, once for the accessor lookup and
			// once for handle. Both receive the same route unless the event changes in between;
			// for example, ACCOUNT_LOGGED yields listarOcorrencias for both.
			new ProtocolAccessor(EventManager.getInstance().getCurrentEvent()== SessionEvent.ACCOUNT_LOGGED ? "tela/FaleConosco/listarOcorrencias" : "tela/FaleConosco/entrada", this).getProtocolHandler().handle(this, new RequestOnExternalContainerSmartphoneActionCallback(this), EventManager.getInstance().getCurrentEvent()== SessionEvent.ACCOUNT_LOGGED ? "tela/FaleConosco/listarOcorrencias" : "tela/FaleConosco/entrada", params, account);
		} catch (ProtocolExecutorConfigException e) {
			throw new RuntimeException("Protocol not in configuration file.", e);
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		outState.putBoolean( STATE_KEY, true );
	}
}
