/*
 * Reports the type code WIDGETSINSTALADOS through getTipo and carries a settable acao string.
 */
package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Widgets Instalados
 * 
 */
public class WidgetsInstalados extends Protocolo {

	private final String TIPO = "WIDGETSINSTALADOS";

	/**
	 * Plain field with no validation in this class; it stays null until setAcao is called.
	 */
	private String acao;

	public String getAcao() {
		return acao;
	}

	@Override
	protected String getTipo() {
		return TIPO;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
