/*
 * Protocol naming a screen to show, given at construction and replaceable later; getTipo returns
 * the TIPO field.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public class Local extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	/**
	 * Not final, so same-package code can reassign TIPO and thereby change what getTipo returns.
	 */
	String TIPO = "LOCAL";

	String nomeDaTela;

	public Local(String nomeDaTela) {
		super();
		this.nomeDaTela = nomeDaTela;
	}

	public void setNomeDaTela(String nomeDaTela) {
		this.nomeDaTela = nomeDaTela;
	}

	public String getNomeDaTela() {
		return nomeDaTela;
	}

}
