package br.com.bb.android.deposito.cheque;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeBD;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DepositoSmartphoneActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void depositTileWithOneSavedAccountGoesToItsLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The tile's handler reads the native account table; the deposit screen reads the React
        // Native storage: each is seeded with the same saved account.
        ClientAccount account = new ClientAccount("1234", "56789", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(context).insert(account);
        ContentValues row = new ContentValues();
        row.put("key", "@ClientList");
        row.put("value", "[{\"mci\":\"123456789\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\","
                + "\"nickname\":\"Ana\",\"accountPF\":{\"branch\":\"1234\",\"number\":\"56789\"}}]}]");
        new ReactNativeBD(context).getDatabase().insert("catalystLocalStorage", null, row);

        Intent start = new Intent(context, AppsContainerActivitySmartphone.class);
        start.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        AppsContainerPage.RowColumn deposit = new AppsContainerPage.RowColumn();
        deposit.setAppIdentifier(AppIdentifier.DEPOSITO);
        container.onAppClicked(deposit);

        Intent next = shadowOf(container).getNextStartedActivity();
        while (next != null && !DepositoSmartphoneActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(container).getNextStartedActivity();
        }
        assertEquals(DepositoSmartphoneActivity.class.getName(), next.getComponent().getClassName());
        DepositoSmartphoneActivity screen = Robolectric.buildActivity(DepositoSmartphoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(ReactLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
