/*
 * Builds aparelho:widgetsInstalar from a widget nome and a return action, both required before
 * toString produces text.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * InstalarWidget
 * 
 */
public class InstalarWidget extends Protocolo {

	private String acaoDeRetorno;
	private String nome;

	@Override
	protected boolean protocoloEhValido() {
		return informou(nome) && informou(acaoDeRetorno);
	}

	@Override
	protected String montar() {
		// Example: nome "w" and acaoDeRetorno "r" give
		// aparelho:widgetsInstalar?nome=w&acaoRetorno=r, unencoded.
		String url = "aparelho:widgetsInstalar?";
		url += "nome=" + this.nome;
		url += "&acaoRetorno=" + this.acaoDeRetorno;
		return url;
	}

	public InstalarWidget comNome(String nome) {
		this.nome = nome;
		return this;
	}

	public InstalarWidget comAcaoDeRetorno(String acaoDeRetorno) {
		this.acaoDeRetorno = acaoDeRetorno;
		return this;
	}

}
