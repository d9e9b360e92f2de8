package br.com.bb.android.telas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;
import br.com.bb.android.login.LoginManager;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowLooper;

/** The tablet container the login opens on a tablet-sized device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land", shadows = FragmentContainerActivityTabletTest.ShadowDetachedTabHost.class)
public class FragmentContainerActivityTabletTest {

    /**
     * Robolectric's TabHost shadow looks the tab widget up in the activity's window, so the facebank's
     * TabHost, built and set up before it is attached, has none; the framework returns the widget
     * setup() found among the host's own children.
     */
    @Implements(TabHost.class)
    public static class ShadowDetachedTabHost extends ShadowTabHost {
        @RealObject
        private TabHost host;

        @Override
        @Implementation
        protected TabWidget getTabWidget() {
            return host.findViewById(android.R.id.tabs);
        }
    }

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
    public void loginOnATabletOpensTheTabletContainer() throws Exception {
        // two saved accounts: the apps container opens on its account manager
        for (String number : new String[] {"56789", "11111"}) {
            ClientAccount saved = new ClientAccount("1234", number, "1");
            saved.setClientSegment(account.type.AccountType.PESSOA_FISICA);
            SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(saved);
        }
        server.route(null, ".*/tela/MinhaPagina/entrada", req -> LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"nome\":\"minhaPagina\",\"titulo\":\"Minha p\u00e1gina\",\"sessoes\":[]}]}}"));
        AppsContainerActivityTablet apps = Robolectric.buildActivity(AppsContainerActivityTablet.class).setup().get();
        SegmentedClientAccount account = new SegmentedClientAccount();
        account.setClientBranch("1234-3");
        account.setAccountNumber("56789-2");
        account.setHolder(1);
        new LoginManager(apps, account, "12345678", PilotModeEnum.ACCESSE_SUA_CONTA, null, null).executeLogin();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = shadowOf(apps).getNextStartedActivity();
            if (next != null && !FragmentContainerActivityTablet.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                next = null;
            }
        }

        FragmentContainerActivityTablet tablet = Robolectric.buildActivity(FragmentContainerActivityTablet.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(ApplicationSession.isValid());
        assertFalse(tablet.isFinishing());
        // the action bar carries the search, transactional and logoff action views the tutorial points at
        assertNotNull(shadowOf(tablet).getOptionsMenu().findItem(br.com.bb.android.R.id.menu_search).getActionView());
        assertNotNull(shadowOf(tablet).getOptionsMenu().findItem(br.com.bb.android.R.id.menu_transacional).getActionView());
        // after login the container asks for My Page
        for (int i = 0; i < 400 && server.requests().stream().noneMatch(r -> r.path.endsWith("tela/MinhaPagina/entrada")); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("tela/MinhaPagina/entrada")));
    }
}
