/*
 * Network failure carrying the server, its resolved IP and both DNS servers, joined into one
 * message with each on its own line.
 */
package br.com.bb.android.api.connector.exception;

public class DNSSolvedNetworkOffException extends NetworkOutOfRangeException {

    private static final long serialVersionUID = 1L;

    public DNSSolvedNetworkOffException(String server, String ipResolvido, String dns1, String dns2, Throwable cause) {
        super("Servidor: " + server + "\nIP resolvido: " + ipResolvido + "\nDNS 1: " + dns1 + "\nDNS 2: " + dns2, cause);
    }
}
