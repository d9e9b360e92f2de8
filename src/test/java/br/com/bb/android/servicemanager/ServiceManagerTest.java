package br.com.bb.android.servicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.urlscheme.TransactionList;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server error answers: the request fails with the status kind, and its "erroServico" body reads as an
 * {@link ErrorMessage}.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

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
    public void errorAnswersFailWithTheirKindAndCarryTheServiceError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.route(null, ".*/servico/ServicoUrlScheme/getTransacoes", req -> LocalServer.Response.json(500,
                "{\"erroServico\":{\"mensagemDeErro\":\"Serviço indisponível\",\"historico\":\"12\"}}"));
        try {
            request(context);
            fail("a 500 answer is an error");
        } catch (ResponseWithErrorException e) {
            assertEquals(ResponseWithErrorException.ErrorCode.SERVICE_ERROR, e.getErrorStatusCode());
            ErrorMessage error = new ServiceErrorMessageParser().parse(e.getJsonResponseError());
            assertEquals("Serviço indisponível", error.getErrorString());
            assertEquals("12", error.getHistory());
        }

        server.route(null, ".*/servico/ServicoUrlScheme/getTransacoes", req -> LocalServer.Response.json(401,
                "{\"erroServico\":{\"mensagemDeErro\":\"Sessão expirada\"}}"));
        try {
            request(context);
            fail("a 401 answer is an error");
        } catch (ResponseWithErrorException e) {
            assertEquals(ResponseWithErrorException.ErrorCode.UNAUTHORIZED, e.getErrorStatusCode());
        }
    }

    private static void request(Context context) throws Exception {
        ServerRequest request = ServerRequest.createAServerRequest()
                .requestingOn("servico/ServicoUrlScheme/getTransacoes").withinContext(context);
        new ServiceManager<>(request, new GenericUnwrappedParser<>(TransactionList.class), context, null).execute();
    }
}
