// Part of the server stand-in (see LocalServer): the requests of the top-level packages and the vendor code
// (key service result reports, face liveness session keys).
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class ToplevelRoutes {

    private ToplevelRoutes() {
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
    }
}
