/*
 * Builds aparelho:menu?acao=<acao>. comAcao and setAcao both write the one field, which must be
 * non-null before toString runs.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Menu
 * 
 */
public class Menu extends Protocolo {

	private String acao;

	public Menu comAcao(String acao) {
		this.setAcao(acao);
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(this.getAcao());
	}

	@Override
	protected String montar() {

		String stringParametrizada;
		stringParametrizada = "aparelho:menu?";
		// acao is appended without encoding.
		stringParametrizada += "acao=" + this.getAcao();
		return stringParametrizada;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
