/*
 * Builds aparelho:conteinerInstalados?acao=<acao>. The acao set through paraAAcao is required, so
 * toString throws while it is null, and it is appended without encoding.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Enviar Aplicativos Instalados
 * 
 */
public class EnviarAplicativosInstalados extends Protocolo {

	private String acao;

	public EnviarAplicativosInstalados paraAAcao(String acao) {
		this.acao = acao;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(acao);
	}

	@Override
	protected String montar() {
		return "aparelho:conteinerInstalados?acao=" + acao;
	}

}
