package navigation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Monta a URL de uma rota a partir do caminho e dos parâmetros.
 */
public final class RouteHelper {

    private RouteHelper() {
    }

    /**
     * "path?k1=v1&k2=v2" with keys in alphabetical order and values URL-encoded; the path alone
     * when there are no parameters.
     */
    public static String buildUrl(String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder(path == null ? "" : path);
        if (params != null && !params.isEmpty()) {
            char sep = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                url.append(sep).append(encode(entry.getKey())).append('=')
                        .append(encode(entry.getValue() == null ? "" : entry.getValue()));
                sep = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
