package requests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import localserver.LocalServer;
import session2.ApplicationSession;

@RunWith(RobolectricTestRunner.class)
public class ProtocolFetchTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** In the logged area, a remote instruction fetches the protocol its action names and runs it (here a toast). */
    @Test
    public void remoteInstructionRunsTheProtocolTheServerAnswers() throws Exception {
        server.route(null, ".*/servico/ServicoBoasVindas/instrucao", req -> LocalServer.Response.json(
                "{\"protocolo\":{\"TIPO\":\"TOAST\",\"acao\":\"TOAST\",\"mensagem\":\"Bem-vindo ao app\"}}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationSession.createSession(new ClientAccount("1234-5", "56789-0", "1"));
        BBProtocol instruction = new BBProtocol();
        instruction.setType("INSTRUCAO_REMOTA");
        instruction.setAction("servico/ServicoBoasVindas/instrucao");

        new ProtocolAccessor("INSTRUCAO_REMOTA", instruction, host).getProtocolHandler()
                .handle(host, null, "INSTRUCAO_REMOTA", new HashMap<>(), null);
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Bem-vindo ao app", ShadowToast.getTextOfLatestToast());
    }
}
