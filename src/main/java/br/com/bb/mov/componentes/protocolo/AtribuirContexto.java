/*
 * Builds aparelho:atribuirContexto with contexto and executarAcao query parameters. Both must be
 * set, otherwise the base toString throws instead of calling montar.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Usado para forçar a definição de novo contexto.
 * 
 */
public class AtribuirContexto extends Protocolo {

	private String contexto;
	private String executarAcao;

	public AtribuirContexto comContexto(String contexto) {
		this.contexto = contexto;
		return this;
	}

	public AtribuirContexto comExecutarAcao(String executarAcao) {
		this.executarAcao = executarAcao;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(contexto) && informou(executarAcao);
	}

	@Override
	protected String montar() {
		// Example: contexto "x" and executarAcao "y" give
		// aparelho:atribuirContexto?contexto=x&executarAcao=y.
		return "aparelho:atribuirContexto?contexto=" + contexto + "&executarAcao=" + executarAcao;
	}

}
