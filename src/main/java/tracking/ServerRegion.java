package tracking;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Lê os parâmetros de um identificador de rota ("tela/Modulo/acao?chave=valor&...").
 */
public final class ServerRegion {

    private ServerRegion() {
    }

    /**
     * Returns the query parameters of the route name, decoded; a name without "?" gives an empty
     * map. A null name throws NullPointerException.
     */
    public static Map<String, String> resolve(String routeName) {
        Map<String, String> params = new HashMap<>();
        int query = routeName.indexOf('?');
        if (query < 0) {
            return params;
        }
        for (String pair : routeName.substring(query + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
