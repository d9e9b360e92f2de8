/*
 * Shows a holder's accounts in a RecyclerView and relays the user's pick to an outside listener.
 * The holder comes from the constructor, or otherwise from the static sClientAccountPJ field on
 * FragmentContainerActivitySmartphone. The fragment passes itself to the adapter as the
 * SegmentedAccountListener, then forwards each selection to the listener set through setListener.
 */
package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.util.LinearLayoutRecyclerView;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import bank.segmentation.SegmentedAccountListener;

import accountlist.AccountListHolder;

import app.login2.AccountsAdapter;

/**
 * The lint warning is suppressed because the fragment has a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class AccountListFragment extends BaseFragment implements SegmentedAccountListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SegmentedAccountListener listener;
    private View rootView;
    private AccountListHolder account;

    public AccountListFragment() {
        super();
    }

    /**
     * A holder passed here is lost when Android recreates the fragment through the no-argument
     * constructor, and onCreateView then uses the static fallback.
     */
    public AccountListFragment(AccountListHolder account) {

        this.account = account;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_account_recycled, container, false);
        // With no holder from the constructor, the static field is used, and if that is also null
        // the inflated layout is returned with no list set up.
        if (account == null) {
            account = FragmentContainerActivitySmartphone.sClientAccountPJ;
        }
        if (account != null) {

            populateList(account);
        }
        return rootView;
    }

    private void populateList(AccountListHolder account) {
        if (account == null) return;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_list_account);

        // A vertical linear layout manager is installed before the adapter is set.
        layoutManager = new LinearLayoutRecyclerView(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // This fragment is the adapter's selection listener, so taps come back through
        // selectAccount.
        AccountsAdapter adapter = new AccountsAdapter(getActivity(), account.getAccounts(), this);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(SegmentedAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void selectAccount(SegmentedClientAccount segmentedClientAccount, AccountListHolder accountListHolder) {
        // Selections are dropped until setListener has been called.
        if (listener != null) {
            // The fragment's own holder is forwarded, not the holder received from the adapter.
            listener.selectAccount(segmentedClientAccount, account);
        }

    }
}
