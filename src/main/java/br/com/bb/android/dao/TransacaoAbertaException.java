/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package br.com.bb.android.dao;

public class TransacaoAbertaException extends RuntimeException {

	private static final long serialVersionUID = -1645069019166274823L;

	public TransacaoAbertaException(final String mensagem) {
		super(mensagem);
	}

}
