package br.com.bb.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bb.android.BBApplication;
import br.com.bb.android.Global;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class ParseTest {

    private static final String TABELA = "{\"conteiner\":{\"deslizante\":\"%s\",\"telas\":[{\"TIPO\":\"tabela\","
            + "\"nome\":\"saldo\",\"titulo\":\"Saldo\",\"sessoes\":[{\"cabecalho\":\"Conta corrente\",\"celulas\":["
            + "{\"TIPO\":\"celula\",\"acao\":\"tela/Extrato/entrada\",\"componentes\":[{\"TIPO\":\"texto\",\"texto\":\"R$ 10,00\"}]},"
            + "{\"TIPO\":\"divisao\"}]}]}]}}";

    @Before
    public void setUp() {
        Global.getSessao().setContextoAtual(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tableAnswerBecomesScreenWithSectionsAndCells() throws Exception {
        Conteiner conteiner = Parse.parseData(String.format(TABELA, "true"));

        assertTrue(conteiner.isDeslizante());
        Tabela tabela = (Tabela) conteiner.getTelas().get(0);
        assertEquals("Saldo", tabela.getTitulo());
        Sessao sessao = tabela.getSessoes().get(0);
        assertEquals("Conta corrente", sessao.getCabecalho());
        assertEquals(2, sessao.getCelulas().size());
        Celula celula = (Celula) sessao.getCelulas().get(0);
        assertEquals("tela/Extrato/entrada", celula.getAcao());
        assertEquals(1, celula.getComponentes().size());
    }

    @Test
    public void parserRules() throws Exception {
        // "deslizante" counts only as exactly true or false
        assertFalse(Parse.parseData(String.format(TABELA, "TRUE")).isDeslizante());

        // an answer without a container is an error, not an empty screen
        try {
            Parse.parseData("{\"erroServico\":{\"mensagem\":\"Servi\u00e7o indispon\u00edvel\"}}");
            fail();
        } catch (JSONException expected) {
        }

        // the versioning map: [name, hash] pairs in order
        List<Versionamento> versoes = Parse.parseToMap(new JSONObject("{\"map\":[[\"menuIconico\",\"ab12\"],[\"saldo\",\"cd34\"]]}"));
        assertEquals(2, versoes.size());
        assertEquals("saldo", versoes.get(1).getNomeTela());
        assertEquals("cd34", versoes.get(1).getHashTela());
    }

    @Test
    public void cellOfAnUnknownTypeIsLeftOut() throws Exception {
        Conteiner conteiner = Parse.parseData("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"saldo\","
                + "\"sessoes\":[{\"cabecalho\":\"Conta corrente\",\"celulas\":[{\"TIPO\":\"banner\"},"
                + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"texto\":\"R$ 10,00\"}]}]}]}]}}");

        Sessao sessao = ((Tabela) conteiner.getTelas().get(0)).getSessoes().get(0);
        assertEquals(1, sessao.getCelulas().size());
        assertEquals(1, ((Celula) sessao.getCelulas().get(0)).getComponentes().size());
    }
}
