/*
 * Opens the password-issuing screen when created, and chooses which account to use when a login is
 * needed. On creation it lists the device's basic accounts, deletes old stored tickets and lists
 * the ones left. It serializes both lists to JSON and sends them with the default screen path
 * through the protocol handler. startLoginWithPendingOperation uses a single account directly.
 * With several accounts it stores the operation and parameters and opens the account chooser, and
 * onAccountSelected later resumes the login with those stored values.
 */
package br.com.bb.android.gat;

import android.os.Bundle;

import app.util.AppInfoHelper;
import app.util.NonNullJsonSerializer;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import zalnefen.AccountListDto;
import zalnefen.PasswordListDto;
import zalnefen.TicketDao;

import pilot.AppFeature;

import session2.ApplicationSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * #### This Class must be added to AndroidManifest.xml ####
 */
public class GatSmartphoneActivity extends BaseExternalContainerFragmentActivity {

	private final String defaultScreenPath = "tela/EmissaoSenha/entrada";
	/**
	 * Starts at the default path, so an account selection with nothing remembered still resumes
	 * this screen; pendingParams stays null in that case.
	 */
	private String pendingOperation = defaultScreenPath;
	private Map<String, String> pendingParams = null;

	protected void sendEmissaoSenhaRequest() {
		try {
			AccountListDto accounts = new AccountListDto(AppInfoHelper.listAccountsBasic(getApplicationContext()));
			TicketDao ticketDao = new TicketDao(getApplicationContext());
			
			// Old tickets are deleted before listing, so the JSON sent carries only the tickets
			// that remain after cleanup.
			ticketDao.deleteOldTickets();

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("jsonData", new NonNullJsonSerializer<AccountListDto>().toJson(accounts));
			// Each list is wrapped in its DTO and serialized separately, giving two JSON request
			// parameters.
			parameters.put("jsonEmissaoSenhaGAT", new NonNullJsonSerializer<PasswordListDto>().toJson(new PasswordListDto(ticketDao.listTickets())));

			ActionCallback callback = new RequestOnExternalContainerSmartphoneActionCallback(
					this);

			new ProtocolAccessor<Screen, BaseActivity>(defaultScreenPath, this).getProtocolHandler().handle(this,
					callback, defaultScreenPath, parameters, null);
		} catch (ProtocolExecutorConfigException e) {
			// A protocol missing from the configuration becomes an unchecked exception, so the
			// activity fails instead of staying without a screen.
			throw new RuntimeException("Protocol not in configuration file.", e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.NONE;
	}

	@Override
	protected void onAccountSelected(ClientAccount accountSelected) {

		// The chosen account is wrapped before the login resumes, so the superclass sees it
		// already set.
		mClientAccount = new SegmentedClientAccount(accountSelected);

		if (!ApplicationSession.isLoggedIn()) {
			ApplicationSession.logout();
		}

		// Resumes with the operation and parameters stored when several accounts were found, or
		// the defaults if nothing was stored.
		super.startLoginWithPendingOperation(pendingOperation, pendingParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendEmissaoSenhaRequest();
	}

	@Override
	public void startLoginWithPendingOperation(String pendingOperation, Map<String, String> pendigParams) {

		List<ClientAccount> clients = AppInfoHelper.listAccountsBasic(getApplicationContext());

		// With no accounts the method falls through to the superclass without setting
		// mClientAccount.
		if (clients.size() == 0) {
		} else if (clients.size() == 1) {
			mClientAccount = new SegmentedClientAccount(clients.get(0));

		} else {// size>1

			// Stored here for onAccountSelected, which passes them on once the user picks an
			// account.
			this.pendingOperation = pendingOperation;
			this.pendingParams = pendigParams;

			addAccountMannager();

			// Returns without calling super, so with several accounts the login continues only
			// from onAccountSelected.
			return;
		}

		super.startLoginWithPendingOperation(pendingOperation, pendigParams);
	}
}
