package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.pve.PVESmartphoneActivity;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SmsRequestTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private LocalServer.Request awaitRequest(int from, String pathEnd) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (LocalServer.Request r : server.requests().subList(from, server.requests().size())) {
                if (r.path.endsWith(pathEnd)) {
                    return r;
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    private static void listen(PVESmartphoneActivity host, String phone) throws Exception {
        BBProtocol protocol = new BBProtocol();
        protocol.setType("ESCUTAR_SMS");
        protocol.setAction("tela/LiberacaoSMS/aguardar");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("celular", phone);
        protocol.setParameters(parameters);
        new ProtocolAccessor("ESCUTAR_SMS", protocol, host).getProtocolHandler().handle(host, null, "ESCUTAR_SMS", new HashMap<>(), null);
    }

    /** Listening for the release SMS asks the server to send it, then opens the waiting screen; a refusal (no mobile number) opens it with the error. */
    @Test
    public void smsIsRequestedThenTheWaitScreenOpensOrShowsTheRefusal() throws Exception {
        PVESmartphoneActivity host = Robolectric.buildActivity(PVESmartphoneActivity.class,
                new Intent().putExtra("origem", "teste")).setup().get();

        listen(host, "61999990000");
        assertEquals("61999990000", awaitRequest(0, "/solicitaSMS").param("celular"));
        assertNotNull(awaitRequest(0, "/tela/LiberacaoSMS/aguardar"));

        int before = server.requests().size();
        listen(host, "");
        assertNotNull(awaitRequest(before, "/tela/LiberacaoSMS/aguardar").param("erro"));
    }
}
