/*
 * BaseException subtype for rendering errors, with a description and optional error tag.
 */
package br.com.bb.android.exception;

public class RenderException extends BaseException{

	public RenderException(String descricao) {
		super(descricao);
	}
	
	public RenderException(String tagErro,String descricao) {
		super(tagErro,descricao);
	}
	
}
