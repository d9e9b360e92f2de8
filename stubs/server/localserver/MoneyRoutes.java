// Part of the server stand-in (see LocalServer): routes of the money features (minhas finanças categories, entry screens,
// pay or receive).
package localserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
            {"ConsultaEnvelope", "Consulta de envelope"},
            {"EmissaoSenha", "Emiss\u00e3o de senha"},
            {"SolicitacaoCartaoNaoCorrentista", "Pe\u00e7a seu Ourocard"}};

    /** The property kinds the home financing simulation offers, in the order of its button group: label, icon. */
    private static final String[][] PROPERTY_KINDS = {{"Residencial", "ic_home"}, {"Comercial", "ic_work"}};

    private static final String INSERT_ROOT = "br.com.bb.gfp.operacao.incluirTransacaoGerenciadorFinanceiroPessoalV2.bean.resposta.DadosRespostaIncluirTransacaoGerenciadorFinanceiroPessoal";
    private static final String DATA_ROOT = "br.com.bb.gfp.operacao.consultarContaGerenciadorFinanceiroPessoalV1.bean.resposta.DadosRespostaConsultarContaGerenciadorFinanceiroPessoal";
    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private MoneyRoutes() {
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> categories(LocalServer s) {
        return (List<Map<String, String>>) s.store.computeIfAbsent("mf.categorias", k -> new ArrayList<Map<String, String>>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> entries(LocalServer s) {
        return (List<Map<String, String>>) s.store.computeIfAbsent("mf.lancamentos", k -> new ArrayList<Map<String, String>>());
    }

    /** An entry as the app reads it: the stored fields, the date as yyyy-MM-dd, shown everywhere. */
    private static String entryJson(Map<String, String> e) {
        return "{\"numeroTransacaoContaGerenciador\":" + e.get("numero") + ",\"codigoCategoria\":" + e.get("categoria")
                + ",\"codigoGrupoCategoria\":" + e.get("grupo") + ",\"valorLancamento\":" + e.get("valor")
                + ",\"codigoNaturezaContabilTransacao\":" + quote(e.get("natureza"))
                + ",\"textoDescricaoTransacao\":" + quote(e.get("descricao")) + ",\"textoCompletoTransacao\":" + quote(e.get("detalhe"))
                + ",\"dataEventoTransacao\":" + quote(e.get("data")) + ",\"horarioEventoTransacao\":" + quote(e.get("hora"))
                + ",\"indicadorTransacaoManual\":\"S\",\"indicadorFuturo\":" + quote(e.get("futuro"))
                + ",\"indicadorExibicaoTransacao\":\"S\",\"indicadorVisualizacaoEvento\":\"S\""
                + ",\"indicadorVisualizacaoFluxoCaixa\":\"S\",\"indicadorVisualizacaoConsumo\":\"S\"}";
    }

    /** A screen of texts, one a cell. */
    static LocalServer.Response screen(String nome, String titulo, String... textos) {
        StringBuilder celulas = new StringBuilder();
        for (String texto : textos) {
            celulas.append(celulas.length() > 0 ? "," : "").append("{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\","
                    + "\"formato\":\"BASICO\",\"texto\":").append(quote(texto)).append("}]}");
        }
        return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":" + quote(nome) + ",\"titulo\":"
                + quote(titulo) + ",\"sessoes\":[{\"celulas\":[" + celulas + "]}]}]}}");
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void register(LocalServer s) {
        for (String[] screen : ENTRY_SCREENS) {
            s.route(null, "/mov-centralizador(-pj)?/tela/" + screen[0] + "/entrada", req -> screen(screen[0], screen[1], screen[1]));
        }
        // The home financing simulation: a button group of the property kinds and the button that sends
        // the chosen one's index; the simulation answers for the kind at that index.
        s.route(null, "/mov-centralizador(-pj)?/tela/SimulacaoCreditoImobiliario/entrada", req -> {
            StringBuilder kinds = new StringBuilder();
            for (String[] kind : PROPERTY_KINDS) {
                kinds.append(kinds.length() > 0 ? "," : "").append("{\"texto\":").append(quote(kind[0]))
                        .append(",\"iconeInativo\":").append(quote(kind[1]))
                        .append(",\"corAtivo\":\"#0D47A1\",\"corInativo\":\"#9E9E9E\",\"alinhamentoDoTexto\":\"DIREITA\"}");
            }
            return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"SimulacaoCreditoImobiliario\","
                    + "\"titulo\":\"Simula\u00e7\u00e3o de cr\u00e9dito imobili\u00e1rio\",\"parametrosDeSessao\":[],\"sessoes\":[{\"celulas\":["
                    + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\","
                    + "\"texto\":\"Simula\u00e7\u00e3o de cr\u00e9dito imobili\u00e1rio\"}]},"
                    + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"grupoBotoes\",\"nome\":\"tipoImovel\","
                    + "\"funcao\":\"SELECAO_UNICA\",\"subBotoes\":[" + kinds + "]}]},"
                    + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"botao\",\"nome\":\"simular\",\"texto\":\"Simular\","
                    + "\"acao\":\"tela/SimulacaoCreditoImobiliario/simular\"}]}]}]}]}}");
        });
        s.route(null, "/mov-centralizador(-pj)?/tela/SimulacaoCreditoImobiliario/simular", req -> {
            String tipo = req.param("tipoImovel");
            if (tipo == null || !tipo.matches("\\d+") || Integer.parseInt(tipo) >= PROPERTY_KINDS.length) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Escolha o tipo de im\u00f3vel.\"}}");
            }
            return screen("SimulacaoCreditoImobiliario", "Simula\u00e7\u00e3o de cr\u00e9dito imobili\u00e1rio",
                    "Simula\u00e7\u00e3o para im\u00f3vel " + PROPERTY_KINDS[Integer.parseInt(tipo)][0].toLowerCase() + ".");
        });
        // The withdrawal registered for an account: the device sends the account and whether it keeps
        // a ticket for it (sucesso), and with a ticket the ticket's fields.
        s.route(null, "/mov-centralizador(-pj)?/tela/SaqueMovel/consultarSaqueRegistrado", req -> {
            String agencia = req.param("agencia");
            String conta = req.param("conta");
            if (agencia == null || conta == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Informe a ag\u00eancia e a conta.\"}}");
            }
            return screen("SaqueMovel", "Saque M\u00f3vel", Boolean.parseBoolean(req.param("sucesso"))
                    ? "Saque de R$ " + req.param("valor") + " registrado em " + req.param("data") + ", ticket " + req.param("numeroDoTicket") + "."
                    : "Nenhum saque registrado neste aparelho para a ag\u00eancia " + agencia + ", conta " + conta + ".");
        });
        // The vehicle loan simulation opens for the account chosen: branch, account and holder sent.
        s.route(null, "/mov-centralizador(-pj)?/tela/SimulacaoCreditoVeiculo/entrada", req -> {
            String agencia = req.param("dependenciaOrigem");
            String conta = req.param("numeroContratoOrigem");
            String titular = req.param("titularidade");
            if (agencia == null || conta == null || titular == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Informe a ag\u00eancia, a conta e a titularidade.\"}}");
            }
            return screen("SimulacaoCreditoVeiculo", "Simula\u00e7\u00e3o de cr\u00e9dito de ve\u00edculo",
                    "Simula\u00e7\u00e3o para a ag\u00eancia " + agencia + ", conta " + conta + ", titular " + titular + ".");
        });
        // The payment of a boleto whose bar code was read from a PDF: the screen shows the code sent.
        s.route(null, "/mov-centralizador(-pj)?/tela/PagamentoPDF/entrada", req -> {
            String codigo = req.param("codigoBarraCapturado");
            if (codigo == null || !codigo.matches("\\d{44,48}")) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"C\u00f3digo de barras inv\u00e1lido.\"}}");
            }
            return screen("PagamentoPDF", "Pagamento", "C\u00f3digo de barras " + codigo);
        });
        // Pay or receive, the receiving side: the account chosen gets the code a payer reads, the link of the
        // pay-or-receive transaction (see ActionsRoutes.URL_SCHEME_TRANSACTIONS) carrying that account.
        s.route(null, "/mov-centralizador(-pj)?/tela/PagarOuReceber/solicitarTransferencia", req -> {
            String agencia = req.param("dependenciaOrigem");
            String conta = req.param("numeroContratoOrigem");
            if (agencia == null || conta == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Informe a ag\u00eancia e a conta.\"}}");
            }
            String link = "https://apps.mobilebank.example/pagar-receber?t=" + java.util.Base64.getEncoder().encodeToString(
                    ("t=" + ActionsRoutes.PAY_OR_RECEIVE + "&ag=" + agencia + "&cc=" + conta).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return screen("PagarOuReceber", "Receber", "Para receber na ag\u00eancia " + agencia + ", conta " + conta + " ("
                    + req.param("nomeCliente") + "), mostre este c\u00f3digo a quem vai pagar:", link);
        });
        // Pay or receive, the paying side: the link read names the account to be paid.
        s.route(null, "/mov-centralizador(-pj)?/tela/PagarOuReceber/pagar", req -> {
            String agencia = req.param("dependenciaDestino");
            String conta = req.param("numeroContratoDestino");
            if (agencia == null || conta == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"C\u00f3digo sem ag\u00eancia e conta.\"}}");
            }
            return screen("PagarOuReceber", "Pagar", "Pagamento para a ag\u00eancia " + agencia + ", conta " + conta + ".");
        });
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
        // The client's settings: the day the month starts (kept when changed, 1 until then) and the server's date.
        s.route(null, ".*/servico/ServicoDados/alterarDiaInicioCalculoBalanco", req -> {
            s.store.put("mf.diaInicioMes", Integer.valueOf(req.param("dia")));
            return LocalServer.Response.json("{\"ClientUtilsStringResponse\":{}}");
        });
        s.route(null, ".*/servico/ServicoDados/consultarDados", req -> LocalServer.Response.json("{" + quote(DATA_ROOT)
                + ":{\"diaInicioMes\":" + s.store.getOrDefault("mf.diaInicioMes", 1) + ",\"dataAtual\":"
                + quote(LocalDate.now().format(DATA)) + "}}"));
        s.route(null, ".*/servico/ServicoLancamentos/incluirLancamentoManual", req -> {
            List<Map<String, String>> list = entries(s);
            String grupo = "0";
            synchronized (categories(s)) {
                for (Map<String, String> c : categories(s)) {
                    if (c.get("codigo").equals(req.param("categoria"))) {
                        grupo = c.get("grupo");
                    }
                }
            }
            LocalDate data = LocalDate.parse(req.param("data"), DATA);
            synchronized (list) {
                Map<String, String> e = Map.of("numero", String.valueOf(5000 + list.size() + 1), "categoria", req.param("categoria"),
                        "grupo", grupo, "valor", req.param("valor"), "natureza", req.param("natureza"),
                        "descricao", req.param("descricao"), "detalhe", req.param("detalhe"), "data", data.toString(),
                        "hora", req.param("hora"), "futuro", data.isAfter(LocalDate.now()) ? "S" : "N");
                list.add(e);
                return LocalServer.Response.json("{" + quote(INSERT_ROOT) + ":" + entryJson(e) + "}");
            }
        });
        s.route(null, ".*/servico/ServicoLancamentos/listarLancamentosPeriodoMF", req -> {
            LocalDate inicio = LocalDate.parse(req.param("dtInicio"), DATA);
            LocalDate fim = LocalDate.parse(req.param("dtFim"), DATA);
            List<Map<String, String>> list = entries(s);
            StringBuilder found = new StringBuilder();
            synchronized (list) {
                for (Map<String, String> e : list) {
                    LocalDate data = LocalDate.parse(e.get("data"));
                    if (!data.isBefore(inicio) && !data.isAfter(fim)) {
                        found.append(found.length() > 0 ? "," : "").append(entryJson(e));
                    }
                }
            }
            return LocalServer.Response.json("{\"list\":[" + found + "]}");
        });
    }
}
