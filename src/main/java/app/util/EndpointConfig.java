package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Um servidor que o aplicativo usa: o nome pelo qual pode ser substituído (chave de
 * {@code ServerUrls.urls}), o endereço embutido e se a substituição é permitida.
 */
public final class EndpointConfig {

    private final String name;
    private final String url;
    private final boolean overridable;

    public EndpointConfig(String name, String url, boolean overridable) {
        this.name = name;
        this.url = url;
        this.overridable = overridable;
    }

    /**
     * Form with defaults: bit 4 of the mask leaves overridable at its default, true.
     */
    public EndpointConfig(String name, String url, boolean overridable, int mask, DefaultConstructorMarker marker) {
        this(name, url, (mask & 4) != 0 ? true : overridable);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOverridable() {
        return overridable;
    }
}
