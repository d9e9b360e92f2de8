/*
 * Checked exception with no message or cause; the login task throws it when no client comes back.
 */
package br.com.bb.android.international.exception;

public class DifferentClientAccountException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da Exceção DifferentClientAccountException.
	 */
	public DifferentClientAccountException() {
		super();
	}

}
