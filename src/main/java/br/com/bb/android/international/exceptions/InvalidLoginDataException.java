/*
 * Checked exception built with no message or cause; callers must tell it apart by its type alone.
 */
package br.com.bb.android.international.exceptions;

public class InvalidLoginDataException extends Exception {

	private static final long serialVersionUID = 3252353439949229296L;

	/**
	 * Construtor da Exceção InvalidLoginDataException.
	 */
	public InvalidLoginDataException() {
		super();
	}

}
