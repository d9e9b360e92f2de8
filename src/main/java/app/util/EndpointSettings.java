/*
 * Singleton that resolves endpoint base URLs from EndpointConfigs. For each endpoint it returns
 * the value from ServerUrls.urls, keyed by the config's name, only when the config is overridable
 * and the build is not production. In every other case it returns the config's own URL.
 */
package app.util;

import java.util.Map;

import br.com.bb.android.ServerUrls;

public final class EndpointSettings {

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    public static final EndpointSettings INSTANCE = new EndpointSettings();

    /**
     * Holds the same map that ServerUrls.urls refers to, read once when this class is initialized.
     */
    private final static Map<String, String> overrides = ServerUrls.urls;

    private EndpointSettings() {}

    /**
     * An override is used only when shouldOverride passes and the map has an entry for
     * config.getName(). That entry is then passed through RequestConfig.buildUrl(). A missing key
     * falls back to config.getUrl().
     */
    private final String resolveUrl(EndpointConfig config) {
        if (this.shouldOverride(config)) {
            String override = overrides.get(config.getName());
            if (override != null) {
                RequestConfig requestConfig = new RequestConfig(override);
                return requestConfig.buildUrl();
            }
        }

        return config.getUrl();
    }

    /**
     * Both conditions must hold: the config must allow overriding and isProduction must be false.
     */
    private final boolean shouldOverride(EndpointConfig config) {
        boolean a = config.isOverridable();
        boolean b = !this.isProduction();
        return a && b;
    }

    public final String getAaiUrl(){
        return resolveUrl(EndpointConfigs.getAaiEndpoint());
    }

    public final String getCentralizadorUrl(){
        return resolveUrl(EndpointConfigs.getCentralizadorEndpoint());
    }

    public final String getCentralizadorPjUrl() {
        return resolveUrl(EndpointConfigs.getCentralizadorPjEndpoint());
    }

    public final String getGrafenoUrl(){
        return resolveUrl(EndpointConfigs.getGrafenoEndpoint());
    }

    public final String getGrafenoPjUrl() {
        return resolveUrl(EndpointConfigs.getGrafenoPjEndpoint());
    }

    public final boolean isStagingEnabled(){
        return false;
    }

    public final boolean isProduction(){
        return kotlin.text.StringsKt.equals("producao", "producao", false);
    }

    public final String getMovUrl() {
        return resolveUrl(EndpointConfigs.getMovEndpoint());
    }

}
