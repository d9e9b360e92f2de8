// Part of the server stand-in (see LocalServer): the requests of the top-level packages and the vendor code
// (service phone lists, key service result reports, face liveness session keys).
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class ToplevelRoutes {

    /** The bank's service phones (reference data): section title, then label and number pairs. */
    private static final String[][] SERVICE_PHONES = {
            {"Central de atendimento", "Capitais e regi\u00f5es metropolitanas", "4000 0001", "Demais localidades", "0800 000 0001"},
            {"SAC", "Reclama\u00e7\u00f5es, cancelamentos e informa\u00e7\u00f5es", "0800 000 0002"},
            {"Ouvidoria", "Todo o pa\u00eds", "0800 000 0003"},
            {"Deficiente auditivo ou de fala", "Todo o pa\u00eds", "0800 000 0004"}};

    /** The branches' phones (reference data): branch without its digit, the branch's number, its managers' number. */
    private static final String[][] BRANCH_PHONES = {{"1234", "(61) 3000-1234", "(61) 3000-1299"}, {"4321", "(11) 3000-4321", "(11) 3000-4399"}};

    private ToplevelRoutes() {
    }

    /** A phone section as the app reads it: its title and its phones. */
    private static String phoneSection(String[] section) {
        StringBuilder phones = new StringBuilder();
        for (int i = 1; i + 1 < section.length; i += 2) {
            phones.append(phones.length() > 0 ? "," : "").append("{\"title\":\"").append(section[i])
                    .append("\",\"number\":\"").append(section[i + 1]).append("\"}");
        }
        return "{\"title\":\"" + section[0] + "\",\"phonesList\":[" + phones + "]}";
    }

    /**
     * The service phone list: the bank's service phones; the logged variants (after login, and the tablet's
     * logged home) put the logged client's own branch and manager first, and refuse without a login.
     */
    private static LocalServer.Response phones(LocalServer s, LocalServer.Request req) {
        StringBuilder sections = new StringBuilder();
        if (!"NaoLogado".equals(req.groups.get(0))) {
            List<String> sessions = LoginRoutes.sessions(s);
            if (sessions.isEmpty()) {
                return LocalServer.Response.json(401, "{\"erroServico\":{\"mensagemDeErro\":\"Sess\u00e3o expirada. Fa\u00e7a o login novamente.\"}}");
            }
            String[] logged = sessions.get(sessions.size() - 1).split("/");
            for (String[] branch : BRANCH_PHONES) {
                if (branch[0].equals(logged[0])) {
                    sections.append(phoneSection(new String[] {"Seu atendimento", "Ag\u00eancia " + LoginRoutes.withDigit(branch[0]),
                            branch[1], "Seu gerente", branch[2]})).append(",");
                }
            }
        }
        for (String[] section : SERVICE_PHONES) {
            sections.append(phoneSection(section)).append(",");
        }
        return LocalServer.Response.json("{\"BBFacebankPhoneSection\":{\"phoneSectionList\":["
                + sections.substring(0, sections.length() - 1) + "]}}");
    }

    @SuppressWarnings("unchecked")
    static void register(LocalServer s) {
        // key service: the SDK's initialisation outcome (OK or ERROR), kept as posted
        s.route("POST", ".*/ks/common/result", req -> {
            ((List<String>) s.store.computeIfAbsent("ks.results", k -> new ArrayList<String>())).add(req.body);
            return LocalServer.Response.json("{}");
        });
        // face liveness: a session token and the device's keys for the bearer, made once and kept
        s.route("GET", ".*/cfe-ibi-facial/api/v1/token2/recuperar", req -> {
            String bearer = req.header("authorization");
            if (bearer == null || !bearer.startsWith("Bearer ") || bearer.length() <= 7) {
                return LocalServer.Response.json(401, "{\"erroServico\":{\"mensagem\":\"nao autorizado\"}}");
            }
            String session = (String) s.store.computeIfAbsent("facial.session." + bearer, k -> {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                return "{\"textoTokenSessaoComponente\":\"" + UUID.randomUUID()
                        + "\",\"textoChaveCriptografia\":\"" + Base64.getEncoder().encodeToString(key)
                        + "\",\"textoChaveDispositivo\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
            });
            return LocalServer.Response.json("{\"response\":\"" + session.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        });
        // the service phone list, general (NaoLogado) or with the logged client's own phones
        s.route(null, ".*/servico/ServicoListaTelefones/telefonesAtendimento(NaoLogado|Logado)?", req -> phones(s, req));
    }
}
