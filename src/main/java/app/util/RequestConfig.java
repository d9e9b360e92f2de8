package app.util;

/**
 * Partes do endereço de um servidor (protocolo, domínio, porta e contexto), lidas de uma URL
 * ("https://host:porta/contexto/") ou de um domínio sozinho ("host", protocolo https).
 */
public class RequestConfig {

    private static final String DEFAULT_PROTOCOL = "https";

    private String protocol;
    private String domain;
    private Integer port;
    private String context;

    public RequestConfig(String url) {
        String rest = url == null ? "" : url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            protocol = rest.substring(0, scheme);
            rest = rest.substring(scheme + 3);
        } else {
            protocol = DEFAULT_PROTOCOL;
        }
        int slash = rest.indexOf('/');
        String hostPort = slash >= 0 ? rest.substring(0, slash) : rest;
        String path = slash >= 0 ? rest.substring(slash + 1) : "";
        int colon = hostPort.lastIndexOf(':');
        if (colon >= 0) {
            domain = hostPort.substring(0, colon);
            try {
                port = Integer.valueOf(hostPort.substring(colon + 1));
            } catch (NumberFormatException e) {
                domain = hostPort;
            }
        } else {
            domain = hostPort;
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        context = path.isEmpty() ? null : path;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getDomain() {
        return domain;
    }

    public boolean hasPort() {
        return port != null;
    }

    /** The port as text; null when the URL had none. */
    public String getPort() {
        return port == null ? null : String.valueOf(port);
    }

    public boolean hasContext() {
        return context != null && !context.isEmpty();
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /** protocol://domain[:port]/[context/] */
    public String buildUrl() {
        StringBuilder url = new StringBuilder(protocol).append("://").append(domain);
        if (hasPort()) {
            url.append(':').append(port);
        }
        url.append('/');
        if (hasContext()) {
            url.append(context).append('/');
        }
        return url.toString();
    }
}
