/*
 * Builds the aparelho:usuariosExcluir command from dependenciaOrigem, numeroContratoOrigem,
 * titularidade and acaoDeRetorno. Each is set through its own chained method, all four are
 * required, and montar joins them as query parameters in a fixed order.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Excluir um usuário
 * 
 */
public class ExcluirUsuario extends Protocolo {

	private String acaoDeRetorno;
	private String dependenciaOrigem;
	private String numeroContratoOrigem;
	private String titularidade;

	public ExcluirUsuario comDependenciaOrigem(String dependenciaOrigem) {
		this.dependenciaOrigem = dependenciaOrigem;
		return this;
	}

	public ExcluirUsuario comNumeroContratoOrigem(String numeroContratoOrigem) {
		this.numeroContratoOrigem = numeroContratoOrigem;
		return this;
	}

	public ExcluirUsuario comTitularidade(String titularidade) {
		this.titularidade = titularidade;
		return this;
	}

	public ExcluirUsuario comAcaoDeRetorno(String acaoDeRetorno) {
		this.acaoDeRetorno = acaoDeRetorno;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		boolean acaoDeRetornoInformada = informou(acaoDeRetorno);
		boolean dependenciaODeOrigemInformado = informou(dependenciaOrigem);
		boolean numeroContratoOrigemInformado = informou(numeroContratoOrigem);
		boolean titularidadeInformado = informou(titularidade);

		// Any null field fails the check, but an empty string still counts as informed because
		// informou only tests for null.
		return dependenciaODeOrigemInformado && numeroContratoOrigemInformado && titularidadeInformado && acaoDeRetornoInformada;
	}

	@Override
	protected String montar() {
		String url = "aparelho:usuariosExcluir?";
		url += "dependenciaOrigem=" + this.dependenciaOrigem + "&";
		url += "numeroContratoOrigem=" + this.numeroContratoOrigem + "&";
		url += "titularidade=" + this.titularidade + "&";
		// The field acaoDeRetorno goes out under the parameter name acaoRetorno; none of the four
		// values is encoded.
		url += "acaoRetorno=" + this.acaoDeRetorno;

		return url;
	}

}
