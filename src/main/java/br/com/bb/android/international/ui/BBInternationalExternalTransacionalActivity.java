/*
 * Shows one server Screen inside a TransactionalFragment, added to the container provided by the
 * base activity. The Screen arrives as the "screen" extra, as sent after a temporary-password
 * request.
 */
package br.com.bb.android.international.ui;

import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import pilot.AppFeature;

public class BBInternationalExternalTransacionalActivity extends BaseExternalContainerFragmentActivity {

    private void showInitialFragment(final Screen screen) {
        TransactionalFragment transacionalFragment = TransactionalFragment.newInstance(screen);
        addAdditionalFragment(transacionalFragment);
    }

    @Override
    protected AppFeature getPilotMode() {
        // Returns null, as the account manager activity also does.
        return null;
    }

    @Override
    protected void onAccountSelected(final ClientAccount accountSelected) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read after super.onCreate; if the extra is missing, getSerializableExtra returns null
        // and that null is passed on.
        final Screen screen = (Screen) getIntent().getSerializableExtra("screen");

        showInitialFragment(screen);

    }

}
