/*
 * Holds one server's URL, headers, base parameters and optional dynamic parameters, with
 * connection and body types fixed at construction. Headers are copied into the config's own map,
 * while the parameters map is kept by reference. getParameters therefore merges into a fresh map,
 * so callers cannot alter the stored parameters through the result. The URL stays mutable so that
 * subclasses and the service can repoint the server.
 */
package br.com.bb.android.connector.lib.configurations;

import br.com.bb.android.connector.lib.util.DinamicParameters;

import java.util.HashMap;
import java.util.Map;

public class DefaultServerConfig {

    private final ConnectionTypeEnum connectionType;

    private final BodyTypeEnum bodyType;

    private final Map<String, String> headers = new HashMap<>();

    private final Map<String, String> parameters;

    private DinamicParameters dinamicParameters;

    private String url;

    public DefaultServerConfig(String url,
                               Map<String, String> headers,
                               Map<String, String> parameters,
                               ConnectionTypeEnum connectionType,
                               BodyTypeEnum bodyType) {
        this.url = url;
        // Copied, so later changes to the caller's map do not reach this config.
        this.headers.putAll(headers);
        // Kept by reference, so addParameters also writes into the map the caller passed in.
        this.parameters = parameters;
        this.connectionType = connectionType;
        this.bodyType = bodyType;
    }
    
    public void addHeaders(Map<String, String> headers){
        this.headers.putAll(headers);
    }
    
    public void addParameters(Map<String, String> params){
        this.parameters.putAll(params);
    }

    public ConnectionTypeEnum getConnectionType() {
        return connectionType;
    }

    public BodyTypeEnum getBodyType() {
        return bodyType;
    }

    /**
     * Returns the live map; edits made by callers change the headers of this config.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Dynamic values override base ones. For example, base {a=1} and dynamic {a=2, b=3} give {a=2,
     * b=3}.
     */
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<>(parameters);
        
        if(dinamicParameters != null){
            params.putAll(dinamicParameters.getParameters());
        }
        
        return params;
    }

    public String getUrl() {
        return url;
    }
    
    public void setDinamicParameters(DinamicParameters parameters){ 
        this.dinamicParameters = parameters;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
