/*
 * Checked exception with no fields, which ExceptionConverter maps to the different-accounts
 * message.
 */
package br.com.bb.android.login.exceptions;

public class DifferentAccountException extends Exception {

	private static final long serialVersionUID = 1L;

}
