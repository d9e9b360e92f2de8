package br.com.calretec.storage;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters a heartbeat request carries: the caller's user parameters and the data the
 * heartbeat adds. Serialized with Gson as it is.
 */
public class ReportData {

    private final TreeMap<String, Object> userParams = new TreeMap<>();
    private final TreeMap<String, Object> data = new TreeMap<>();

    public void putUserParam(String key, Object value) {
        userParams.put(key, value);
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Identifies whose request this is: the user parameters in key order, as "key=value" joined
     * with "&". Parameters added later change the key.
     */
    public String getUserParamKey() {
        StringBuilder key = new StringBuilder();
        for (Map.Entry<String, Object> entry : userParams.entrySet()) {
            if (key.length() > 0) {
                key.append('&');
            }
            key.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return key.toString();
    }
}
