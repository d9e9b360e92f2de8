// Part of the server stand-in (see LocalServer): the tablet facebank's relationships, messages and company tabs, each
// for the client of the newest login (its relationships are the other clients), the screen each row opens, and the
// screen of the relationships tab's invite button.
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FacebankRoutes {

    /** The messages between clients (reference data), oldest first: sender, recipient ("branch/account/holder"), date, time, text. */
    private static final String[][] MESSAGES = {
            {"1234/56789/1", "1234/56789/2", "02/06/2025", "10:15", "Jantar no domingo?"},
            {"1234/56789/2", "1234/56789/1", "02/06/2025", "10:20", "Combinado, levo a sobremesa."},
            {"1234/56789/1", "4321/11111/1", "03/06/2025", "08:05", "Bom dia, Ana!"},
            {"4321/11111/1", "1234/56789/2", "04/06/2025", "18:02", "Obrigada pela transfer\u00eancia."},
    };

    /** The receipts of the payments clients made to companies (reference data): payer, company, date, value. */
    private static final String[][] RECEIPTS = {
            {"1234/56789/2", "Companhia de Energia", "05/05/2025", "R$ 182,40"},
            {"1234/56789/2", "Companhia de Energia", "05/06/2025", "R$ 176,10"},
            {"1234/56789/2", "Telefonia Brasil", "10/06/2025", "R$ 89,90"},
            {"1234/56789/1", "Saneamento Municipal", "12/06/2025", "R$ 64,30"},
            {"4321/11111/1", "Companhia de Energia", "05/06/2025", "R$ 240,75"},
    };

    private FacebankRoutes() {
    }

    static void register(LocalServer s) {
        s.route(null, ".*/servico/ServicoListaRelacionamentos/listaDeRelacionamentos", req -> relationships(s));
        s.route(null, ".*/servico/ServicoListaUltimasMensagens/listarUltimasMensagensDeUmRelacionamento", req -> lastMessages(s));
        s.route(null, ".*/servico/ServicoComprovantesEmpresas/comprovantesEmpresas", req -> companies(s));
        s.route(null, ".*/tela/Relacionamento/relacionamento", req -> relationship(s, req));
        s.route(null, ".*/tela/Relacionamento/mensagens", req -> conversation(s, req));
        s.route(null, ".*/tela/ComprovantesEmpresas/comprovante", req -> receipt(s, req));
        s.route(null, ".*/tela/Relacionamento/fazerSolicitacaoDeRelacionamentoEntrada", req -> {
            String[] client = TabletRoutes.logged(s);
            return client == null ? TabletRoutes.expired() : screen("fazerSolicitacaoDeRelacionamento", "Convidar",
                    client[4], List.of("Informe a ag\u00eancia e a conta de quem deseja convidar para um relacionamento."));
        });
    }

    /** The other clients, each with the screen that shows it. */
    private static LocalServer.Response relationships(LocalServer s) {
        String[] client = TabletRoutes.logged(s);
        if (client == null) {
            return TabletRoutes.expired();
        }
        List<String> friends = new ArrayList<>();
        for (String[] other : LoginRoutes.CLIENTS) {
            if (other != client) {
                friends.add("{\"apelido\":" + quote(other[4]) + ",\"dependenciaOrigem\":" + quote(LoginRoutes.withDigit(other[0]))
                        + ",\"numeroContratoOrigem\":" + quote(LoginRoutes.withDigit(other[1]))
                        + ",\"acao\":" + quote("tela/Relacionamento/relacionamento?" + query(other)) + "}");
            }
        }
        return LocalServer.Response.json("{\"listaDeRelacionamentos\":{\"listaDeAmigos\":[" + String.join(",", friends) + "]}}");
    }

    /** The last message exchanged with each relationship that has any, each with the screen of that conversation. */
    private static LocalServer.Response lastMessages(LocalServer s) {
        String[] client = TabletRoutes.logged(s);
        if (client == null) {
            return TabletRoutes.expired();
        }
        List<String> rows = new ArrayList<>();
        for (String[] other : LoginRoutes.CLIENTS) {
            List<String[]> talk = conversation(client, other);
            if (other != client && !talk.isEmpty()) {
                String[] last = talk.get(talk.size() - 1);
                rows.add("{\"lastMessage\":" + quote(last[4]) + ",\"date\":" + quote(last[2]) + ",\"time\":" + quote(last[3])
                        + ",\"acao\":" + quote("tela/Relacionamento/mensagens?" + query(other)) + "}");
            }
        }
        return LocalServer.Response.json("{\"BBFacebankMessagesList\":{\"messagesList\":[" + String.join(",", rows) + "]}}");
    }

    /** The companies the client paid, each with the receipts of those payments. */
    private static LocalServer.Response companies(LocalServer s) {
        String[] client = TabletRoutes.logged(s);
        if (client == null) {
            return TabletRoutes.expired();
        }
        Map<String, List<String>> receipts = new LinkedHashMap<>();
        for (int i = 0; i < RECEIPTS.length; i++) {
            if (RECEIPTS[i][0].equals(key(client))) {
                receipts.computeIfAbsent(RECEIPTS[i][1], k -> new ArrayList<>()).add("{\"date\":" + quote(RECEIPTS[i][2]) + ",\"value\":"
                        + quote(RECEIPTS[i][3]) + ",\"acao\":" + quote("tela/ComprovantesEmpresas/comprovante?numero=" + (i + 1)) + "}");
            }
        }
        List<String> companies = new ArrayList<>();
        for (Map.Entry<String, List<String>> company : receipts.entrySet()) {
            companies.add("{\"companyName\":" + quote(company.getKey()) + ",\"receipts\":[" + String.join(",", company.getValue()) + "]}");
        }
        return LocalServer.Response.json("{\"BBFacebankCompaniesList\":{\"companiesList\":[" + String.join(",", companies) + "]}}");
    }

    /** A relationship's screen: its name and account. */
    private static LocalServer.Response relationship(LocalServer s, LocalServer.Request req) {
        String[] client = TabletRoutes.logged(s);
        String[] other = find(req);
        if (client == null) {
            return TabletRoutes.expired();
        }
        return other == null ? notFound("Relacionamento inexistente.") : screen("relacionamento", "Relacionamento", other[4],
                List.of("Ag. " + LoginRoutes.withDigit(other[0]) + " Cc. " + LoginRoutes.withDigit(other[1])));
    }

    /** The conversation with a relationship: each message, with who sent it and when. */
    private static LocalServer.Response conversation(LocalServer s, LocalServer.Request req) {
        String[] client = TabletRoutes.logged(s);
        String[] other = find(req);
        if (client == null) {
            return TabletRoutes.expired();
        }
        if (other == null) {
            return notFound("Relacionamento inexistente.");
        }
        List<String> texts = new ArrayList<>();
        for (String[] message : conversation(client, other)) {
            texts.add((message[0].equals(key(client)) ? client[4] : other[4]) + " (" + message[2] + " " + message[3] + "): " + message[4]);
        }
        return screen("mensagens", "Mensagens", other[4], texts);
    }

    /** A receipt of the logged client: the company, date and value. */
    private static LocalServer.Response receipt(LocalServer s, LocalServer.Request req) {
        String[] client = TabletRoutes.logged(s);
        if (client == null) {
            return TabletRoutes.expired();
        }
        int number = Integer.parseInt(req.param("numero"));
        if (number < 1 || number > RECEIPTS.length || !RECEIPTS[number - 1][0].equals(key(client))) {
            return notFound("Comprovante inexistente.");
        }
        String[] receipt = RECEIPTS[number - 1];
        return screen("comprovante", "Comprovante", receipt[1], List.of("Pago por " + client[4] + " em " + receipt[2] + ": " + receipt[3]));
    }

    /** The messages between two clients, oldest first. */
    private static List<String[]> conversation(String[] client, String[] other) {
        List<String[]> talk = new ArrayList<>();
        for (String[] message : MESSAGES) {
            if (message[0].equals(key(client)) && message[1].equals(key(other)) || message[0].equals(key(other)) && message[1].equals(key(client))) {
                talk.add(message);
            }
        }
        return talk;
    }

    /** The client a row's screen names by its query (branch and account with their digits, holder). */
    private static String[] find(LocalServer.Request req) {
        for (String[] client : LoginRoutes.CLIENTS) {
            if (LoginRoutes.withDigit(client[0]).equals(req.param("dependenciaOrigem")) && LoginRoutes.withDigit(client[1]).equals(req.param("numeroContratoOrigem"))
                    && client[2].equals(req.param("titularidade"))) {
                return client;
            }
        }
        return null;
    }

    private static String query(String[] client) {
        return "dependenciaOrigem=" + LoginRoutes.withDigit(client[0]) + "&numeroContratoOrigem=" + LoginRoutes.withDigit(client[1])
                + "&titularidade=" + client[2];
    }

    private static String key(String[] client) {
        return client[0] + "/" + client[1] + "/" + client[2];
    }

    /** A screen in the form of the centralizer's other screens: a header and one text cell each. */
    private static LocalServer.Response screen(String name, String title, String header, List<String> texts) {
        List<String> cells = new ArrayList<>();
        for (String text : texts) {
            cells.add("{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":" + quote(text) + "}]}");
        }
        return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":" + quote(name) + ",\"titulo\":"
                + quote(title) + ",\"sessoes\":[{\"cabecalho\":" + quote(header) + ",\"celulas\":[" + String.join(",", cells) + "]}]}]}}");
    }

    private static LocalServer.Response notFound(String message) {
        return LocalServer.Response.json(404, "{\"erroServico\":{\"mensagemDeErro\":" + quote(message) + "}}");
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
