/*
 * Plain checked exception whose message goes to Exception, unlike BaseException.
 */
package br.com.bb.android.exception;

public class LayoutException extends Exception {

private static final long serialVersionUID = -3885319361356384595L;
	
	public LayoutException(String mensagem) {
		super(mensagem);
	}
	
}
