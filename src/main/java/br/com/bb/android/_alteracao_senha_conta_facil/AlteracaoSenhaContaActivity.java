/*
 * Shows a single transactional screen passed in by the launching intent inside the shared external
 * container activity. onCreate reads the screen list and hands it to showSingleScreen, while
 * account selection wraps the chosen account for the base class.
 */
package br.com.bb.android._alteracao_senha_conta_facil;

import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

import pilot.AppFeature;

public class AlteracaoSenhaContaActivity extends BaseExternalContainerFragmentActivity {

    private void showSingleScreen(List<Screen> listScreen) {
        // Only a list with exactly one screen adds a fragment; an empty list or one with several
        // screens leaves the container as it is.
        if (listScreen.size() == 1) {
            addAdditionalFragment(TransactionalFragment.newInstance(listScreen.get(0)));
        }
    }

    @Override
    protected void onAccountSelected(ClientAccount account) {
        mClientAccount = new SegmentedClientAccount(account);
    }

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<Screen> listScreen = (List<Screen>) getIntent().getSerializableExtra("br.com.bb.LIST_SCREEN");
        showSingleScreen(listScreen);
    }
}
