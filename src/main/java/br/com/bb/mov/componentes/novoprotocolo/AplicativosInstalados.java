package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Asks for the installed apps list and runs acao with it.
 */
public class AplicativosInstalados extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "APLICATIVOSINSTALADOS";

	private String acao; // Ação a ser executada com a listagem dos
							// aplicativos instalados

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
