package br.com.bb.android.openaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.openaccountpf.OpenAccountActivityPF;
import br.com.bb.android.openaccountpj.OpenAccountActivityPJ;
import br.com.bb.android.ourocard.OurocardRequestActivity;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import accountoptions.AccountOption;
import accountoptions.AccountOptionAdapter;

import app.http2.ViewHelper;

import pilot.AppFeature;

/**
 * Activity that shows options to create an account:<br/>
 * <ul>
 *     <li>For You(PF)</li>
 *     <li>Your Company(PJ)</li>
 *     <li>Ourocard(card request if the customer has account)</li>
 * </ul>
 *
 * @see ListView
 *
 */
public class OpenAccountActivity extends BaseExternalContainerFragmentActivity {

    private ListView accountTypesList;
    private List<AccountOption> accountItems;
    final String suspendedProtocol = "tela/ContaDigital/telaAberturaDeContasSuspensa?";

    @Override
    protected void onAccountSelected(ClientAccount clientAccount) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildAccountOptions();
    }

    /**
     * The list is rebuilt from scratch on every call, so the options always reflect the account
     * store at that moment. Order of adds is the on-screen order: PF, PJ, then Ourocard.
     */
    public void buildAccountOptions(){
        accountItems = new ArrayList<AccountOption>();

        //for you
        Intent intent = new Intent(this, OpenAccountActivityPF.class);
        accountItems.add(new AccountOption(
                getString(R.string.open_account_for_you),
                R.drawable.ic_person,
                getString(R.string.open_account_pf_description),
                intent));

        //your company
        intent = new Intent(this, OpenAccountActivityPJ.class);
        accountItems.add(new AccountOption(
                getString(R.string.open_account_your_company),
                R.drawable.ic_work,
                getString(R.string.open_account_pj_description),
                intent));

        //Ourocard
        try {
            // Ourocard is offered only when at least one account is stored; an empty store hides
            // it.
            if (AccountStoreHolder.get(this).listLogons().size() > 0) {
                intent = new Intent(this, OurocardRequestActivity.class);
                accountItems.add(new AccountOption(
                        getString(R.string.open_account_ourocard),
                        R.drawable.ic_credit_card,
                        getString(R.string.open_account_ourocard_description),
                        intent));
            }
        } catch (CouldNotListAllException e) {
            e.printStackTrace();
        }

        // The layout is set after the items are built, so the list view exists only from here on.
        setContentView(R.layout.activity_open_account);

        accountTypesList = (ListView)findViewById(R.id.openAccountTypes);
        AccountOptionAdapter adapter = new AccountOptionAdapter(accountItems, this);
        accountTypesList.setAdapter(adapter);

        ViewHelper.setItemClickListener(accountTypesList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item carries its own Intent, so a click starts whatever activity that
                // option was built with.
                AccountOption clickedItem = (AccountOption)parent.getItemAtPosition(position);
                startActivity(clickedItem.getIntent());
            }
        });
    }

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }
}
