// Part of the server stand-in (see LocalServer): the international banking services (intl-services): the login of an
// international client, its balance and statement screens, the transactional menu, and what a saved account's details
// link asks for (the device check, then the temporary-password screen), and the logout.
package localserver;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class IntlRoutes {

    /** The international clients this server knows (reference data): client key, password, name, currency. */
    static final String[][] CLIENTS = {
            {"BR7654321", "99887766", "CARLOS MENDES", "USD"},
            {"PT1234567", "12341234", "HELENA COSTA", "EUR"},
    };

    /** The entries of each client's account (reference data): client key, date, description, amount in cents. */
    static final String[][] ENTRIES = {
            {"BR7654321", "02/12", "Transfer received", "250000"},
            {"BR7654321", "05/12", "Card payment", "-8490"},
            {"BR7654321", "09/12", "Wire fee", "-2500"},
            {"PT1234567", "03/12", "Salary", "315000"},
    };

    /** The transactional menu: label, action (each action is served here). */
    private static final String[][] MENU = {
            {"Saldo", "tela/SaldoContaCorrente/saldo"},
            {"Extrato", "tela/ExtratoContaCorrente/extrato"},
    };

    /** store key: the client keys logged in (newest last); the screens are built for the newest. */
    static final String SESSIONS = "intl.sessions";
    /** store key: the devices each client has logged in from (client key -> device ids). */
    static final String DEVICES = "intl.devices";

    private IntlRoutes() {
    }

    static void register(LocalServer s) {
        s.route(null, ".*/intl-services/tela/LoginServico/login", req -> login(s, req));
        s.route(null, ".*/intl-services/tela/SaldoContaCorrente/saldo", req -> balance(s));
        s.route(null, ".*/intl-services/tela/ExtratoContaCorrente/extrato", req -> statement(s));
        s.route(null, ".*/intl-services/tela/Menu/menuTransacional", req -> menu(s));
        s.route(null, ".*/intl-services/tela/TrocaSenhaServico/verificaDeviceAutorizado", req -> deviceAuthorized(s, req));
        s.route(null, ".*/intl-services/tela/TrocaSenhaServico/trocaSenhaTemporaria", req -> temporaryPassword(s, req));
        s.route(null, ".*/intl-services/servico/ServicoLogin/logout", req -> logout(s));
    }

    /** A known client and its password give its authorization (AutorizacaoDTO); anything else a service error. */
    private static LocalServer.Response login(LocalServer s, LocalServer.Request req) {
        String[] client = find(req.param("chave"));
        if (client == null || !client[1].equals(req.param("senhaConta"))) {
            return LocalServer.Response.json("{\"erroServico\":{\"mensagemDeErro\":\"Cliente ou senha incorreta.\"}}");
        }
        sessions(s).add(client[0]);
        if (req.param("idDispositivo") != null) {
            devices(s).computeIfAbsent(client[0], k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(req.param("idDispositivo"));
        }
        return LocalServer.Response.json("{\"AutorizacaoDTO\":{\"idCliente\":" + quote(client[0]) + ",\"nomeCliente\":"
                + quote(client[2]) + "}}");
    }

    /** Closes the newest session. */
    private static LocalServer.Response logout(LocalServer s) {
        List<String> sessions = sessions(s);
        if (!sessions.isEmpty()) {
            sessions.remove(sessions.size() - 1);
        }
        return LocalServer.Response.json("{}");
    }

    /** The balance of the logged client: the sum of its entries. */
    private static LocalServer.Response balance(LocalServer s) {
        String[] client = logged(s);
        if (client == null) {
            return refusal();
        }
        long total = 0;
        for (String[] entry : ENTRIES) {
            total += entry[0].equals(client[0]) ? Long.parseLong(entry[3]) : 0;
        }
        return screen("saldo", "Saldo", client[2], "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":"
                + quote("Saldo dispon\u00edvel: " + client[3] + " " + money(total)) + "}]}");
    }

    /** The entries of the logged client, one cell each. */
    private static LocalServer.Response statement(LocalServer s) {
        String[] client = logged(s);
        if (client == null) {
            return refusal();
        }
        StringBuilder cells = new StringBuilder();
        for (String[] entry : ENTRIES) {
            if (entry[0].equals(client[0])) {
                cells.append(cells.length() == 0 ? "" : ",").append("{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":")
                        .append(quote(entry[1] + " " + entry[2] + " " + client[3] + " " + money(Long.parseLong(entry[3])))).append("}]}");
            }
        }
        return screen("extrato", "Extrato", client[2], cells.toString());
    }

    /** The transactional menu, for a logged client. */
    private static LocalServer.Response menu(LocalServer s) {
        if (logged(s) == null) {
            return refusal();
        }
        StringBuilder items = new StringBuilder();
        for (String[] item : MENU) {
            items.append(items.length() == 0 ? "" : ",").append("{\"texto\":").append(quote(item[0]))
                    .append(",\"acao\":").append(quote(item[1])).append("}");
        }
        return LocalServer.Response.json("{\"menuTransacional\":{\"listaDeItensDoMenu\":[" + items + "]}}");
    }

    /** The device asking is authorized for the client when the client has logged in from it. */
    private static LocalServer.Response deviceAuthorized(LocalServer s, LocalServer.Request req) {
        String[] client = find(req.param("chave"));
        Set<String> known = client == null ? null : devices(s).get(client[0]);
        if (known == null || !known.contains(req.param("idDispositivo"))) {
            return refusal();
        }
        return LocalServer.Response.json("{\"br.com.bb.mov.aai.bean.TelefoneAutorizadoDTO\":{\"chave\":" + quote(client[0])
                + ",\"idDispositivo\":" + quote(req.param("idDispositivo")) + "}}");
    }

    /** The temporary-password screen of an authorized device: names the client and the device's nickname. */
    private static LocalServer.Response temporaryPassword(LocalServer s, LocalServer.Request req) {
        String[] client = find(req.param("chave"));
        Set<String> known = client == null ? null : devices(s).get(client[0]);
        if (known == null || !known.contains(req.param("idDispositivo"))) {
            return refusal();
        }
        String device = req.param("apelido") == null || req.param("apelido").isEmpty() ? req.param("idDispositivo") : req.param("apelido");
        return screen("trocaSenhaTemporaria", "Senha tempor\u00e1ria", client[2], "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":"
                + quote("Aparelho " + device + " autorizado para " + client[0] + ".") + "}]}");
    }

    private static LocalServer.Response refusal() {
        return LocalServer.Response.json(403, "{\"erroServico\":{\"mensagemDeErro\":\"Acesso n\u00e3o autorizado.\"}}");
    }

    private static LocalServer.Response screen(String name, String title, String header, String cells) {
        return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":" + quote(name) + ",\"titulo\":"
                + quote(title) + ",\"sessoes\":[{\"cabecalho\":" + quote(header) + ",\"celulas\":[" + cells + "]}]}]}}");
    }

    @SuppressWarnings("unchecked")
    static List<String> sessions(LocalServer s) {
        return (List<String>) s.store.computeIfAbsent(SESSIONS, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Set<String>> devices(LocalServer s) {
        return (Map<String, Set<String>>) s.store.computeIfAbsent(DEVICES, k -> new java.util.concurrent.ConcurrentHashMap<String, Set<String>>());
    }

    private static String[] logged(LocalServer s) {
        List<String> sessions = sessions(s);
        return sessions.isEmpty() ? null : find(sessions.get(sessions.size() - 1));
    }

    /** The client of a key, as typed (case and spaces aside). */
    private static String[] find(String key) {
        for (String[] client : CLIENTS) {
            if (key != null && client[0].equalsIgnoreCase(key.trim())) {
                return client;
            }
        }
        return null;
    }

    /** Cents as the app shows money: "2.415,10". */
    private static String money(long cents) {
        return String.format(new Locale("pt", "BR"), "%,.2f", cents / 100.0);
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
