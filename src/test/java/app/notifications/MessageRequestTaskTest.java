package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MessageRequestTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Object saved(Activity host, boolean status) throws Exception {
        List<Object> answer = new ArrayList<>();
        new ReactNotificationManager().savePreviewStatus(host, status, args -> answer.add(args[0]));
        for (int i = 0; i < 50 && answer.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get(0);
    }

    /** Turning the long-message preview on is sent for this device; a refused change keeps the old status. */
    @Test
    public void previewStatusIsSentAndARefusalKeepsThePreviousOne() throws Exception {
        server.route(null, ".*/servico/ServicoAlterarAutorizacaoPush/alterarAutorizacao", req -> "nao".equals(req.param("msgLonga"))
                ? LocalServer.Response.json(500, "{\"erroServico\":{\"mensagem\":\"indisponivel\"}}")
                : LocalServer.Response.json("{}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(true, saved(host, true));
        LocalServer.Request sent = server.requests().get(server.requests().size() - 1);
        assertEquals("sim", sent.param("msgLonga"));
        assertNotNull(sent.param("idDispositivo"));

        assertEquals(true, saved(host, false));
    }
}
