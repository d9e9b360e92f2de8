// Part of the server stand-in (see LocalServer): the requests of the api part (br.com.bb.android.api).
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

final class ApiRoutes {

    private ApiRoutes() {
    }

    /**
     * IDHManager.generateIDH: "hash" with the device id (32 characters) gives the device's
     * identifier hash; the server keeps one per device, so asking again gives the same one.
     */
    static void register(LocalServer s) {
        s.route("POST", ".*/hash", req -> {
            String id = req.param("id");
            if (id == null || id.length() != 32) {
                return LocalServer.Response.text(400, "id do dispositivo invalido");
            }
            String idh = (String) s.store.computeIfAbsent("api.idh." + id, k -> {
                try {
                    byte[] digest = MessageDigest.getInstance("SHA-256")
                            .digest((id + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
                    StringBuilder hex = new StringBuilder();
                    for (int i = 0; i < 16; i++) {
                        hex.append(String.format("%02x", digest[i]));
                    }
                    return hex.toString();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            return LocalServer.Response.text(200, idh);
        });
    }
}
