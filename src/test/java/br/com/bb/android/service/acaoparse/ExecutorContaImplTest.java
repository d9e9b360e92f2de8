package br.com.bb.android.service.acaoparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.bb.android.BBApplication;
import br.com.bb.android.Global;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dao.PerfilPJDAO;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.PerfilPJ;
import br.com.bb.android.service.AcaoParseService;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The account list's actions: list the stored accounts into the session, delete one and list again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class ExecutorContaImplTest {

    private static final String LISTA = "aparelho:usuariosLista?acao=tela/Contas/lista";
    private static final String LISTA_PJ = "aparelho:usuariosListaPJ?acao=tela/Contas/lista";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Global.getSessao().limpaPilhaConteiner();
        server.route(null, "/mov-centralizador(-pj)?/tela/Contas/lista", req -> LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"contas\",\"titulo\":\"Contas\",\"sessoes\":[]}]}}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void deletingTheLastAccountListsNoAccountOnTheNextScreen() throws Exception {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Perfil perfil = new Perfil();
        perfil.setAgencia("12345");
        perfil.setConta("678901");
        perfil.setTitularidade(1);
        perfil.setSegmento("");
        perfil.setApelido("Ana");
        PerfilDAO.getInstance().persistePerfil(menu, perfil);
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao(LISTA), menu);
        assertEquals("12345|678901|1|;", last().param("usuarios"));

        service.processarAcao(service.parseAcao("aparelho:usuariosExcluir?dependenciaOrigem=1234-5"
                + "&numeroContratoOrigem=67890-1&titularidade=1&acaoRetorno=" + LISTA), menu);

        assertNull(last().param("usuarios"));
    }

    @Test
    public void deletingTheLastCompanyAccountListsNoAccountOnTheNextScreen() throws Exception {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PerfilPJ perfil = new PerfilPJ();
        perfil.setChaveJ("J1234567");
        perfil.setAgencia("12345");
        perfil.setConta("678901");
        perfil.setTitularidade(1);
        perfil.setSegmento("");
        perfil.setApelido("Loja");
        PerfilPJDAO.getInstance().persistePerfil(menu, perfil);
        AcaoParseService service = new AcaoParseService();
        service.processarAcao(service.parseAcao(LISTA_PJ), menu);
        assertEquals("J1234567|12345|678901|1|;", last().param("usuarios"));

        service.processarAcao(service.parseAcao("aparelho:usuariosExcluirPJ?chaveJ=J1234567&acaoRetorno=tela/Contas/lista"), menu);
        service.processarAcao(service.parseAcao(LISTA_PJ), menu);

        assertNull(last().param("usuarios"));
    }

    private LocalServer.Request last() {
        return server.requests().get(server.requests().size() - 1);
    }
}
