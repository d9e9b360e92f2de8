/*
 * Lists the client's other accounts so the user can switch to one of them, and then opens the new
 * account's session. onCreateView reads the current session account and, the first time only,
 * takes its PJ account list. setupList shows that list in a RecyclerView without the current
 * account, and the adapter receives this fragment as its listener. selectAccount pushes
 * ChangeAccountTypePasswordFragment with the chosen account and this fragment as callback. When
 * the password step succeeds it calls onClientAccount, which builds the new session and navigates.
 * Each lifecycle hook reports to ViewHelper before calling the superclass.
 */
package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import account.type.AccountType;
import accountlist.AccountListHolder;
import app.http2.ViewHelper;
import app.login2.ChangeAccountAdapter;
import app.util.ScreenNavigator;
import bank.segmentation.ClientAccountCallback;
import bank.segmentation.SegmentedAccountListener;
import session2.ApplicationSession;

import br.com.bb.android.R;
import br.com.bb.android.util.LinearLayoutRecyclerView;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista as contas do cliente para a troca de conta.
 * 
 *
 */
@SuppressLint("ValidFragment")
public class ChangeAccountListFragment extends Fragment implements ClientAccountCallback, SegmentedAccountListener {

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * The current session account, read again in both onCreate and onCreateView.
	 */
	private SegmentedClientAccount clientAccount;
	/**
	 * Set only while null, so it is filled from the PJ list once and kept when the view is
	 * recreated. It is also handed to ScreenNavigator after a switch.
	 */
	private AccountListHolder accountList;
	private View rootView;

	private void setupList(AccountListHolder accountListHolder, SegmentedClientAccount segmentedClientAccount) {

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_list_account);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutRecyclerView(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		ChangeAccountAdapter adapter = new ChangeAccountAdapter(getActivity(),
				accountListHolder.getAccounts(), this);

		// With no current account the full list is shown. Otherwise the entry that matches the
		// current account on both account number and branch is dropped. For example, with current
		// branch 1234 and account 5678, an entry 1234/5678 is dropped, but 9999/5678 stays.
		if (segmentedClientAccount == null) {
			adapter = new ChangeAccountAdapter(getActivity(),accountListHolder.getAccounts(), this);
		} else {
			// The list is copied so that removals do not change the list held by
			// accountListHolder.
			List<SegmentedClientAccount> accounts = new ArrayList<SegmentedClientAccount>();
			accounts.addAll(accountListHolder.getAccounts());
			for(int i = 0; i < accounts.size();i++) {
				SegmentedClientAccount acc = accounts.get(i);
				if( acc.getAccountNumber().equals(segmentedClientAccount.getAccountNumber()) && 
						acc.getClientBranch().equals(segmentedClientAccount.getClientBranch())) accounts.remove(i);
			}
			adapter = new ChangeAccountAdapter(getActivity(),accounts, this);
		}

		recyclerView.setAdapter(adapter);
	}

	/**
	 * Recebe o callback da tela de senha para saber qual conta foi selecionada e
	 * tratar essa conta na sessao e nas janelas.
	 */
	@Override
	public void onClientAccount(SegmentedClientAccount segmentedClientAccount) {
		// The segment is fixed to PESSOA_FISICA for every account chosen here.
		segmentedClientAccount.setClientSegment(AccountType.PESSOA_FISICA);
		
		// The name is read from the session account before createSession runs, so this line must
		// stay ahead of it.
		segmentedClientAccount.setClientName(ApplicationSession.getInstance().getAccount().getClientName());
		
		ApplicationSession.getInstance().createSession(segmentedClientAccount);
		
		ApplicationSession.getInstance().setActive(true);
		
		// The cached account list goes along with the new account, so the opened screen can still
		// offer the other accounts.
		ScreenNavigator.openDefaultScreenForAccount(getActivity(), segmentedClientAccount, accountList);
	}

	@Override
	public void selectAccount(SegmentedClientAccount clientAccount, AccountListHolder accountListHolder) {
		// This sets the name on the current session account field, not on the clientAccount
		// parameter. Only the parameter goes into the bundle.
		this.clientAccount.setClientName(accountList.getClientName());
		Bundle bundle = new Bundle();
		// ChangeAccountTypePasswordFragment.onCreate reads the account back under this key.
		bundle.putParcelable("segmentedClientAccount", clientAccount);
		final ChangeAccountTypePasswordFragment changePasswordFragment = new ChangeAccountTypePasswordFragment();
		changePasswordFragment.setArguments(bundle);
		// Without this callback, the password fragment's enter button does nothing.
		changePasswordFragment.setCallback(this);
		// The password screen replaces container_body and is added to the back stack, so Back
		// returns to this list.
		getFragmentManager()
			.beginTransaction()
				.replace(R.id.container_body, changePasswordFragment)
					.addToBackStack(ChangeAccountTypePasswordFragment.TAG)
						.commit();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientAccount = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate( R.layout.fragment_list_account_change, container, false);
		clientAccount = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
		
		if (accountList == null) {
			accountList = clientAccount.getClientAccountPJ();
		}
		
		setupList(accountList, clientAccount);

		return rootView;

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		ViewHelper.fragmentPaused(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		ViewHelper.fragmentResumed(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		ViewHelper.fragmentStarted(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		ViewHelper.fragmentStopped(this);
		super.onStop();
	}

}
