package error.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.latesterror.persistence.LatestErrorDAO;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** An error is kept for the report even when the server check fails: its server fields stay empty. */
    @Test
    public void errorIsStoredWithEmptyServerFieldsWhenTheServerCheckFails() throws Exception {
        server.route(null, ".*/versaoDaAplicacaoWeb", req -> LocalServer.Response.json(503, "{}"));
        Context context = RuntimeEnvironment.getApplication();

        ErrorLogController.saveError(context, "Login", "Sem \"conexao\"");
        for (int i = 0; i < 50 && !ErrorLogController.isFinished(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ErrorLogController.isFinished());

        LatestError stored = new LatestErrorDAO(context).getLatestError();
        assertEquals("Login", stored.getOrigin());
        assertEquals("Sem conexao", stored.getMensagem());
        assertEquals("", stored.getVersaoServer());
        assertEquals("", stored.getServerId());
    }

    /** When the server check answers, the stored error carries the answering instance and its version. */
    @Test
    public void errorIsStoredWithTheAnsweringServerWhenTheCheckSucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        ErrorLogController.saveError(context, "Login", "Sem conexao");
        for (int i = 0; i < 50 && !ErrorLogController.isFinished(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ErrorLogController.isFinished());

        LatestError stored = new LatestErrorDAO(context).getLatestError();
        assertEquals("1", stored.getVersaoServer());
        assertEquals("localserver-" + server.port(), stored.getServerId());
        assertEquals("pt_BR", stored.getLocale());
    }

    /** A DAO made before another one stores and closes still reads the stored error. */
    @Test
    public void aDaoMadeEarlierReadsTheErrorAnotherOneStored() {
        Context context = RuntimeEnvironment.getApplication();
        LatestErrorDAO reader = new LatestErrorDAO(context);
        LatestError error = new LatestError();
        error.setOrigin("Login");
        error.setMensagem("Sem conexao");

        new LatestErrorDAO(context).insert(error);

        assertEquals("Sem conexao", reader.getLatestError().getMensagem());
    }
}
