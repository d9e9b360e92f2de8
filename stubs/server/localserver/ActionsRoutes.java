// Part of the server stand-in (see LocalServer): the requests of the actions and network part
// (URL-scheme list, instant messages, device hash, token refresh).
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ActionsRoutes {

    /** The id of the pay-or-receive transaction: its link carries the account to be paid (ag, cc). */
    static final String PAY_OR_RECEIVE = "pagarReceber";

    /** The transactions an external link (bbapp://) may open: reference data of the server. */
    static final String URL_SCHEME_TRANSACTIONS = "{\"servicoUrlScheme\":{\"transacoes\":["
            + "{\"idTransacao\":\"saldo\",\"nome\":\"Saldo\",\"acao\":\"tela/SaldoContaCorrente/entrada\","
            + "\"icone\":\"saldo\",\"compartilharTransacao\":false,\"textoCompartilhamento\":\"\",\"parametros\":{}},"
            + "{\"idTransacao\":\"extrato\",\"nome\":\"Extrato\",\"acao\":\"tela/UltimosLancamentos/entrada\","
            + "\"icone\":\"extrato\",\"compartilharTransacao\":true,\"textoCompartilhamento\":\"Extrato\",\"parametros\":{}},"
            + "{\"idTransacao\":\"" + PAY_OR_RECEIVE + "\",\"nome\":\"Pagar ou Receber\",\"acao\":\"tela/PagarOuReceber/pagar\","
            + "\"icone\":\"transferencia corrente\",\"compartilharTransacao\":false,\"textoCompartilhamento\":\"\","
            + "\"parametros\":{\"ag\":\"dependenciaDestino\",\"cc\":\"numeroContratoDestino\"}}"
            + "]}}";

    private static final Pattern REFRESH_TOKEN = Pattern.compile("\"refreshToken\"\\s*:\\s*\"([^\"]*)\"");

    private ActionsRoutes() {
    }

    /** The device hash the server derives from an id: SHA-256 in hex. */
    static String idh(String id) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static void register(LocalServer s) {
        s.route(null, ".*/servico/ServicoUrlScheme/getTransacoes",
                req -> LocalServer.Response.json(URL_SCHEME_TRANSACTIONS));

        // Instant messages: what the client sends is kept and listed back (not read: no manager here).
        s.route(null, ".*/servico/MensagemInstantanea/(lista|envia|adicionaAnteriores)", req -> {
            List<String> messages = (List<String>) s.store.computeIfAbsent("mensageiro.mensagens",
                    k -> new ArrayList<String>());
            String operation = req.groups.get(0);
            String text = req.param("mensagem");
            if ("envia".equals(operation) && text != null) {
                messages.add(text);
            }
            StringBuilder json = new StringBuilder("{\"conversa\":{\"mensagens\":[");
            if (!"adicionaAnteriores".equals(operation)) {
                for (int i = 0; i < messages.size(); i++) {
                    json.append(i == 0 ? "" : ",").append("{\"textoMensagem\":\"")
                            .append(messages.get(i).replace("\"", "\\\"")).append("\",\"codigoEstadoMensagem\":\"2\"}");
                }
            }
            return LocalServer.Response.json(json.append("],\"existeMaisMensagens\":false}}").toString());
        });

        // Device hash of the older generation: the idh the server derives from the device id.
        s.route("POST", ".*/hash", req -> {
            String id = req.param("id");
            if (id == null || id.isEmpty()) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagemDeErro\":\"id ausente\"}}");
            }
            return LocalServer.Response.text(200, idh(id));
        });

        // Token refresh: a refresh token is good once; each refresh issues a new pair.
        s.route("POST", ".*/cfe-acesso/api/v1/token/MOV/refresh", req -> {
            Matcher m = REFRESH_TOKEN.matcher(req.body);
            String refreshToken = m.find() ? m.group(1) : "";
            Map<String, Object> store = s.store;
            List<String> used = (List<String>) store.computeIfAbsent("token.usados", k -> new ArrayList<String>());
            if (refreshToken.isEmpty() || used.contains(refreshToken)) {
                return LocalServer.Response.json(401, "{\"erroServico\":{\"mensagem\":\"Token de atualização inválido\"}}");
            }
            used.add(refreshToken);
            int n = ((AtomicInteger) store.computeIfAbsent("token.contador", k -> new AtomicInteger())).incrementAndGet();
            Object expiresIn = store.getOrDefault("token.expiresIn", 300000);
            return LocalServer.Response.json("{\"response\":{\"access_token\":\"acesso-" + n
                    + "\",\"refresh_token\":\"atualizacao-" + n + "\",\"expires_in\":" + expiresIn + "}}");
        });
    }
}
