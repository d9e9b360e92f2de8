package br.com.bb.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import br.com.bb.android.fragments.FragmentFavoritosSmartphone;
import br.com.bb.android.telas.AboutActivity;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericFragmentActivityStarterTest {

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
    public void favouritesOpenInTheGenericFragmentScreen() throws Exception {
        server.route(null, ".*/servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas",
                req -> LocalServer.Response.json("{\"listaDeItensDoMenu\":[{\"texto\":\"Pix\",\"acao\":\"tela/Pix/entrada\"}]}"));
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        new GenericFragmentActivityStarter().startFragmentActivity(host, FragmentFavoritosSmartphone.class.getName(), null);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GenericFragmentActivity.class.getName(), intent.getComponent().getClassName());
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (LocalServer.Request request : server.requests()) {
                asked |= request.path.endsWith("menuTransacoesFavoritas");
            }
        }
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(String.valueOf(fragment), fragment instanceof FragmentFavoritosSmartphone);
        assertEquals(activity.getString(R.string.app_tab_favoritos), activity.getTitle().toString());
        assertTrue(asked);
    }
}
