/*
 * Builds seven endpoint configurations once, when the class is initialized, and hands six of them
 * out through static getters. EndpointSettings looks up URL overrides by each config's name.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EndpointConfigs {

    private static final EndpointConfig centralizadorEndpoint;
    private static final EndpointConfig centralizadorPjEndpoint;
    private static final EndpointConfig grafenoEndpoint;
    private static final EndpointConfig grafenoPjEndpoint;
    private static final EndpointConfig aaiEndpoint;
    private static final EndpointConfig kodiakEndpoint;
    private static final EndpointConfig movEndpoint;

    static {
        // The centralizador entries give a bare host with no scheme, while the other entries give
        // a full https base URL ending in "/". Code that joins paths onto these values must handle
        // both forms.
        centralizadorEndpoint = new EndpointConfig("centralizador", "gateway.example", false, 4, (DefaultConstructorMarker)null);
        centralizadorPjEndpoint = new EndpointConfig("centralizadorPj", "gateway.example", false, 4, (DefaultConstructorMarker)null);
        grafenoEndpoint = new EndpointConfig("grafeno", "https://gateway.example/", false, 4, (DefaultConstructorMarker)null);
        grafenoPjEndpoint = new EndpointConfig("grafenoPj", "https://gateway.example/", false, 4, (DefaultConstructorMarker)null);
        aaiEndpoint = new EndpointConfig("aai", "https://auth-gateway.example/aai-servicos/", false, 4, (DefaultConstructorMarker)null);
        kodiakEndpoint = new EndpointConfig("kodiak", "https://engine.example/", false, 4, (DefaultConstructorMarker)null);
        movEndpoint = new EndpointConfig("mov","https://operations.example/",false, 4, (DefaultConstructorMarker)null);
    }

    /**
     * Each getter returns the same shared instance every time; no copy is made.
     */
    public final static EndpointConfig getAaiEndpoint() {
        return aaiEndpoint;
    }

    public final static EndpointConfig getCentralizadorEndpoint() {
        return centralizadorEndpoint;
    }

    public final static EndpointConfig getCentralizadorPjEndpoint() {
        return centralizadorPjEndpoint;
    }

    public final static EndpointConfig getGrafenoEndpoint() {
        return grafenoEndpoint;
    }

    public final static EndpointConfig getGrafenoPjEndpoint() {
        return grafenoPjEndpoint;
    }

    public final static EndpointConfig getMovEndpoint() {
        return movEndpoint;
    }
}
