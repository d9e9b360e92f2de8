package br.com.bb.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import br.com.bb.android.BBApplication;
import br.com.bb.android.customs.BBCampoDeTexto;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.NavegadorService;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class TabelaActivityTest {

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
    public void iconActionOpensTableScreenFromServerAnswer() {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        new NavegadorService(menu, "tela/Cotacao/entrada").execute();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(TabelaActivity.class.getName(), next.getComponent().getClassName());
        TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String texts = texts(tabela.getWindow().getDecorView());
        assertTrue(texts, texts.contains("D\u00f3lar: compra 5,1020 / venda 5,1650"));
    }

    @Test
    public void formScreenBuildsItsEntryFieldsFromServerAnswer() {
        server.route(null, "/mov-centralizador(-pj)?/tela/Transferencia/entrada", req -> LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"transferencia\",\"titulo\":\"Transfer\u00eancia\","
                + "\"sessoes\":[{\"cabecalho\":\"Destino\",\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":["
                + "{\"TIPO\":\"campoDeTexto\",\"nome\":\"conta\",\"legenda\":\"Conta\",\"tipoDeTeclado\":\"numerico\"}]}]}]}]}}"));
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        new NavegadorService(menu, "tela/Transferencia/entrada").execute();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(TabelaActivity.class.getName(), next.getComponent().getClassName());
        TabelaActivity form = Robolectric.buildActivity(TabelaActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BBCampoDeTexto field = find(form.getWindow().getDecorView(), BBCampoDeTexto.class);
        assertEquals("conta", field.getNome());
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getBbEditText().getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void companyLoginWhoseScreensCarryNoHolderOpensItsScreen() throws Exception {
        server.route(null, "/mov-centralizador(-pj)?/tela/LoginPJ/entrada", req -> LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"empresa\",\"titulo\":\"Empresa\","
                + "\"parametrosDeSessao\":[[\"perfil://chaveJ\",\"J1234567\"],[\"perfil://nomeCliente\",\"PADARIA PAO BOM\"]],\"sessoes\":[]}]}}"));
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the company login: the context turns to PJ, then the login screen is asked for; a company's
        // profile parameters carry no titularidade
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao("aparelho:atribuirContexto?contexto=PJ&executarAcao=tela/LoginPJ/entrada"), menu);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(TabelaActivity.class.getName(), next.getComponent().getClassName());
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
