package br.com.bb.android.telas;

import br.com.bb.android.accountmanager.ClientAccount;

import pilot.AppFeature;

/**
 * External container whose screens need no step of their own when an account is chosen: the
 * chosen account becomes the account the operation runs for. Its action results are handled by
 * {@link br.com.bb.android.actioncallback.CommonExternalActionCallback}.
 */
public abstract class CommonExternalContainerFragmentActivity extends BaseExternalContainerFragmentActivity {

    public CommonExternalContainerFragmentActivity() {
        super();
    }

    public CommonExternalContainerFragmentActivity(int layout) {
        super(layout);
    }

    /**
     * A common external container belongs to no pilot program.
     */
    @Override
    protected AppFeature getPilotMode() {
        return AppFeature.NONE;
    }

    /**
     * The account was already kept by {@link #onAccountSelectedInAccountManager(ClientAccount)};
     * nothing else runs on selection.
     */
    @Override
    protected void onAccountSelected(ClientAccount account) {
    }
}
