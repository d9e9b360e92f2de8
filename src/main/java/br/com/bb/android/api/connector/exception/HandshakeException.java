/*
 * Network failure whose message names the server and, when given, the resolved IP and both DNS
 * servers.
 */
package br.com.bb.android.api.connector.exception;

public class HandshakeException extends NetworkOutOfRangeException {

	private static final long serialVersionUID = 1L;

	public HandshakeException(String server, String ipResolvido, String dns1, String dns2, Throwable cause) {
		super("Servidor: " + server + "\nIP resolvido: " + ipResolvido + "\nDNS 1: " + dns1 + "\nDNS 2: " + dns2, cause);
	}

	/**
	 * Used when no IP was resolved; the message states that instead.
	 */
	public HandshakeException(String server, Throwable cause) {
		super("Servidor: " + server + "\nIP resolvido: não foi possível resolver o IP.", cause);
	}

}
