package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Representa o protocolo para a exclusão de um usuário pe.
 */
public class ExcluirUsuario extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "EXCLUIRUSUARIO";

	private String dependenciaOrigem; // Dependência de origem da conta
	private String numeroContratoOrigem; // Número da conta a ser excluída
	private String titularidade; // Titularidade da conta
	private String acao; // Ação a ser executada após a exclusão da conta

	public String getDependenciaOrigem() {
		return dependenciaOrigem;
	}

	public void setDependenciaOrigem(String dependenciaOrigem) {
		this.dependenciaOrigem = dependenciaOrigem;
	}

	public String getNumeroContratoOrigem() {
		return numeroContratoOrigem;
	}

	public void setNumeroContratoOrigem(String numeroContratoOrigem) {
		this.numeroContratoOrigem = numeroContratoOrigem;
	}

	public String getTitularidade() {
		return titularidade;
	}

	public void setTitularidade(String titularidade) {
		this.titularidade = titularidade;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

}
