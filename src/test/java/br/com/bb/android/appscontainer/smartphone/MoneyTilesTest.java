package br.com.bb.android.appscontainer.smartphone;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static br.com.bb.android.telas.mapper.MoneyScreensTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import accountlist.AccountItemView;
import accountlist.AccountListFragment;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.deposito.cheque.DepositoSmartphoneActivity;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeBD;
import br.com.bb.android.webview.ServiceNetworkActivity;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
/** The money tiles of the apps container: each tile to the screen it opens and what that screen does first. */
public class MoneyTilesTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // the logon store is kept in a static field for the process; each test runs in a new application
        java.lang.reflect.Field store = br.com.bb.android.accountmanager.AccountStoreHolder.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Keeps an account on the device: the tiles' handlers read the native account table; the screens' account lists
     * read the React Native storage: each is seeded with the same saved account.
     */
    private static void keepAnAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234", "56789", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(context).insert(account);
        ContentValues row = new ContentValues();
        row.put("key", "@ClientList");
        row.put("value", "[{\"mci\":\"123456789\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\","
                + "\"nickname\":\"Ana\",\"accountPF\":{\"idAccountPF\":\"7\",\"branch\":\"1234\",\"branch_digit\":\"3\",\"number\":\"56789\","
                + "\"number_digit\":\"2\",\"holder\":1,\"segment\":\"PESSOA_FISICA\"}}]}]");
        new ReactNativeBD(context).getDatabase().insert("catalystLocalStorage", null, row);
    }

    /** Taps the tile on the container and returns the intent that starts the screen. */
    private static Intent tap(AppIdentifier tile, Class<?> screen) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        start.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        AppsContainerPage.RowColumn item = new AppsContainerPage.RowColumn();
        item.setAppIdentifier(tile);
        container.onAppClicked(item);

        Intent next = shadowOf(container).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(container).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void serviceNetworkTileLoadsTheBranchFinder() throws Exception {
        ServiceNetworkActivity screen = Robolectric.buildActivity(ServiceNetworkActivity.class,
                tap(AppIdentifier.REDE_DE_ATENDIMENTO, ServiceNetworkActivity.class)).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 400 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("http://www.rede-atendimento.example/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void depositTileWithOneSavedAccountGoesToItsLogin() throws Exception {
        keepAnAccount();
        Intent next = tap(AppIdentifier.DEPOSITO, DepositoSmartphoneActivity.class);
        DepositoSmartphoneActivity screen = Robolectric.buildActivity(DepositoSmartphoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(ReactLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pveTileWithAKeptAccountListsItAndShowsTheChosenOnesSimulation() throws Exception {
        keepAnAccount();
        Intent next = tap(AppIdentifier.PVE, PVESmartphoneActivity.class);
        PVESmartphoneActivity screen = Robolectric.buildActivity(PVESmartphoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        AccountListFragment accounts = (AccountListFragment) screen.getSupportFragmentManager().findFragmentByTag(AccountListFragment.TAG);
        ListView list = find(accounts.getView(), ListView.class);
        // the header row and the kept account
        assertEquals(2, list.getAdapter().getCount());

        ((AccountItemView) list.getAdapter().getView(1, null, list)).getFrontView().performClick();
        AppsContainerActivitySmartphoneTest.await(() -> shows(screen.getWindow().getDecorView(),
                "Simula\u00e7\u00e3o para a ag\u00eancia 1234-3, conta 56789-2, titular 1."));
    }
}
