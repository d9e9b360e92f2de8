package br.com.bb.android.newpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NewPasswordActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The eight-digit password help opens the new password screen, which shows the setup screen the server answers. */
    @Test
    public void passwordHelpShowsTheServersPasswordSetupScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BBRNNativeScreen.finalizeScreen(host, "8DIGIT_HELP");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());

        NewPasswordActivity activity = Robolectric.buildActivity(NewPasswordActivity.class, next).setup().get();
        TransactionalFragment screen = null;
        for (int i = 0; i < 100 && screen == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            screen = (TransactionalFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof TransactionalFragment).findFirst().orElse(null);
        }
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/tela/CadastroDaSenhaDeOito/entrada")));
        assertEquals("Senha de oito d\u00edgitos", screen.getArgumentLoadedScreen().getTitle());
    }
}
