// Part of the server stand-in (see LocalServer): the login services (login, holders, pilot list, logout).
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LoginRoutes {

    /**
     * The bank's clients this server knows (reference data): branch, account, holder, password, name, segment. Branch
     * and account are kept without their check digit; the answers carry it (see withDigit) and the checks expect it.
     */
    static final String[][] CLIENTS = {
            {"1234", "56789", "1", "12345678", "MARIA DA SILVA", "PESSOA_FISICA"},
            {"1234", "56789", "2", "87654321", "JOAO DA SILVA", "PESSOA_FISICA"},
            {"4321", "11111", "1", "11223344", "ANA SOUZA", "ESTILO"},
    };

    /** The apps an account is a pilot of (reference data): branch, account (as in CLIENTS), app name. */
    static final String[][] PILOTS = {
            {"4321", "11111", "PagarEReceber"},
            {"4321", "11111", "OurocardE"},
    };

    /** store key: the sessions opened by a login ("branch/account/holder", newest last); logout closes the newest. */
    static final String SESSIONS = "login.sessions";
    /** store key: the device hashes issued (device id -> hash). */
    static final String HASHES = "login.hashes";

    private LoginRoutes() {
    }

    static void register(LocalServer s) {
        s.route("POST", ".*/servico/ServicoLogin/login", req -> login(s, req));
        s.route("POST", ".*/servico/ServicoTitularidade/titularidade", req -> holders(req));
        s.route(null, ".*/servico/ServicoPiloto/aplicativosEmPiloto", req -> pilot(req));
        s.route(null, ".*/servico/ServicoLogin/logout", req -> logout(s, req));
        s.route(null, "(?:.*/)?hash", req -> deviceHash(s, req));
        s.route(null, ".*/servico/ServicoVersaoCentralizador/versaoDaAplicacaoWeb", req -> activeInstance(s));
        s.route(null, ".*/tela/CadastroDaSenhaDeOito/entrada", req -> passwordSetupEntry());
        s.route(null, ".*/tela/Login/informativoUsuarioSemSenha", req -> withoutPassword());
    }

    private static LocalServer.Response login(LocalServer s, LocalServer.Request req) {
        String[] client = find(req.param("dependenciaOrigem"), req.param("numeroContratoOrigem"), req.param("titularidade"));
        if (client == null) {
            return LocalServer.Response.json("{\"login\":{\"mensagemDeErro\":\"Conta inexistente.\"}}");
        }
        if (!client[3].equals(req.param("senhaConta"))) {
            return LocalServer.Response.json("{\"login\":{\"mensagemDeErro\":\"Senha incorreta.\"}}");
        }
        sessions(s).add(client[0] + "/" + client[1] + "/" + client[2]);
        return LocalServer.Response.json("{\"login\":" + account(client) + "}");
    }

    private static LocalServer.Response holders(LocalServer.Request req) {
        List<String> items = new ArrayList<>();
        boolean passwordMatches = false;
        for (String[] client : CLIENTS) {
            if (same(client[0], req.param("dependenciaOrigem")) && same(client[1], req.param("numeroContratoOrigem"))) {
                items.add(account(client));
                passwordMatches |= client[3].equals(req.param("senhaConta"));
            }
        }
        // A refusal carries no holder list: the app then logs in as holder 1 and the login refuses.
        if (items.isEmpty() || !passwordMatches) {
            return LocalServer.Response.json("{\"erroServico\":{\"mensagemDeErro\":\"Agência, conta ou senha incorreta.\"}}");
        }
        return LocalServer.Response.json("{\"titularidade\":{\"ItemTitularConta\":[" + String.join(",", items) + "]}}");
    }

    private static LocalServer.Response pilot(LocalServer.Request req) {
        List<String> apps = new ArrayList<>();
        for (String[] pilot : PILOTS) {
            if (same(pilot[0], req.param("dependenciaOrigem")) && same(pilot[1], req.param("numeroContratoOrigem"))) {
                apps.add(pilot[2]);
            }
        }
        StringBuilder list = new StringBuilder();
        for (String app : apps) {
            list.append(list.length() == 0 ? "" : ",").append("{\"nomeAplicativo\":\"").append(app).append("\"}");
        }
        return LocalServer.Response.json("{\"servicoPiloto\":{\"isPiloto\":" + !apps.isEmpty()
                + ",\"listaDeAplicativosEmPiloto\":[" + list + "]}}");
    }

    private static LocalServer.Response logout(LocalServer s, LocalServer.Request req) {
        List<String> sessions = sessions(s);
        if (!sessions.isEmpty()) {
            sessions.remove(sessions.size() - 1);
        }
        return LocalServer.Response.json("{}");
    }

    /** The instance answering (this server, on its port) and its clock, as the login's server log records them. */
    private static LocalServer.Response activeInstance(LocalServer s) {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        return LocalServer.Response.json("{\"versaoCentralizador\":{\"idServidor\":\"localserver-" + s.port()
                + "\",\"versao\":\"1\",\"locale\":\"pt_BR\",\"data\":\"" + now.toLocalDate()
                + "\",\"hora\":\"" + now.toLocalTime().withNano(0) + "\"}}");
    }

    /**
     * The first screen of the eight-digit password setup: the device is released by a code sent by SMS (see SmsRoutes) to
     * the mobile number typed; the button listens for that SMS (ESCUTAR_SMS), waits on aguardarSMS and sends the code
     * received to confirmarSMS. The text, the field and the button each in a cell of its own (a cell's components lie side by side).
     */
    private static LocalServer.Response passwordSetupEntry() {
        return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"entrada\","
                + "\"titulo\":\"Senha de oito d\u00edgitos\",\"parametrosDeSessao\":[],\"sessoes\":[{\"cabecalho\":\"Cadastro\",\"celulas\":[{\"TIPO\":\"celula\","
                + "\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":\"Informe o celular que receber\u00e1 por SMS o c\u00f3digo de libera\u00e7\u00e3o.\"}]},"
                + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"campoDeTexto\",\"nome\":\"celular\",\"dica\":\"Celular com DDD\",\"mensagemObrigatorio\":\"Informe o celular.\"}]},"
                + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"botao\",\"nome\":\"receberSMS\",\"texto\":\"Receber SMS\",\"executaValidacao\":true,"
                + "\"acao\":\"tela/CadastroDaSenhaDeOito/aguardarSMS\",\"protocolo\":{\"TIPO\":\"ESCUTAR_SMS\","
                + "\"acao\":\"tela/CadastroDaSenhaDeOito/aguardarSMS\",\"parametros\":[],"
                + "\"protocolo\":{\"TIPO\":\"ACAO\",\"acao\":\"tela/CadastroDaSenhaDeOito/confirmarSMS\"}}}]}]}]}]}}");
    }

    /** What a client without a password is told, with the button to the eight-digit password setup. */
    private static LocalServer.Response withoutPassword() {
        return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"informativoUsuarioSemSenha\","
                + "\"titulo\":\"Nova senha\",\"parametrosDeSessao\":[],\"sessoes\":[{\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\","
                + "\"formato\":\"BASICO\",\"texto\":\"Sem senha? Cadastre a senha de oito d\u00edgitos da sua conta.\"},{\"TIPO\":\"botao\",\"nome\":\"cadastrar\","
                + "\"texto\":\"Cadastrar senha\",\"acao\":\"tela/CadastroDaSenhaDeOito/entrada\"}]}]}]}]}}");
    }

    /** The device hash (IDH) the server issues for a device id: the same id always gets the same hash. */
    @SuppressWarnings("unchecked")
    private static LocalServer.Response deviceHash(LocalServer s, LocalServer.Request req) throws Exception {
        String id = req.param("id");
        if (id == null || id.isEmpty()) {
            return LocalServer.Response.text(400, "id");
        }
        Map<String, String> hashes = (Map<String, String>) s.store.computeIfAbsent(HASHES, k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
        String hash = hashes.computeIfAbsent(id, k -> hex(sha256(k + "/" + hashes.size())));
        return LocalServer.Response.text(200, hash);
    }

    private static byte[] sha256(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static List<String> sessions(LocalServer s) {
        return (List<String>) s.store.computeIfAbsent(SESSIONS, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    private static String[] find(String branch, String account, String holder) {
        for (String[] client : CLIENTS) {
            if (same(client[0], branch) && same(client[1], account) && client[2].equals(holder)) {
                return client;
            }
        }
        return null;
    }

    /** A branch or account number sent matches the known one with its check digit, as numbers: "01234-3" is "1234-3". */
    private static boolean same(String known, String sent) {
        String digits = sent == null ? "" : sent.replaceAll("[xX]", "0").replaceAll("[^0-9]", "");
        return !digits.isEmpty() && Long.parseLong(digits) == Long.parseLong(withDigit(known).replace("X", "0").replace("-", ""));
    }

    /** The number with its modulo 11 check digit, "NNNNN-D": weights 2 to 9 from the right, 11 - sum % 11; 10 is X, 11 is 0. */
    static String withDigit(String number) {
        int total = 0;
        for (int i = number.length() - 1, weight = 2; i >= 0; i--, weight = weight == 9 ? 2 : weight + 1) {
            total += (number.charAt(i) - '0') * weight;
        }
        int digit = 11 - total % 11;
        return number + "-" + (digit == 10 ? "X" : digit == 11 ? "0" : String.valueOf(digit));
    }

    private static String account(String[] client) {
        return "{\"dependenciaOrigem\":\"" + withDigit(client[0]) + "\",\"numeroContratoOrigem\":\"" + withDigit(client[1])
                + "\",\"titularidade\":" + client[2] + ",\"nomeCliente\":\"" + client[4]
                + "\",\"segmento\":\"" + client[5] + "\"}";
    }
}
