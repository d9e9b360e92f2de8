package br.com.bb.android.api.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class IDHManagerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * As the login tasks do before logging in: a request through ServerConnector to the current
     * server gives the device's IDH, which every later request then carries.
     */
    @Test
    public void fetchesTheIdhAndSendsItOnLaterRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        IDHManager.generateIDH(context);

        String idh = IDHManager.getInstance().getIDH();
        LocalServer.Request hash = server.requests().get(server.requests().size() - 1);
        assertEquals(32, hash.param("id").length());
        assertTrue(idh != null && !idh.isEmpty() && !idh.equals(hash.param("id")));

        server.route("POST", ".*/servico/Saldo/consultar", req -> LocalServer.Response.json("{\"ok\":true}"));
        byte[] answer = ServerConnector.getInstance().sendRequest(ServerRequest.createAServerRequest()
                .requestingOn("servico/Saldo/consultar").withinContext(context));
        assertEquals("{\"ok\":true}", new String(answer, "UTF-8"));
        assertEquals(idh, server.requests().get(server.requests().size() - 1).param("idh"));
        assertNotNull(server.requests().get(server.requests().size() - 1).header("User-Agent"));
    }
}
