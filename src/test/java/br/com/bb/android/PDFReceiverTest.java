package br.com.bb.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.activity.TabelaActivity;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The older generation's receiver of the PDF reader plugin's bar code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class PDFReceiverTest {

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
    public void readCodeOpensThePaymentScreenOfTheCurrentScreen() {
        server.route(null, "/mov-centralizador(-pj)?/tela/PagamentoPDF/entrada", req -> LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"pagamento\",\"titulo\":\"Pagamento\","
                + "\"sessoes\":[{\"cabecalho\":\"Boleto\",\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":["
                + "{\"TIPO\":\"texto\",\"texto\":\"" + req.param("codigoBarraCapturado") + "\"}]}]}]}]}}"));
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        new PDFReceiver().onReceive(menu, new Intent().putExtra("codigoLido", "84670000001435900240200240500024384221010811"));
        shadowOf(Looper.getMainLooper()).idle();

        LocalServer.Request request = server.requests().get(server.requests().size() - 1);
        assertEquals("0001", request.param("idEvento"));
        assertEquals("84670000001435900240200240500024384221010811", request.param("codigoBarraCapturado"));
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(TabelaActivity.class.getName(), next.getComponent().getClassName());
    }
}
