/*
 * Builds a name-to-ServerRequest map from every PrimaryEndpoint and SecondaryEndpoint constant and
 * installs it as ServerConfig's global server configurations, with load as the entry point.
 * Primary requests are keyed by each constant's context and secondary ones by its path. The
 * secondary map is copied in after the primary one, so a secondary entry replaces a primary entry
 * with the same name. The installed map is unmodifiable.
 */
package app.session;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.config.ServerRequest;

import app.config.PrimaryEndpoint;
import app.config.SecondaryEndpoint;
import app.util.RequestConfig;


import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;


public final class ServerConfigLoader {
    private final void applyConfigurations(Map<String, ? extends ServerRequest> configurations) {
        ServerConfig.setServerConfigurations((Map) configurations);
    }

    /**
     * Protocol and domain are always copied from the config; context and port are set only when
     * the config reports having them, and are otherwise left untouched on the new request.
     */
    private final ServerRequest buildRequest(String value, RequestConfig requestConfig) {
        ServerRequest serverRequest = new ServerRequest(value);
        serverRequest.setProtocol(requestConfig.getProtocol());
        serverRequest.setDomain(requestConfig.getDomain());
        if (requestConfig.hasContext()) {
            serverRequest.setContext(requestConfig.getContext());
        }
        if (requestConfig.hasPort()) {
            serverRequest.setPort(requestConfig.getPort());
        }
        return serverRequest;
    }

    private final Map<String, ServerRequest> buildRequests() {
        PrimaryEndpoint[] primaryEndpoints = PrimaryEndpoint.values();
        Collection primaryEntries = new ArrayList<>(primaryEndpoints.length);
        for (PrimaryEndpoint primaryEndpoint : primaryEndpoints) {
            String name = primaryEndpoint.getContext();
            primaryEntries.add(kotlin.TuplesKt.to(name, buildRequest(name, primaryEndpoint.getConfig())));
        }
        // Kotlin's toMap keeps the last value for a repeated key, so if two primary constants
        // share a context, only the later one survives.
        Map primaryRequests = kotlin.collections.MapsKt.toMutableMap(kotlin.collections.MapsKt.toMap((Iterable) primaryEntries));
        SecondaryEndpoint[] secondaryEndpoints = SecondaryEndpoint.values();
        Collection secondaryEntries = new ArrayList<>(secondaryEndpoints.length);
        for (SecondaryEndpoint secondaryEndpoint : secondaryEndpoints) {
            String name = secondaryEndpoint.getPath();
            secondaryEntries.add(kotlin.TuplesKt.to(name, buildRequest(name, secondaryEndpoint.getConfig())));
        }
        Map secondaryRequests = kotlin.collections.MapsKt.toMap((Iterable) secondaryEntries);
        Map requests = new LinkedHashMap<>();
        requests.putAll(primaryRequests);
        requests.putAll(secondaryRequests);
        return java.util.Collections.unmodifiableMap(requests);
    }

    public final void load() {
        applyConfigurations(buildRequests());
    }
}
