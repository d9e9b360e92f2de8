package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Same data as ListaDeUsuario, without the constructor that takes the action.
 */
public class ListaDeUsuarioPJ extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "LISTADEUSUARIOPJ";

	private String acao; // A ação a ser executada independente da ação do
							// usuário

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
