/*
 * The logged-in international area: a transactional screen with a drawer menu fetched from the
 * server. onCreate reads the segment from the intent and switches the environment. It sets the
 * menu URL, turns native items off and registers a session before calling super. On both create
 * and resume it registers a new account under a random identifier and calls endSession after
 * super. Fragments lock or unlock the drawer through the menu-visibility callbacks. Leaving by
 * pressing back twice or by the exit item sends logout in the background, which restores
 * production.
 */
package br.com.bb.android.international.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.locale.LocaleUtil;

import app.screens.MenuVisibilityListener;
import app.screens.ScreenPagerAdapter;

import account.type.AccountType;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.TransactionalActivity;
import br.com.bb.android.telas.drawer.SmartphoneDrawerController;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;

import session2.ApplicationSession;

import java.util.HashMap;
import java.util.UUID;

public class BBInternationalTransactionalActivity extends TransactionalActivity implements MenuVisibilityListener {

    /**
     * Default segment, replaced in onCreate by the "selected_segment" extra.
     */
    private AccountType clientSegment = AccountType.PESSOA_FISICA;

    /**
     * Ends the current session. It runs after super in onCreate and onResume, following
     * registerClientAccount.
     */
    private void refreshSession() {
        ApplicationSession.getInstance().endSession();
    }

    /**
     * A random UUID gives a new account identity on each call; the session is created from that
     * account and the current segment.
     */
    private void registerClientAccount() {
        ClientAccount clientAccount = new SegmentedClientAccount();

        clientAccount.setClientSegment(this.clientSegment);
        clientAccount.setIdentifier(UUID.randomUUID().toString());
        ApplicationSession.createSession(clientAccount);
    }

    public SmartphoneDrawerController getSmartphoneDrawerController() {
        return mSmartphoneDrawerController;
    }

    /**
     * Lock mode, toggle indicator and home-as-up change together; syncState then redraws the
     * toggle icon to match.
     */
    public void setDrawerEnabled(boolean enabled) {
        ActionBarDrawerToggle actionBarDrawerToggle = getDrawerToggle();

        if (enabled) {
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            actionBarDrawerToggle.onDrawerStateChanged(DrawerLayout.LOCK_MODE_UNLOCKED);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            actionBarDrawerToggle.onDrawerStateChanged(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        actionBarDrawerToggle.syncState();
    }

    @Override
    public void showMenu() {
        setDrawerEnabled(true);
    }

    @Override
    public void hideMenu() {
        setDrawerEnabled(false);
    }

    @Override
    public void onBackPressed() {

        // A second back press within about 2 s logs out and finishes. The first press sets the
        // flag, shows a toast and starts a thread that clears the flag.
        if (mBackAlreadyPressedAtLast) {
            onLogOut();
            finish();
        } else {
            mBackAlreadyPressedAtLast = Boolean.TRUE;
            Toast.makeText(this, R.string.app_msg_logout_on_back_pressed, Toast.LENGTH_SHORT).show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The wait runs on a separate thread so the UI is not blocked. If
                        // interrupted, the flag stays set.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Logger.errorWithThrowable("BBInternationalTransactionalActivity", "Backpress Thread sleep fail", e);
                        return;
                    }

                    // The null check guards the Boolean object field before it is reassigned.
                    if (mBackAlreadyPressedAtLast != null) {
                        mBackAlreadyPressedAtLast = Boolean.FALSE;
                    }
                }
            }).start();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        drawerVisible = true;

        // The intent must carry extras; startTransactionalActivity supplies "selected_segment".
        this.clientSegment = (AccountType) getIntent().getExtras().getSerializable("selected_segment");

        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_BBINTERNATIONAL);
        // The menu URL, the native-items flag and the session are set before super.onCreate runs.
        mUrlMenu = "tela/Menu/menuTransacional";
        this.mShowNativeItems = false;
        registerClientAccount();
        super.onCreate(savedInstanceState);
        refreshSession();
        overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
        // Repeats the native-items setting on the drawer controller after super.onCreate.
        mSmartphoneDrawerController.setShowNativeItems(false);

    }

    @Override
    protected void onLogOut() {

        // The logout URL comes from app parameters; failures are logged at debug level and do not
        // stop the environment reset.
        new ParallelAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {

                try {

                    ServerConnector.getInstance().sendRequest(
                            ServerRequest
                                    .createAServerRequest()
                                    .requestingOn(
                                            AppParamsConfig.getInstance().getParam(
                                                    ParameterKey.PARAM_URL_LOGOUT.toString()))
                                    .addingAllParameters(new HashMap<String, String>())
                                    .withinContext(getApplicationContext()));

                } catch (Exception e) {
                    Logger.debugWithThrowable("BBInternationalTransactionalActivity", "onLogOut.AsyncTask.doInBackground", e);
                } finally {
                    // Production is restored whether or not the logout request succeeds.
                    ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
                }

                return null;
            }

        }.execute(new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Home, or any item the drawer toggle handles, flips the drawer's open state.
        if (item.getItemId() == android.R.id.home || getDrawerToggle().onOptionsItemSelected(item)) {
            getDrawerToggle().changeOpenState();
            return true;
        } else if (item.getItemId() == R.id.menu_sair) {
            // Sends logout in the background and finishes without waiting for the request.
            onLogOut();
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {

        registerClientAccount();

        super.onResume();

        refreshSession();

        // The menu listener is attached only when the adapter is a ScreenPagerAdapter, and again
        // on every resume.
        if (getBBViewPager().getAdapter() instanceof ScreenPagerAdapter) {
            ((ScreenPagerAdapter) getBBViewPager().getAdapter()).setMenuListener(this);
        }

    }

    @Override
    public void resetAndStartStackWith(final Screen screen) {

        super.resetAndStartStackWith(screen);

        // The locale is the text after the first "=", e.g. "escolheidioma=en" gives "en". Without
        // "=", indexOf returns -1 and the whole identifier is passed.
        if (screen.getScreenIdentifier().contains("escolheidioma")) {

            String localeRecebida = screen.getScreenIdentifier().substring(
                    screen.getScreenIdentifier().indexOf("=") + 1);

            AndroidUtil.changeLocale(getApplicationContext(), LocaleUtil.parseLocale(localeRecebida));

            // Forca a recarga do menu, com idioma correto.
            mSmartphoneDrawerController.reloadFullMenu();

        }

    }

}
