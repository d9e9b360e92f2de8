package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Installs the app named in acao and reports the result through acaoRetorno.
 */
public class InstalarAplicativo extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "INSTALARAPLICATIVO";

	/**
	 * In acaoRetorno the placeholder {0} receives true or false after the attempt.
	 */
	private String acao; // URI com o identificador do aplicativo que será
							// instalado
	private String acaoRetorno; // Ação a ser executada após a instalação do
								// aplicativo, onde a variável {0} será
								// substituída pelo status da operação (‘true’ ou
								// ‘false’)

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getAcaoRetorno() {
		return acaoRetorno;
	}

	public void setAcaoRetorno(String acaoRetorno) {
		this.acaoRetorno = acaoRetorno;
	}

}
