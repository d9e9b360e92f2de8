package br.com.bb.android.api.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.login.pilot.EnumTypeConnection;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectorTest {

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
     * A full-path GET carries its parameters in the query; an answer outside 2xx becomes a
     * ResponseWithErrorException with the body and the kind of error.
     */
    @Test
    public void getParametersAndErrorAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.route("GET", "/api/v1/cotacao", req -> LocalServer.Response.json("{\"moeda\":\"" + req.param("moeda") + "\"}"));
        server.route("GET", "/api/v1/negado", req -> LocalServer.Response.json(401, "{\"erroServico\":{\"mensagem\":\"Sessao expirada\"}}"));

        ServerRequest ok = new ServerRequest(EnumTypeConnection.GET);
        ok.mServerHostUri.requestingOnFullPath("https://api.bank.example/api/v1/cotacao?canal=mov")
                .addingParameter("moeda", "USD").withinContext(context);
        assertEquals("{\"moeda\":\"USD\"}", new String(ServerConnector.getInstance().sendRequest(ok), "UTF-8"));
        assertEquals("mov", server.requests().get(0).query.get("canal"));
        assertEquals(200, ServerConnector.getInstance().getStatusCode());

        ServerRequest denied = new ServerRequest(EnumTypeConnection.GET);
        denied.mServerHostUri.requestingOnFullPath("https://api.bank.example/api/v1/negado").withinContext(context);
        try {
            ServerConnector.getInstance().sendRequest(denied);
            fail();
        } catch (ResponseWithErrorException e) {
            assertEquals(ResponseWithErrorException.ErrorCode.UNAUTHORIZED, e.getErrorStatusCode());
            assertEquals("{\"erroServico\":{\"mensagem\":\"Sessao expirada\"}}", e.getJsonResponseError());
        }
    }
}
