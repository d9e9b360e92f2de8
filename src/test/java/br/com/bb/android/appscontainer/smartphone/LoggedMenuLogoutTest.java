package br.com.bb.android.appscontainer.smartphone;

import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.account;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.startContainer;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.started;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.startedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import localserver.LocalServer;

/** Leaving the logged menu (own class: the login it needs leaves the session state of the process behind). */
@RunWith(RobolectricTestRunner.class)
public class LoggedMenuLogoutTest {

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
    public void leavingTheMenuLogsOutAndAnotherLoginReachesTheMenuAgain() throws Exception {
        AppsContainerActivitySmartphone activity = startContainer();
        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "12345678", true);
        Intent[] menuIntent = new Intent[1];
        await(() -> (menuIntent[0] = startedIntent(activity, FragmentContainerActivitySmartphone.class)) != null);
        FragmentContainerActivitySmartphone menu = Robolectric.buildActivity(FragmentContainerActivitySmartphone.class, menuIntent[0]).setup().get();
        ShadowLooper.idleMainLooper();

        // Back twice leaves the menu and logs out
        menu.onBackPressed();
        menu.onBackPressed();
        await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("ServicoLogin/logout")));
        assertTrue(started(menu, ReactLoginActivity.class));

        // another account logs in again in the same process and reaches the menu with its own session
        AppsContainerActivitySmartphone again = startContainer();
        again.getLoginFragmentsFlowHandler().executeLoginProcedure(account("4321-4", "11111-2", 1), "11223344", true);
        await(() -> started(again, FragmentContainerActivitySmartphone.class));
        assertEquals("ANA SOUZA", ApplicationSession.getInstance().getLoggedClientAccount().getClientName());
    }
}
