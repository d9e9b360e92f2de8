package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Removes the app whose identifier is in the acao URI.
 */
public class DesinstalarAplicativo extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "DESINSTALARAPLICATIVO";

	private String acao; // URI com o identificador do aplicativo que será
							// excluído

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
