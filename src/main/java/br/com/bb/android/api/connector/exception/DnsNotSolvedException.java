/*
 * Network failure for a server whose IP could not be resolved; the message names only the server.
 */
package br.com.bb.android.api.connector.exception;

public class DnsNotSolvedException extends NetworkOutOfRangeException {

	private static final long serialVersionUID = 1L;

	public DnsNotSolvedException(String server, Throwable cause) {
		super("Servidor: " + server + "\nIP resolvido: não foi possível resolver o IP.\n", cause);
	}

}
