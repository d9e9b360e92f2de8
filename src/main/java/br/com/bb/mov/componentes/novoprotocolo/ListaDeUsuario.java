package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Funcionalidade de exibir a lista de usuários brf
 */
public class ListaDeUsuario extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "LISTADEUSUARIO";

	private String acao; // A ação a ser executada independente da ação do
							// usuario

	public ListaDeUsuario(String acao) {
		this.acao = acao;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
