package br.com.bb.android._facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.bb.android._activity.ResetSenhaActivity;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.util.Constants;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFacadeTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void resetAnswerOpensItsScreenInTheResetArea() {
        server.route(null, ".*/tela/AlteracaoSenhaInternet/entrada", req -> LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"nome\":\"novaSenha\",\"titulo\":\"Nova senha\",\"sessoes\":[]}]}}"));
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        new ResetPasswordFacade(host).resetSenha(new ClientAccount("1234-5", "56789-0", "1"), "tela/AlteracaoSenhaInternet/entrada");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1234-5", server.requests().get(0).param(Constants.BRANCH));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ResetSenhaActivity.class.getName(), intent.getComponent().getClassName());
        ResetSenhaActivity reset = Robolectric.buildActivity(ResetSenhaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (androidx.fragment.app.Fragment fragment : reset.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof TransactionalFragment;
        }
        assertTrue(shown);
    }
}
