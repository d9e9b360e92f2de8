/*
 * Opens the check deposit entry screen for a single client account. On creation it resolves the
 * account from the launching intent's extra, or from the device's account list when that list
 * holds exactly one account; otherwise it hands control to the account manager. Once an account is
 * chosen, it wraps it as a segmented account. If no session is logged in, it starts login with the
 * screen path as the pending operation. If a session exists, it shows a non-cancelable loading
 * dialog and asks the protocol handler to load that screen path.
 */
package br.com.bb.android.deposito.cheque;

import android.content.Intent;
import android.os.Bundle;

import app.util.AppInfoHelper;
import app.deposit.DepositClientAccountAction;
import pilot.AppFeature;
import session2.ApplicationSession;
import logging.Logger;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.List;

public class DepositoSmartphoneActivity extends BaseExternalContainerFragmentActivity{

	/**
	 * The same path is used for the pending-login operation and for the protocol request, so both
	 * branches lead to the same screen.
	 */
	private final String screenPath = "tela/DepositoDeCheque/entrada";

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.NONE;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chooseAccount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The intent extra takes precedence. Without it, the list lookup decides: one account is used,
	 * while zero accounts or three accounts both return null.
	 */
	private ClientAccount getSelectedAccount() {
		ClientAccount account = getIntent().getParcelableExtra(
				DepositClientAccountAction.EXTRA_CLIENT_ACCOUNT);
		
		if (account == null) {
			List<ClientAccount> accounts = AppInfoHelper
					.listAccountsBasic(getApplicationContext());
			if (accounts.size() == 1) {
				account = accounts.get(0);
			}
		}

		return account;
	}

	/**
	 * A null account means the user must pick one, so the account manager is shown instead.
	 */
	public void chooseAccount() {
		ClientAccount account = getSelectedAccount();
		
		if (account != null) {
			onAccountSelected(account);
		} else {
			addAccountMannager();
		}
	}
	
	@Override
    protected void onAccountSelected(ClientAccount account) {
        // This field is set before the login check, so it holds the account in both branches.
        mClientAccount = new SegmentedClientAccount(account);

        if (!ApplicationSession.isLoggedIn()) {
            startLoginWithPendingOperation(screenPath, null);
        } else {
            try {
                LoadingDialogFragment loading = new LoadingDialogFragment();
                loading.setCancelable(false);
                loading.show(getFragmentManager(), LoadingDialogFragment.TAG);
                setLoadingDialog(loading);

                // The request carries an empty parameter map, and its callback is bound to this
                // activity.
                new ProtocolAccessor(screenPath, this).getProtocolHandler().handle(this, new RequestOnExternalContainerSmartphoneActionCallback(this), screenPath, new HashMap<String, String>(), mClientAccount);
            } catch (ProtocolExecutorConfigException e) {
                Logger.errorWithThrowable(TAG, "Erro ao selecionar a conta do usuário", e);
            }
        }
    }
}
