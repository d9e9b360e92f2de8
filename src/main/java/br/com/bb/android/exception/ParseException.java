/*
 * BaseException subtype for parse errors, with a description and optional error tag.
 */
package br.com.bb.android.exception;

public class ParseException extends BaseException {

	public ParseException(String descricao) {
		super(descricao);
	}
	
	public ParseException(String tagErro,String descricao) {
		super(tagErro,descricao);
	}
}
