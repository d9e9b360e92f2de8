package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Installs the widget named in nome; acaoRetorno gets {0} replaced by true or false.
 */
public class InstalarWidget extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "INSTALARWIDGET";

	private String nome; // Identificador do widget que será instalado
	private String acaoRetorno; // Ação a ser executada após a instalação do
								// widget, onde a variável {0} será
								// substituída pelo status da operação (‘true’ ou
								// ‘false’)

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getAcaoRetorno() {
		return acaoRetorno;
	}

	public void setAcaoRetorno(String acaoRetorno) {
		this.acaoRetorno = acaoRetorno;
	}

}
