// Part of the server stand-in (see LocalServer): routes of the money features (minhas finanças categories, entry screens).
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MoneyRoutes {

    private static final String LIST_ROOT = "br.com.bb.gfp.operacao.listarGruposCategoriasCategoriasGerenciadorFinanceiroPessoalV1.bean.resposta.DadosRespostaListarGruposCategoriasCategoriasGerenciadorFinanceiroPessoal";

    /** Fixed reference data: the category groups (code, name, colour). */
    private static final String[][] GROUPS = {
            {"1", "Receitas", "#2E7D32"}, {"2", "Despesas fixas", "#C62828"}, {"3", "Despesas variáveis", "#EF6C00"}};

    /** The entry screens of the money features the centralizer serves: screen path, title. */
    private static final String[][] ENTRY_SCREENS = {
            {"SimulacaoCreditoImobiliario", "Simula\u00e7\u00e3o de cr\u00e9dito imobili\u00e1rio"},
            {"ConsultaEnvelope", "Consulta de envelope"},
            {"EmissaoSenha", "Emiss\u00e3o de senha"},
            {"SolicitacaoCartaoNaoCorrentista", "Pe\u00e7a seu Ourocard"}};

    private MoneyRoutes() {
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> categories(LocalServer s) {
        return (List<Map<String, String>>) s.store.computeIfAbsent("mf.categorias", k -> new ArrayList<Map<String, String>>());
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void register(LocalServer s) {
        // Whether the home offers opening an account: the digital account opening is offered.
        s.route(null, "/mov-centralizador(-pj)?/servico/ServicoEsconderItemPaginaInicial/escondeBotaoAberturaContaDigital",
                req -> LocalServer.Response.json("{\"exibeAbrirConta\":true}"));
        for (String[] screen : ENTRY_SCREENS) {
            s.route(null, "/mov-centralizador(-pj)?/tela/" + screen[0] + "/entrada", req -> LocalServer.Response.json(
                    "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":" + quote(screen[0]) + ",\"titulo\":" + quote(screen[1])
                    + ",\"sessoes\":[{\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"texto\":"
                    + quote(screen[1]) + "}]}]}]}]}}"));
        }
        s.route(null, ".*/servico/ServicoCategorias/incluirCategoria", req -> {
            String nome = req.param("texto");
            String grupo = req.param("codigoGrupo");
            if (nome == null || nome.trim().isEmpty() || grupo == null) {
                return LocalServer.Response.json("{\"erroServico\":{\"mensagem\":\"Informe o nome e o grupo da categoria.\"}}");
            }
            List<Map<String, String>> list = categories(s);
            synchronized (list) {
                int codigo = 1000 + list.size() + 1;
                list.add(Map.of("codigo", String.valueOf(codigo), "grupo", grupo, "nome", nome));
                return LocalServer.Response.json("{\"CategoryAddResponse\":{\"codigoCategoria\":" + codigo + "}}");
            }
        });
        s.route(null, ".*/servico/ServicoCategorias/excluirCategoria", req -> {
            String codigo = req.param("codigo");
            List<Map<String, String>> list = categories(s);
            synchronized (list) {
                list.removeIf(c -> c.get("codigo").equals(codigo));
            }
            return LocalServer.Response.json("{\"ClientUtilsStringResponse\":{}}");
        });
        s.route(null, ".*/servico/ServicoCategorias/listarCategorias", req -> {
            List<Map<String, String>> list = categories(s);
            StringBuilder cats = new StringBuilder();
            synchronized (list) {
                for (Map<String, String> c : list) {
                    cats.append(cats.length() > 0 ? "," : "").append("{\"codigoCategoriaTransacao\":").append(c.get("codigo"))
                            .append(",\"codigoGrupoCategoria\":").append(c.get("grupo"))
                            .append(",\"nomeCategoriaTransacao\":").append(quote(c.get("nome")))
                            .append(",\"indicadorCategoriaPadraoSistema\":\"N\"}");
                }
            }
            StringBuilder groups = new StringBuilder();
            for (String[] g : GROUPS) {
                groups.append(groups.length() > 0 ? "," : "").append("{\"codigoGrupoCategoriaTransacao\":").append(g[0])
                        .append(",\"nomeGrupoCategoriaTransacao\":").append(quote(g[1]))
                        .append(",\"codigoCorGrupoCategoria\":").append(quote(g[2])).append("}");
            }
            return LocalServer.Response.json("{" + quote(LIST_ROOT) + ":{\"quantidadeRegistroGrupoCategoria\":" + GROUPS.length
                    + ",\"quantidadeRegistroCategoria\":" + list.size() + ",\"listaCategoria\":[" + cats
                    + "],\"listaGrupoCategoria\":[" + groups + "]}}");
        });
    }
}
