package facial.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FaceServiceTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Collects the one outcome the service reports. */
    static class Outcome implements LegacyAuthCallback {
        volatile FaceError error;
        volatile String response;

        @Override
        public void error(FaceError error) {
            this.error = error;
        }

        @Override
        public void success(String response) {
            this.response = response;
        }

        @Override
        public void userCancel() {
        }

        void await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 15000;
            while (error == null && response == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void recoveredKeysGoToTheLivenessEngineWhoseRefusalReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Outcome outcome = new Outcome();

        FaceServiceFactory.getFaceService(app).recoverToken("https://mob.bank.example/", app, "token-do-usuario", outcome);
        outcome.await();

        LocalServer.Request request = server.requests().get(0);
        assertEquals("Bearer token-do-usuario", request.header("authorization"));
        assertEquals(outcome.error.message, "IBI-SDK-002", outcome.error.code);
        assertEquals("KEY_REFUSED", outcome.error.detail);
    }

    @Test
    public void anAnswerWithoutKeysEndsInTheTokenError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.route("GET", ".*/cfe-ibi-facial/api/v1/token2/recuperar",
                req -> LocalServer.Response.json(401, "{\"erroServico\":{\"mensagem\":\"token expirado\"}}"));
        Outcome outcome = new Outcome();

        FaceServiceFactory.getFaceService(app).recoverSessionToken("https://mob.bank.example/", app, "expirado", outcome);
        outcome.await();

        assertEquals("IBI-SDK-001", outcome.error.code);
        assertTrue(outcome.response == null);
    }

    @Test
    public void aProductionKeyThatIsNotBase64EndsInTheTokenError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.route("GET", ".*/cfe-ibi-facial/api/v1/token2/recuperar",
                req -> LocalServer.Response.json("{\"response\":\"{\\\"textoTokenSessaoComponente\\\":\\\"sessao\\\","
                        + "\\\"textoChaveCriptografia\\\":\\\"chave\\\",\\\"textoChaveDispositivo\\\":\\\"dispositivo\\\","
                        + "\\\"textoChaveProducao\\\":\\\"chave\\\"}\"}"));
        Outcome outcome = new Outcome();

        FaceServiceFactory.getFaceService(app).recoverToken("https://mob.bank.example/", app, "token-do-usuario", outcome);
        outcome.await();

        assertEquals("IBI-SDK-001", outcome.error.code);
        assertTrue(outcome.response == null);
    }
}
