package br.com.bb.android.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import br.com.bb.android.BBApplication;
import br.com.bb.android.Global;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older generation's connector: the device hash request posts the padded device id to the
 * configured server and keeps its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class ConectorTest {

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
    public void deviceHashIsRequestedFromTheConfiguredServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the older screens' base activity does when a screen starts
        Global.getSessao().setContextoAtual(activity);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Seguranca seguranca = new Seguranca((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE), activity);

        LocalServer.Request request = server.requests().get(server.requests().size() - 1);
        assertEquals("mobi.banco.example", request.host);
        assertEquals("/mov-centralizador/hash", request.path);
        String id = request.param("id");
        assertEquals(32, id.length());
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), seguranca.getIdh().trim());
    }
}
