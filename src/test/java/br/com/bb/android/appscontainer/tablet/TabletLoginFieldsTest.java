package br.com.bb.android.appscontainer.tablet;

import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.bb.android.R;
import br.com.bb.android.api.session.ApplicationSession;
import localserver.LocalServer;

/** The tablet container with no account kept (own class: the login leaves the session state of the process behind). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class TabletLoginFieldsTest {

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
    public void opensOnTheLoginFieldsWhereANewClientLogsIn() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivityTablet.class).putExtra("show splash screen", false);
        AppsContainerActivityTablet apps = Robolectric.buildActivity(AppsContainerActivityTablet.class, start).setup().get();
        await(() -> apps.findViewById(R.id.senhaConta) != null);
        ((TextView) apps.findViewById(R.id.dependenciaOrigem)).setText("43214");
        ((TextView) apps.findViewById(R.id.numeroContratoOrigem)).setText("111112");
        ((TextView) apps.findViewById(R.id.senhaConta)).setText("11223344");
        apps.findViewById(R.id.idLogin_Login).performClick();
        // the menu opening finishes the container
        await(apps::isFinishing);
        assertEquals("ANA SOUZA", ApplicationSession.getInstance().getLoggedClientAccount().getClientName());
    }
}
