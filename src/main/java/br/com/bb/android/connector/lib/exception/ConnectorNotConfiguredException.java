/*
 * Checked exception that only passes its message to Exception.
 */
package br.com.bb.android.connector.lib.exception;

public class ConnectorNotConfiguredException extends Exception {

	public ConnectorNotConfiguredException(String mensagem) {
		super(mensagem);
	}

}
