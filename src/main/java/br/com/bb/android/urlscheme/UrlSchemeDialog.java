package br.com.bb.android.urlscheme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import br.com.bb.android.accountmanager.ClientAccount;

import java.util.List;

/**
 * Lists the transactions that can be shared for the selected account; tapping one opens the
 * system share chooser with its link (see {@link UrlSchemeDialogAdapter}).
 */
public class UrlSchemeDialog extends DialogFragment {

    private final List<Transaction> mTransactions;
    private final ClientAccount mClientSelected;

    public UrlSchemeDialog(List<Transaction> transactions, ClientAccount clientSelected) {
        this.mTransactions = transactions;
        this.mClientSelected = clientSelected;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView transactionList = new RecyclerView(getActivity());
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transactionList.setAdapter(new UrlSchemeDialogAdapter(getActivity(), mTransactions, mClientSelected));
        return new AlertDialog.Builder(getActivity()).setView(transactionList).create();
    }
}
