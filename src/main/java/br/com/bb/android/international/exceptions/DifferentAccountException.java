/*
 * Checked exception built with no message or cause, so only its type carries meaning.
 */
package br.com.bb.android.international.exceptions;

public class DifferentAccountException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da Exceção DifferentAccountException.
	 */
	public DifferentAccountException() {
		super();
	}

}
