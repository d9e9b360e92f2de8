package br.com.bb.android.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.Predicate;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.pve.PVESmartphoneActivity;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SMSActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private LocalServer.Request await(Predicate<LocalServer.Request> wanted) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (LocalServer.Request r : server.requests()) {
                if (wanted.test(r)) {
                    return r;
                }
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /** The release SMS that arrives while listening opens the SMS screen, which sends its code on to the confirmation. */
    @Test
    public void theReleaseSmsOpensTheSmsScreenWithItsCode() throws Exception {
        server.route(null, ".*/servico/ServicoSolicitaSMSLiberacao/solicitaSMS", req -> LocalServer.Response.json("{}"));
        PVESmartphoneActivity host = Robolectric.buildActivity(PVESmartphoneActivity.class,
                new Intent().putExtra("origem", "teste")).setup().get();
        BBProtocol confirm = new BBProtocol();
        confirm.setType("ACAO");
        confirm.setAction("tela/LiberacaoSMS/confirmar");
        BBProtocol listen = new BBProtocol();
        listen.setType("ESCUTAR_SMS");
        listen.setAction("tela/LiberacaoSMS/aguardar");
        listen.setBBProtocol(confirm);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("celular", "61999990000");
        listen.setParameters(parameters);
        new ProtocolAccessor("ESCUTAR_SMS", listen, host).getProtocolHandler().handle(host, null, "ESCUTAR_SMS", new HashMap<>(), null);
        assertNotNull(await(r -> r.path.endsWith("/tela/LiberacaoSMS/aguardar")));

        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("BB_SMS_RECEIVER").putExtra("url", "bbapp://liberar?codigo=123456"));
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !SMSActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull(next);
        Robolectric.buildActivity(SMSActivity.class, next).setup();
        LocalServer.Request confirmation = await(r -> r.path.endsWith("/tela/LiberacaoSMS/confirmar"));
        assertEquals("123456", confirmation.param("tokenLiberacao"));
        assertEquals("61999990000", confirmation.param("celular"));
    }

    /** While the release is awaited the session is kept alive: the ping job pings at once. */
    @Test
    public void thePingJobPingsTheSessionAtOnce() throws Exception {
        ServiceController<PingSMSService> service = Robolectric.buildService(PingSMSService.class).create();
        assertNotNull(await(r -> r.path.endsWith("/tela/Configuracao/ping")));
        service.destroy();
    }
}
