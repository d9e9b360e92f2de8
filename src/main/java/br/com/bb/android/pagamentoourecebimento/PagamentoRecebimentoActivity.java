/*
 * Starts a payment or receipt flow once a client account is known. On first creation the account
 * comes from the intent extra, from the sole listed account, or from the account manager screen.
 * onAccountSelected wraps the account and builds the origin branch, account, holder and name
 * parameters. It then either dispatches a deep link carried in the "decoded" extra, which the
 * camera scanner supplies, or requests the fixed transfer screen with those parameters.
 */
package br.com.bb.android.pagamentoourecebimento;

import deeplink.DeepLinkResult;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.util.AppInfoHelper;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pilot.AppFeature;

public class PagamentoRecebimentoActivity extends
		BaseExternalContainerFragmentActivity {

	/**
	 * Protocol path used when no decoded deep link is present.
	 */
	private final String transferProtocol = "tela/PagarOuReceber/solicitarTransferencia";

	public static final String logTag = PagamentoRecebimentoActivity.class
			.getSimpleName();

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mTablet is inherited; phones are locked to portrait, tablets keep their orientation.
		if (!mTablet) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Skipped when the activity is recreated, so the account choice and request are not
		// repeated.
		if (savedInstanceState == null) {
			selectAccount();
		}
	}

	private void selectAccount() {

		ClientAccount extra = getIntent()
				.getParcelableExtra(
						"PagamentoRecebimentoActionPendingOperation._CLIENT_ACCOUNT");

		if (extra != null) {
			// The extra is wrapped here, and onAccountSelected wraps the account again.
			onAccountSelected(new SegmentedClientAccount(extra));
		} else {
			List<ClientAccount> list = AppInfoHelper
					.listAccountsBasic(getApplicationContext());
			// Exactly one account is selected automatically; an empty list or several accounts
			// open the account manager.
			if (list.size() == 1) {
				onAccountSelected(list.get(0));
			} else {
				addAccountMannager();
			}
		}
	}

	public boolean hasDecodedData(Intent intent) {

		// Checks only that the key exists, not that its value is non-null.
		return intent.getExtras() != null
				&& intent.getExtras().containsKey("decoded");
	}

	private void handleDecodedIntent(Intent intent) {

		// A null value here fails on getTarget inside the try below and ends in the invalid-URL
		// toast.
		DeepLinkResult decodedInfos = (DeepLinkResult) intent.getExtras()
				.getSerializable("decoded");

		try {

			// The deep link's target selects both the configured callback and the handler that
			// runs it.
			ActionCallback actionCallback = ProtocolsConfig.getInstance()
					.getProtocol(decodedInfos.getTarget())
					.getActionCallback(this, decodedInfos.getTarget(), true);

			ProtocolHandler handler = new ProtocolAccessor(
					decodedInfos.getTarget(), this).getProtocolHandler();

			// A null handler silently does nothing, with no toast.
			if (handler != null) {
				handler.handle(this, actionCallback, decodedInfos.getTarget(),
						decodedInfos.getParameters(), null);
			}

		} catch (Exception e) {
			// Any exception, including a target with no configured protocol, is reported only as
			// an invalid URL.
			Toast.makeText(this, "Url inválida", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onAccountSelected(ClientAccount clientAccount) {

		// Overwrites the inherited mClientAccount, so later screens see this account.
		mClientAccount = new SegmentedClientAccount(clientAccount);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("dependenciaOrigem", mClientAccount.getClientBranch());
		parameters.put("numeroContratoOrigem", mClientAccount.getAccountNumber());
		parameters.put("titularidade",
				String.valueOf(mClientAccount.getStringHolder()));
		parameters.put("nomeCliente", mClientAccount.getClientName());

		// A decoded deep link takes precedence, and that path sends the link's own parameters
		// rather than this map.
		if (hasDecodedData(getIntent())) {

			handleDecodedIntent(getIntent());
		} else {
			try {
				ProtocolHandler handler = new ProtocolAccessor(
						transferProtocol, this).getProtocolHandler();

				// Unlike the deep-link path, the account is passed as the last argument.
				handler.handle(this,
						new RequestOnExternalContainerSmartphoneActionCallback(
								this), transferProtocol, parameters,
						mClientAccount);
			} catch (ProtocolExecutorConfigException e) {
				// Logged with an empty message, so only the exception identifies the failure.
				Logger.errorWithThrowable(logTag, "", e);
			}
		}
	}

	@Override
	protected AppFeature getPilotMode() {
		return null;
	}
}
