package br.com.bb.android.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import br.com.bb.android.R;
import br.com.bb.android.StartActivity;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest;
import br.com.bb.android.newpassword.NewPasswordActivity;
import br.com.bb.android.telas.mapper.MoneyScreensTest;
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

    /**
     * From the start: the login's new-password link opens the password setup, whose button asks the server for the
     * release SMS for the number typed and waits for it; the SMS's code opens the SMS screen, which confirms the release.
     */
    @Test
    public void thePasswordSetupAsksForTheReleaseSmsAndItsCodeReleasesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        container.findViewById(R.id.access_my_account).performClick();
        AppsContainerActivitySmartphoneTest.await(() -> container.findViewById(R.id.tv_newpassword) != null);
        container.findViewById(R.id.tv_newpassword).performClick();
        NewPasswordActivity setup = Robolectric.buildActivity(NewPasswordActivity.class,
                AppsContainerActivitySmartphoneTest.startedIntent(container, NewPasswordActivity.class)).setup().get();
        View screen = setup.getWindow().getDecorView();
        Function<String, View> named = name -> {
            ArrayList<View> found = new ArrayList<>();
            screen.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return found.isEmpty() ? null : found.get(0);
        };
        AppsContainerActivitySmartphoneTest.await(() -> named.apply("receberSMS") != null);
        ((TextView) named.apply("celular")).setText("(61) 99999-0000");
        named.apply("receberSMS").performClick();
        AppsContainerActivitySmartphoneTest.await(() -> MoneyScreensTest.shows(screen, "C\u00f3digo enviado por SMS para o celular 61999990000. Aguarde a mensagem."));
        assertEquals("(61) 99999-0000", await(r -> r.path.endsWith("/solicitaSMS")).param("celular"));

        // the SMS with the code the server sent to that number arrives
        @SuppressWarnings("unchecked")
        String code = ((Map<String, String>) server.store.get("sms.codigos")).get("61999990000");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("BB_SMS_RECEIVER").putExtra("url", "bbapp://liberar?codigo=" + code));
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !SMSActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, next).setup().get();
        AppsContainerActivitySmartphoneTest.await(() -> MoneyScreensTest.shows(sms.getWindow().getDecorView(), "Aplicativo liberado para o celular 61999990000."));
        assertEquals(code, await(r -> r.path.endsWith("/tela/CadastroDaSenhaDeOito/confirmarSMS")).param("tokenLiberacao"));
    }

    /** While the release is awaited the session is kept alive: the ping job pings at once. */
    @Test
    public void thePingJobPingsTheSessionAtOnce() throws Exception {
        ServiceController<PingSMSService> service = Robolectric.buildService(PingSMSService.class).create();
        assertNotNull(await(r -> r.path.endsWith("/tela/Configuracao/ping")));
        service.destroy();
    }
}
