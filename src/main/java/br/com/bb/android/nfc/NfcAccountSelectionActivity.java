/*
 * Shows an account picker for an NFC flow and, once an account is chosen, tags the intent as a
 * transfer between accounts and opens the NFC message dialog for it. The picker is either a React
 * Native login component in account-selection mode or the native account list, depending on the
 * REACT flag. Both go into the same replacement container under one named back stack. Selections
 * from either picker end in onAccountSelectedInAccountManager.
 */
package br.com.bb.android.nfc;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import accountlist.AccountListFragment;
import accountmanager.AccountClientListener;
import accountmanager.AccountManagerListener;
import app.account2.AccountSelectionListener;
import app.account2.AccountSelectionManager;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.reactnative.ReactNativeFragment;
import br.com.bb.android.reactnative.manager.BundleManager;

import app.pilot.FlagStorage;

import java.util.LinkedList;

import pilot.AppFeature;

import session2.ProtocolRequest;

import app.nfc.NfcTransactionType;


public class NfcAccountSelectionActivity extends BaseActivity implements AccountManagerListener, AccountClientListener, AccountSelectionListener {

	public static final String BACKSTACK_NAME = NfcAccountSelectionActivity.class.getName() + ".backstack";
	private final LinkedList<String> backStack = new LinkedList<>();
	/**
	 * Set to 1 once the first picker is shown in onCreate. onBackPressed compares it with 1 to
	 * decide whether back leaves the activity.
	 */
	private int backStackCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.external_container_layout);
		showAccountSelection();
		backStackCount++;
	}

	@Override
	public void onBackPressed() {
		// At count 1 the activity finishes with the push-back animation. A higher count is only
		// decremented. In both branches the default back handling still runs, popping the fragment
		// back stack.
		if (backStackCount == 1) {
			finish();
			overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
		} else {
			backStackCount--;
		}
		super.onBackPressed();
	}

	public void showAccountSelection() {
		FragmentTransaction transaction;

		if (new FlagStorage().isEnabled(this, AppFeature.REACT)) {
			// Registers this activity so a choice made in the React component arrives through
			// onAccountSelected.
			AccountSelectionManager.getInstance().setListener(this);
			Bundle accountSelectionProps = new Bundle();
			accountSelectionProps.putString("loginComponentMode", "selectAccountMode");
			BaseFragment reactNativeFragment = new BundleManager().getFragmentFromBundle(this, "mov-react-native-login", accountSelectionProps);
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.flReplacementContainer, reactNativeFragment, ReactNativeFragment.TAG);
			transaction.addToBackStack(BACKSTACK_NAME);
		} else {
			AccountListFragment fragment = new AccountListFragment();
			fragment.setClientSegmentListener(this);
			fragment.setListener(this);
			Bundle config = new Bundle();
			// The list fragment receives the back stack name and container id through its
			// arguments under these keys.
			config.putString("br.com.bb.login.backstack", BACKSTACK_NAME);
			config.putInt("br.com.bb.login.replacelayout.id", R.id.flReplacementContainer);
			fragment.setArguments(config);

			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.flReplacementContainer, fragment, AccountListFragment.TAG);
			transaction.addToBackStack(BACKSTACK_NAME);
		}

		// A single commit serves both branches, since each only prepares the transaction.
		transaction.commit();
	}

	@Override
	public void onEmptyAccountClientList() {
		// With no accounts to choose from, the activity just closes.
		finish();
	}

	@Override
	public void onAccountHoldInAccountManager(ClientAccount account) {

	}

	@Override
	public void onAccountSelectedInAccountManager(ClientAccount account) {
		// The transfer type code is written onto this activity's own intent before the dialog is
		// created.
		getIntent().putExtra("tipoTransacaoNfc", NfcTransactionType.TRANSFERENCIA_ENTRE_CONTAS.getCode());
		new NfcMessageDialogController(this, account).show();
	}

	@Override
	public void onAccountSelected(ProtocolRequest accountRequest) {
		// Requests that are not ClientAccount instances are ignored.
		if (accountRequest instanceof ClientAccount) {
			onAccountSelectedInAccountManager((ClientAccount) accountRequest);
		}
	}
}
