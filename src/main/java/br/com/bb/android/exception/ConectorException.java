/*
 * BaseException subtype with the same two constructors, so callers can catch it separately.
 */
package br.com.bb.android.exception;

public class ConectorException extends BaseException{

	public ConectorException(String descricao) {
		super(descricao);
	}
	
	public ConectorException(String tagErro,String descricao) {
		super(tagErro,descricao);
	}
}
