package br.com.bb.android.sac.tablet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;
import br.com.bb.android.telas.FragmentContainerActivityTabletTest;
import localserver.LocalServer;

/** The customer service (SAC) tile of the tablet's apps container: its menu at the side, an entry opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land", shadows = FragmentContainerActivityTabletTest.ShadowDetachedTabHost.class)
public class SACControllerTest {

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
    public void sacTileShowsItsMenuWhoseEntryOpensItsPage() throws Exception {
        // accounts kept on the device: the container opens on its account manager
        for (String number : new String[] {"56789", "11111"}) {
            ClientAccount saved = new ClientAccount("1234", number, "1");
            saved.setClientSegment(AccountType.PESSOA_FISICA);
            SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(saved);
        }
        AppsContainerActivityTablet apps = Robolectric.buildActivity(AppsContainerActivityTablet.class).setup().get();
        AppsContainerPage.RowColumn sac = new AppsContainerPage.RowColumn();
        sac.setAppIdentifier(AppIdentifier.SAC);
        apps.onAppClicked(sac);
        ShadowLooper.idleMainLooper();

        apps.findViewById(R.id.sac_cliente_com_senha_text).performClick();
        ShadowLooper.idleMainLooper();

        SACWebviewFragment page = (SACWebviewFragment) apps.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer);
        String url = null;
        for (int i = 0; i < 100 && url == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            url = shadowOf((WebView) page.getSACView()).getLastLoadedUrl();
        }
        assertTrue(url, url.endsWith("sacAtendimento/#/cliente-com-senha"));
    }
}
