package br.com.bb.android.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The URL-scheme list: bundled until the start's update brings the server's list, which is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeDefinitionsManagerTest {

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
    public void updateFetchesTheServersListAndKeepsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UrlSchemeDefinitionsManager manager = new UrlSchemeDefinitionsManager();
        assertTrue(manager.getTransactionList(context).isEmpty());

        manager.requestUrlSchemeUpdate(context);
        long end = System.currentTimeMillis() + 10000;
        while (manager.getTransactionList(context).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<Transaction> transactions = new UrlSchemeDefinitionsManager().getTransactionList(context);
        assertEquals(3, transactions.size());
        assertEquals("tela/SaldoContaCorrente/entrada", transactions.get(0).getAction());
        assertTrue(server.requests().get(server.requests().size() - 1).path.endsWith("servico/ServicoUrlScheme/getTransacoes"));
    }
}
