package br.com.bb.android.accountmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.smartphone.LoginFragmentsFlowHandlerSmartphone;
import br.com.bb.android.util.AppUtil;

/** The account manager the apps container shows for the accounts kept on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountManagerFragmentTest {

    /** The logon store is kept in a static field for the process; each test runs in a new application. */
    @org.junit.Before
    public void forgetTheStoreOfTheLastTest() throws Exception {
        java.lang.reflect.Field store = br.com.bb.android.accountmanager.AccountStoreHolder.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
    }


    /**
     * An account kept on the device in the native account database, where the account manager lists
     * from (the store SqliteClientAccountRepository writes and reads).
     */
    private static ClientAccount saved(String branch, String number, String name) throws Exception {
        ClientAccount account = new ClientAccount();
        account.setClientBranch(branch);
        account.setAccountNumber(number);
        account.setHolder(1);
        account.setClientName(name);
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(account);
        return account;
    }

    private static AppsContainerActivitySmartphone container() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        intent.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        AppsContainerActivitySmartphone activity = org.robolectric.Robolectric.buildActivity(AppsContainerActivitySmartphone.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView laidOut(AccountManagerFragment fragment) {
        ListView list = fragment.getAdapter().getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void listsTheKeptAccountsAndSelectsOne() throws Exception {
        saved("1234", "56789", "MARIA DA SILVA");
        saved("4321", "11111", "ANA SOUZA");

        AppsContainerActivitySmartphone activity = container();
        AccountManagerFragment fragment = (AccountManagerFragment) activity.getSupportFragmentManager().findFragmentByTag(AccountManagerFragment.TAG);
        assertNotNull(fragment);
        assertEquals(2, fragment.getAdapter().getCount());

        ListView list = laidOut(fragment);
        ClientAccount second = fragment.getAdapter().getItem(1);
        // row 0 is the spacer header
        list.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(second.getAccountNumber(), activity.getLoginFragmentsFlowHandler().getClientAccount().getAccountNumber());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LoginFragmentsFlowHandlerSmartphone.SELECTED_CLIENT_TAG));
        List<ClientAccount> kept = AppUtil.getClientAccountList(activity);
        assertEquals(2, kept.size());
    }

    @Test
    public void swipingAnAccountAsideRemovesIt() throws Exception {
        saved("1234", "56789", "MARIA DA SILVA");
        saved("4321", "11111", "ANA SOUZA");
        AppsContainerActivitySmartphone activity = container();
        AccountManagerFragment fragment = (AccountManagerFragment) activity.getSupportFragmentManager().findFragmentByTag(AccountManagerFragment.TAG);
        ListView list = laidOut(fragment);
        ClientAccount first = fragment.getAdapter().getItem(0);

        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 420, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 420, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<ClientAccount> kept = AppUtil.getClientAccountList(activity);
        assertEquals(1, kept.size());
        assertNotEquals(first.getAccountNumber(), kept.get(0).getAccountNumber());
    }

    /** The database an older version of the app kept (version 3) is brought up to date, so accounts can still be kept. */
    @Test
    public void anAccountIsKeptInTheDatabaseOfAnOlderVersion() throws Exception {
        // the start of the application has already made the current one
        RuntimeEnvironment.getApplication().deleteDatabase("accountmanager");
        File path = RuntimeEnvironment.getApplication().getDatabasePath("accountmanager");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE clientaccount (identifier INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, accountNumber TEXT,"
                + " clientBranch TEXT, holder INTEGER, clientImage TEXT, clientName TEXT, clientSegment INTEGER, lastAccess INTEGER)");
        old.setVersion(3);
        old.close();

        saved("1234", "56789", "MARIA DA SILVA");

        AccountManagerFragment fragment = (AccountManagerFragment) container().getSupportFragmentManager().findFragmentByTag(AccountManagerFragment.TAG);
        assertEquals(1, fragment.getAdapter().getCount());
    }

    @Test
    public void keepingAnAccountAlreadyKeptAddsNoSecondEntry() throws Exception {
        ClientAccount first = saved("1234", "56789", "MARIA DA SILVA");
        ClientAccount again = new ClientAccount("1234", "56789", 1);
        again.setClientSegment(AccountType.PESSOA_FISICA);

        assertEquals(first.getIdentifierLong(), SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(again));
        AccountManagerFragment fragment = (AccountManagerFragment) container().getSupportFragmentManager().findFragmentByTag(AccountManagerFragment.TAG);
        assertEquals(1, fragment.getAdapter().getCount());
    }
}
