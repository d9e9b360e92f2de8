// Part of the server stand-in (see LocalServer): routes of the account opening (openaccountpf, openaccountpj):
// whether the opening is offered, the suspended-opening screen, and for each kind of account its entry
// form and the action that takes the proposal and answers with its opening protocol.
package localserver;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OpenAccountRoutes {

    /** The kinds of account: screen module, title, document field, its label, its digits, the name's label. */
    private static final String[][] KINDS = {
            {"ContaDigital", "Abertura de conta", "cpf", "CPF", "11", "Nome completo"},
            {"ContaDigitalMEI", "Abertura de conta MEI", "cnpj", "CNPJ", "14", "Nome empresarial"}};

    /** Store key: when true, account opening is suspended (the hide service no longer offers it). */
    public static final String SUSPENDED = "abertura.suspensa";

    private OpenAccountRoutes() {
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> proposals(LocalServer s) {
        return (List<Map<String, String>>) s.store.computeIfAbsent("abertura.propostas", k -> new ArrayList<Map<String, String>>());
    }

    /**
     * The entry form: the name and the document, both required, and the button that sends them with the
     * screen's session parameters (none); each in a cell of its own, as the renderer lays a cell's components side by side.
     */
    private static String form(String[] kind) {
        return "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":" + MoneyRoutes.quote(kind[0]) + ",\"titulo\":"
                + MoneyRoutes.quote(kind[1]) + ",\"parametrosDeSessao\":[],\"sessoes\":[{\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":["
                + "{\"TIPO\":\"campoDeTexto\",\"nome\":\"nome\",\"dica\":" + MoneyRoutes.quote(kind[5])
                + ",\"mensagemObrigatorio\":" + MoneyRoutes.quote("Informe o " + kind[5].toLowerCase() + ".") + "}]},"
                + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"campoDeTexto\",\"nome\":" + MoneyRoutes.quote(kind[2]) + ",\"dica\":" + MoneyRoutes.quote(kind[3])
                + ",\"mensagemObrigatorio\":" + MoneyRoutes.quote("Informe o " + kind[3] + ".") + "}]},"
                + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"botao\",\"nome\":\"abrirConta\",\"texto\":\"Abrir conta\",\"executaValidacao\":true,"
                + "\"acao\":" + MoneyRoutes.quote("tela/" + kind[0] + "/abrirConta") + "}]}]}]}]}}";
    }

    static void register(LocalServer s) {
        // Whether the home offers opening an account: offered unless the opening is suspended.
        s.route(null, "/mov-centralizador(-pj)?/servico/ServicoEsconderItemPaginaInicial/escondeBotaoAberturaContaDigital",
                req -> LocalServer.Response.json("{\"exibeAbrirConta\":" + !Boolean.TRUE.equals(s.store.get(SUSPENDED)) + "}"));
        for (String[] kind : KINDS) {
            s.route(null, "/mov-centralizador(-pj)?/tela/" + kind[0] + "/telaAberturaDeContasSuspensa", req -> MoneyRoutes.screen(kind[0],
                    kind[1], "A abertura de contas pelo aplicativo est\u00e1 suspensa no momento. Tente novamente mais tarde."));
            s.route(null, "/mov-centralizador(-pj)?/tela/" + kind[0] + "/entrada", req -> LocalServer.Response.json(form(kind)));
            // The proposal: the name and a document of the kind's digits; it is kept and numbered.
            s.route(null, "/mov-centralizador(-pj)?/tela/" + kind[0] + "/abrirConta", req -> {
                String nome = req.param("nome") == null ? "" : req.param("nome").trim();
                String documento = req.param(kind[2]) == null ? "" : req.param(kind[2]).replaceAll("\\D", "");
                if (nome.isEmpty() || documento.length() != Integer.parseInt(kind[4])) {
                    return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":"
                            + MoneyRoutes.quote("Informe o " + kind[5].toLowerCase() + " e o " + kind[3] + " (" + kind[4] + " d\u00edgitos).") + "}}");
                }
                List<Map<String, String>> list = proposals(s);
                synchronized (list) {
                    String protocolo = Year.now() + String.format("%06d", list.size() + 1);
                    list.add(Map.of("protocolo", protocolo, "tipo", kind[0], "nome", nome, "documento", documento));
                    return MoneyRoutes.screen(kind[0], kind[1], "Proposta " + protocolo + " recebida: conta de " + nome + ", "
                            + kind[3] + " " + documento + ".");
                }
            });
        }
    }
}
