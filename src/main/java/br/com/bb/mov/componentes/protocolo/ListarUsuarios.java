package br.com.bb.mov.componentes.protocolo;

/**
 * Usado para obter a lista de usuários finais cadastrados no MOV.
 * 
 */
public class ListarUsuarios extends Protocolo {

	private String acao;

	public ListarUsuarios paraAAcao(String acao) {
		this.acao = acao;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		// The action is required for toString.
		return informou(acao);
	}

	@Override
	protected String montar() {
		return "aparelho:usuariosLista?acao=" + acao;
	}

}
