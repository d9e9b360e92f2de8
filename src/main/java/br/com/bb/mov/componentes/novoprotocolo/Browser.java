/*
 * Protocol carrying one action string, the address to open; getTipo reports BROWSER.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public class Browser extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "BROWSER";

	private String acao; // URL a ser aberta no Browser

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
