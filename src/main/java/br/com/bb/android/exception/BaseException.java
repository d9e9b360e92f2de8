/*
 * Checked exception base carrying a description and an optional error tag in its own fields rather
 * than the Exception message; the one-argument constructor leaves the tag null.
 */
package br.com.bb.android.exception;

public class BaseException extends Exception {

	private String descricao;
	private String tagErro;

	public BaseException(String descricao) {
		setDescricao(descricao);
	}
	
	public BaseException(String tagErro,String descricao) {
		setTagErro(tagErro);
		setDescricao(descricao);
	}

	public String getTagErro() {
		return tagErro;
	}

	public void setTagErro(String tagErro) {
		this.tagErro = tagErro;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
