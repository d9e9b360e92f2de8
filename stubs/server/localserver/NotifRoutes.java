// Part of the server stand-in (see LocalServer): routes of the notification service. The bank's side
// keeps each account's notifications (queued with send); the app fetches one by code, lists those of
// its accounts, and reports each one's status (received, viewed, discarded, deleted, expired). The
// assistant answers the questions it was taught (teach); others get no answer. A device registers
// its push id (first as optional: the client has not chosen yet) and turns pushes on or off; the settings
// ask whether it receives pushes and its situation, and choose whether long messages are previewed.
package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotifRoutes {

    private static final ObjectMapper JSON = new ObjectMapper();

    private NotifRoutes() {
    }

    @SuppressWarnings("unchecked")
    private static List<ObjectNode> queued(LocalServer s) {
        return (List<ObjectNode>) s.store.computeIfAbsent("notif.queue", k -> new CopyOnWriteArrayList<ObjectNode>());
    }

    /** Status reports by notification code, as the app sent them (last one wins). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> statuses(LocalServer s) {
        return (Map<String, String>) s.store.computeIfAbsent("notif.status", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /** The bank queues a notification (the fields of "notificacao") for its account. */
    public static void send(LocalServer s, String notificationJson) throws Exception {
        queued(s).add((ObjectNode) JSON.readTree(notificationJson));
    }

    /** The assistant learns the answer to a question. */
    @SuppressWarnings("unchecked")
    public static void teach(LocalServer s, String question, String answer) {
        ((Map<String, String>) s.store.computeIfAbsent("notif.faq", k -> new java.util.concurrent.ConcurrentHashMap<String, String>()))
                .put(question.toLowerCase(java.util.Locale.ROOT), answer);
    }

    /** Branch and account numbers compare without their check digit ("1234-3" is 1234). */
    private static String number(JsonNode value) {
        return value.asText().replaceFirst("-.*$", "");
    }

    private static boolean sameAccount(JsonNode a, JsonNode n) {
        return number(a.path("agencia")).equals(number(n.path("agencia")))
                && number(a.path("conta")).equals(number(n.path("conta")))
                && a.path("titularidade").asText().equals(n.path("titularidade").asText());
    }

    /** The push status of each device registered (2: the client has not chosen, 3: pushes on, 4: off). */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> devices(LocalServer s) {
        return (Map<String, Integer>) s.store.computeIfAbsent("notif.devices", k -> new java.util.concurrent.ConcurrentHashMap<String, Integer>());
    }

    /** The preview of long messages each device chose (5: shown, 6: not); none (0) until it chooses. */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> previews(LocalServer s) {
        return (Map<String, Integer>) s.store.computeIfAbsent("notif.previews", k -> new java.util.concurrent.ConcurrentHashMap<String, Integer>());
    }

    /** The device's push situation: its status (0: not registered) and its preview choice. */
    private static LocalServer.Response situation(LocalServer s, String device) {
        return LocalServer.Response.json("{\"situacaoPush\":{\"indicadorSituacao\":" + devices(s).getOrDefault(device, 0)
                + ",\"indicadorPreVisualizacao\":" + previews(s).getOrDefault(device, 0) + "}}");
    }

    private static LocalServer.Response noDevice() {
        return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagemDeErro\":\"Dispositivo não informado.\"}}");
    }

    static void register(LocalServer s) {
        s.route(null, ".*/servico/ServicoNotificacao/detalharNotificacao", req -> {
            for (ObjectNode n : queued(s)) {
                if (n.path("codigoNotificacao").asText().equals(req.param("codigoNotificacao"))) {
                    return LocalServer.Response.json("{\"notificacao\":" + n + "}");
                }
            }
            return LocalServer.Response.json(404, "{\"erroServico\":{\"mensagemDeErro\":\"Notificação não encontrada\"}}");
        });
        s.route(null, ".*/servico/ServicoNotificacao/consultaListaNotificacoes", req -> {
            JsonNode accounts = JSON.readTree(req.param("contas")).path("contas");
            StringBuilder list = new StringBuilder();
            for (ObjectNode n : queued(s)) {
                String status = statuses(s).get(n.path("codigoNotificacao").asText());
                for (JsonNode a : accounts) {
                    if (sameAccount(a, n) && status == null) {
                        list.append(list.length() > 0 ? "," : "").append(n);
                        break;
                    }
                }
            }
            return LocalServer.Response.json("{\"servicoListaNotificacoesPush\":{\"dataUltimaConsulta\":\""
                    + new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new java.util.Date())
                    + "\",\"notificacoes\":[" + list + "]}}");
        });
        s.route(null, ".*/servico/ServicoNotificacao/notificacao(Recebida|Visualizada|Descartada|Apagada|Expirada)", req -> {
            String codes = req.param("dadosNotificacao") != null ? req.param("dadosNotificacao") : req.param("codigoNotificacao");
            if (codes == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagemDeErro\":\"Informe as notificações.\"}}");
            }
            for (ObjectNode n : queued(s)) {
                String code = n.path("codigoNotificacao").asText();
                if (codes.equals(code) || codes.startsWith(code + ";") || codes.contains("\"" + code + "\"")) {
                    statuses(s).put(code, req.groups.get(0));
                }
            }
            return LocalServer.Response.json("{}");
        });
        s.route(null, ".*/servico/ServicoNotificacao/(cadastrarDispositivo|ativarNotificacoes|desativarNotificacoes)", req -> {
            String device = req.param("idDispositivo");
            if (device == null) {
                return noDevice();
            }
            Map<String, Integer> devices = devices(s);
            String op = req.groups.get(0);
            if ("cadastrarDispositivo".equals(op)) {
                if (req.param("idRegistroDispositivo") == null) {
                    return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagemDeErro\":\"Registro de push não informado.\"}}");
                }
                devices.putIfAbsent(device, 2);
                return situation(s, device);
            }
            devices.put(device, "ativarNotificacoes".equals(op) ? 3 : 4);
            // the switch's answer: a message for the client under "string" (empty: done)
            return LocalServer.Response.json("{\"string\":\"\"}");
        });
        // Whether the device receives pushes (registered with them turned on).
        s.route(null, ".*/servico/ServicoAlterarAutorizacaoPush/verificaStatusPush", req -> req.param("idDispositivo") == null ? noDevice()
                : LocalServer.Response.json("{\"statusCadastramentoPush\":{\"dispositivoCadastrado\":"
                + Integer.valueOf(3).equals(devices(s).get(req.param("idDispositivo"))) + "}}"));
        s.route(null, ".*/servico/ServicoCadastroPush/situacaoCadastroPush", req -> req.param("idDispositivo") == null ? noDevice()
                : situation(s, req.param("idDispositivo")));
        // The preview of long messages chosen for the device: "sim" shows them (5), "nao" does not (6).
        s.route(null, ".*/servico/ServicoAlterarAutorizacaoPush/alterarAutorizacao", req -> {
            String device = req.param("idDispositivo");
            String preview = req.param("msgLonga");
            if (device == null) {
                return noDevice();
            }
            if (!"sim".equals(preview) && !"nao".equals(preview)) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagemDeErro\":\"Informe sim ou nao.\"}}");
            }
            previews(s).put(device, "sim".equals(preview) ? 5 : 6);
            return situation(s, device);
        });
        s.route(null, ".*/servico/ServicoWatson/conversa", req -> {
            String question = req.param("pergunta");
            Object answer = ((Map<?, ?>) s.store.getOrDefault("notif.faq", Map.of())).get(question.toLowerCase(java.util.Locale.ROOT));
            ObjectNode out = JSON.createObjectNode().put("input", question);
            if (answer != null) {
                out.putArray("listAnswer").addObject().put("type", "text").putObject("content").put("writtenText", (String) answer);
            } else {
                out.putArray("listAnswer");
            }
            return LocalServer.Response.json("{\"SaidaConversa\":" + out + "}");
        });
        // The customer service (SAC) entry screen: its contact channels.
        s.route(null, ".*/tela/FaleConosco/entrada", req -> LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"nome\":\"faleConosco\","
                + "\"titulo\":\"Fale Conosco\",\"sessoes\":[{\"cabecalho\":\"Canais\",\"celulas\":[{\"TIPO\":\"celula\","
                + "\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":\"Registrar ocorr\u00eancia\"}]}]}]}]}}"));
    }
}
