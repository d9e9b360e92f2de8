/*
 * Checked exception with no fields, which ExceptionConverter maps to the login data error message.
 */
package br.com.bb.android.login.exceptions;

public class InvalidLoginDataException extends Exception {

	private static final long serialVersionUID = 3252353439949229296L;

}
