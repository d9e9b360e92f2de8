package br.com.bb.android.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A "servico/..." action: registry, service handler, ServerRequest and ServerConnector, server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProtocolHandlerTest {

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
    public void serviceActionRequestsTheServerAndHandsItsAnswerToTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String action = "servico/ServicoUrlScheme/getTransacoes";
        AtomicReference<AsyncResult<String>> answer = new AtomicReference<>();
        new ProtocolAccessor<String, Activity>(action, activity).getProtocolHandler().handle(activity,
                new ActionCallback<String, Activity>() {
                    @Override
                    public void updateContextActivity(Activity contextActivity) {
                    }

                    @Override
                    public void actionDone(AsyncResult<String> result) {
                        answer.set(result);
                    }
                }, action, null, null);

        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(answer.get());
        assertFalse(String.valueOf(answer.get().getError()), answer.get().containsError());
        assertTrue(answer.get().getResult().contains("tela/SaldoContaCorrente/entrada"));
        assertEquals("POST", server.requests().get(server.requests().size() - 1).method);
    }
}
