package br.com.bb.android.telas;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.pendingoperations.OpenRenderedScreenStrategy;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.type.AccountType;
import accountlist.AccountListFragment;
import accountmanager.AccountClientListener;
import accountmanager.AccountManagerListener;
import app.account2.AccountSelectionListener;
import app.login2.ReactLoginLauncher;
import pilot.AppFeature;
import session2.ApplicationSession;
import session2.ProtocolRequest;

/**
 * Container of the screens opened outside the main container (feature screens started from the
 * apps menu, a push, a URL scheme or another app). It hosts its screens as fragments in
 * {@code R.id.flReplacementContainer} with its own back stack, lets the user choose the account
 * the operation runs for (the account manager list) and sends the user to login with the operation
 * kept as a pending operation.
 */
public abstract class BaseExternalContainerFragmentActivity extends BaseActivity implements
        AccountManagerListener, AccountClientListener, AccountSelectionListener,
        BBDialogFragment.FragmentDialogInterface {

    protected static final String TAG = "BaseExternalContainerFragmentActivity";

    /** Back stack name of the fragments added by this container. */
    public static final String BACKSTACK_NAME = BaseExternalContainerFragmentActivity.class.getName() + ".backstack";

    private static final String BUNDLE_CLIENT_ACCOUNT = "br.com.bb.android.external.clientaccount";

    /** Intent extra telling the next screen that it runs on a tablet (read as "TABLET"). */
    public static final String PARAM_INTENT_TABLET = "TABLET";

    /** Account the operation of this container runs for. */
    protected SegmentedClientAccount mClientAccount;

    /** Segment of the selected account, which styles the screens. */
    protected AccountType mSelectedSegment;

    protected boolean mTablet;

    /** When true, leaving the container ends the session it opened. */
    protected boolean logoutOnDestroy = true;

    private final int mLayout;

    private final List<Fragment> mBackStack = new ArrayList<Fragment>();

    public BaseExternalContainerFragmentActivity() {
        this(R.layout.external_container_layout);
    }

    public BaseExternalContainerFragmentActivity(int layout) {
        this.mLayout = layout;
    }

    /**
     * Feature of the pilot program this container belongs to, or null/NONE for none.
     */
    protected abstract AppFeature getPilotMode();

    /**
     * Called with the account chosen in the account manager.
     */
    protected abstract void onAccountSelected(ClientAccount account);

    /**
     * Pending operation the container runs after login for the given action; none by default.
     */
    protected PendingOperation getExternalContainerPendingOperation(String action) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The segment the apps container hands on (its type code), else the default one.
        mSelectedSegment = AccountType.fromCode(getIntent().getIntExtra("SELECTED_ACCOUNT_SEGMENT", 0));
        setContentView(mLayout);
        mTablet = AndroidUtil.isTablet(this);
        if (savedInstanceState != null && savedInstanceState.getParcelable(BUNDLE_CLIENT_ACCOUNT) != null) {
            setClientAccount((ClientAccount) savedInstanceState.getParcelable(BUNDLE_CLIENT_ACCOUNT));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mClientAccount != null) {
            outState.putParcelable(BUNDLE_CLIENT_ACCOUNT, mClientAccount);
        }
    }

    @Override
    protected void onDestroy() {
        if (logoutOnDestroy && isFinishing() && Boolean.TRUE.equals(ApplicationSession.isLoggedIn())) {
            logOut();
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ fragments

    /**
     * Shows the fragment on top of the container's screens.
     */
    public void addAdditionalFragment(Fragment fragment) {
        addAdditionalFragment(fragment, fragment.getClass().getName());
    }

    /**
     * Shows the fragment on top of the container's screens under the given tag.
     */
    public void addAdditionalFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flReplacementContainer, fragment, tag);
        transaction.addToBackStack(BACKSTACK_NAME);
        transaction.commitAllowingStateLoss();
        mBackStack.add(fragment);
    }

    public void addFragmentToBackStack(Fragment fragment) {
        addAdditionalFragment(fragment);
    }

    /**
     * The fragments shown by this container, the visible one last.
     */
    public List<Fragment> getBackStack() {
        return mBackStack;
    }

    /**
     * Removes the visible fragment and shows the one beneath it.
     */
    public void popBackstack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
        if (!mBackStack.isEmpty()) {
            mBackStack.remove(mBackStack.size() - 1);
        }
    }

    /**
     * Whether the screen of the fragment lets the user go back: every fragment but a transactional
     * screen that hides its back button.
     */
    protected boolean isBackButton(Fragment fragment) {
        if (fragment instanceof TransactionalFragment) {
            TransactionalFragment<?> transactionalFragment = (TransactionalFragment<?>) fragment;
            return transactionalFragment.getArgumentLoadedScreen() == null
                    || transactionalFragment.getArgumentLoadedScreen().isBackButton();
        }
        return true;
    }

    /**
     * The screen of the visible fragment, or null when the visible fragment is not a rendered
     * screen.
     */
    public Screen getCurrentScreen() {
        if (mBackStack.isEmpty()) {
            return null;
        }
        Fragment visible = mBackStack.get(mBackStack.size() - 1);
        if (visible instanceof TransactionalFragment && ((TransactionalFragment<?>) visible).hasScreenArguments()) {
            return ((TransactionalFragment<?>) visible).getScreen();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (mBackStack.size() > 1) {
            popBackstack();
        } else {
            finish();
        }
    }

    /**
     * Ends the session opened for this container.
     */
    protected void logOut() {
        sendBroadcastLogout();
    }

    // ------------------------------------------------------------------ accounts

    /**
     * Shows the account manager with its default configuration.
     */
    public void addAccountMannager() {
        addAccountManagerWithParameterBundle(new Bundle());
    }

    /**
     * Shows the account manager list; the bundle configures it (for example
     * {@code loginModeParameters} with the account types shown and those asked for a password).
     */
    public void addAccountManagerWithParameterBundle(Bundle parameters) {
        AccountListFragment fragment = new AccountListFragment();
        fragment.setClientSegmentListener(this);
        fragment.setListener(this);
        Bundle config = new Bundle(parameters);
        config.putString("br.com.bb.login.backstack", BACKSTACK_NAME);
        config.putInt("br.com.bb.login.replacelayout.id", R.id.flReplacementContainer);
        fragment.setArguments(config);
        addAdditionalFragment(fragment, AccountListFragment.TAG);
    }

    /**
     * Shows the account manager list in the given mode ({@code loginComponentMode}, for example
     * {@link accountconfig.AccountManagerConstants#ACCOUNT_MANAGER_MODE}) with the accounts of the
     * given person type.
     */
    public void handleAccountManager(String mode, AccountListFragment.PersonType personType) {
        AccountListFragment fragment = new AccountListFragment();
        fragment.setClientSegmentListener(this);
        fragment.setListener(this);
        fragment.setPersonType(personType);
        Bundle config = new Bundle();
        config.putString("loginComponentMode", mode);
        config.putString("br.com.bb.login.backstack", BACKSTACK_NAME);
        config.putInt("br.com.bb.login.replacelayout.id", R.id.flReplacementContainer);
        fragment.setArguments(config);
        addAdditionalFragment(fragment, AccountListFragment.TAG);
    }

    public AccountType getSelectedSegment() {
        return mSelectedSegment;
    }

    private void setClientAccount(ClientAccount account) {
        mClientAccount = account instanceof SegmentedClientAccount
                ? (SegmentedClientAccount) account : new SegmentedClientAccount(account);
        mSelectedSegment = mClientAccount.getEAccountSegment();
    }

    @Override
    public void onAccountSelectedInAccountManager(ClientAccount account) {
        setClientAccount(account);
        onAccountSelected(account);
    }

    @Override
    public void onAccountHoldInAccountManager(ClientAccount account) {
    }

    @Override
    public void onAccountSelected(ProtocolRequest request) {
        if (request instanceof ClientAccount) {
            onAccountSelectedInAccountManager((ClientAccount) request);
        }
    }

    /**
     * With no account to choose from, there is nothing to run: the container closes.
     */
    @Override
    public void onEmptyAccountClientList() {
        finish();
    }

    @Override
    public void onClickOnDialogButton(int dialogId, int dialogButtonId) {
    }

    // ------------------------------------------------------------------ login

    /**
     * Sends the user to login; after login the rendered screen of the action is opened with the
     * parameters.
     */
    public void startLoginWithPendingOperation(String action, Map<String, String> parameters) {
        startLoginWithPendingOperation(RNPendingOperation.builder()
                .withContext(this)
                .withAction(action)
                .withParameters(parameters)
                .proceedToHomeAfterExecute(false)
                .withStrategy(OpenRenderedScreenStrategy.class)
                .build());
    }

    /**
     * Sends the user to login (for the selected account, when there is one) carrying the pending
     * operation that runs after login.
     */
    public void startLoginWithPendingOperation(RNPendingOperation pendingOperation) {
        Intent intent = new Intent(this, ReactLoginLauncher.getLoginActivityClass(this));
        if (mClientAccount != null) {
            intent.putExtra("branch", mClientAccount.getClientBranch());
            intent.putExtra("number", mClientAccount.getAccountNumber());
            intent.putExtra("holder", mClientAccount.getHolder());
            intent.putExtra("loginComponentMode", "loginWithAccountMode");
        }
        intent.putExtra(ReactLoginActivity.PARAM_PENDING_OPERATION, pendingOperation);
        startActivity(intent);
    }
}
