/*
 * Builds aparelho:widgetsInstalados?acao=<acao>. toString throws IllegalStateException until
 * paraAAcao has set a non-null acao, which is then sent unencoded.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * EnviarWidgetsInstalados
 * 
 */
public class EnviarWidgetsInstalados extends Protocolo {

	private String acao;

	public EnviarWidgetsInstalados paraAAcao(String acao) {
		this.acao = acao;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(acao);
	}

	@Override
	protected String montar() {
		return "aparelho:widgetsInstalados?acao=" + acao;
	}

}
