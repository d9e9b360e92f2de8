package br.com.bb.android.menu.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.time.Duration;

import br.com.bb.android.telas.AboutActivity;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuSmartphoneTest {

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
    public void favoritesFillTheRowTheCustomIconsLeftOpen() throws Exception {
        server.route(null, ".*/servico/ServicoMenuPersonalizado/menuPersonalizado", req -> LocalServer.Response.json(
                "{\"menuPersonalizado\":{\"listaDeItensDoMenu\":[{\"codigo\":\"1\",\"texto\":\"Saldo\",\"acao\":\"tela/Saldo/entrada\"},"
                + "{\"codigo\":\"2\",\"texto\":\"Extrato\",\"acao\":\"tela/Extrato/entrada\"}]}}"));
        server.route(null, ".*/servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas", req -> LocalServer.Response.json(
                "{\"menuTransacoesFavoritas\":{\"listaDeItensDoMenu\":[{\"codigo\":\"3\",\"texto\":\"Pix\",\"acao\":\"tela/Pix/entrada\"},"
                + "{\"codigo\":\"4\",\"texto\":\"Recarga\",\"acao\":\"tela/Recarga/entrada\"}]}}"));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        MenuSmartphone menu = new MenuSmartphone(activity, null, container, new ProgressBar(activity));
        for (int i = 0; i < 100 && container.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        int rows = container.getChildCount();
        assertTrue(rows >= 2);

        // both menus loaded: the one-pass layout places the two custom icons, then the two favorites
        menu.onFinishLoadTransactionMenu(true, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, ((LinearLayout) container.getChildAt(rows)).getChildCount());
    }
}
