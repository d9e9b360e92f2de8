/*
 * Carries one push notification: its message and push code, the account it targets, its profile,
 * read state and dates kept as strings. Setting the profile fills the account fields from it, and
 * fields set one by one afterwards overwrite those copies.
 */
package br.com.bb.android.dto;

public class Notificacao {
	
	private String mensagem;
	private String codigoDoPush;
	private String urlCentralizador;
	private int titularidade;
	private String agencia;
	private String conta;
	private int id;
	private int idInterno;
	private int idPerfil;
	/**
	 * The Perfil reference is stored as given, while agencia, conta, titularidade and idPerfil are
	 * copies taken at setPerfil time.
	 */
	private Perfil perfil;
	private boolean visualizada;
	private String dataRecebimento;
	private String dataLimiteVisualizacao;
	
	public Perfil getPerfil() {
		return perfil;
	}

	/**
	 * Requires a non-null Perfil, since its getters are called at once. It copies whatever the
	 * Perfil holds; if that was filled through Perfil.setAgencia, "1234-X" arrives here as
	 * "12340". A later setAgencia on the Perfil does not update this object.
	 */
	public void setPerfil(Perfil perfil) {
		this.perfil = perfil;
		this.setAgencia(perfil.getAgencia());
		this.setConta(perfil.getConta());
		this.setTitularidade(perfil.getTitularidade());
		this.setIdPerfil(perfil.getId());
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getCodigoDoPush() {
		return codigoDoPush;
	}

	public void setCodigoDoPush(String codigoDoPush) {
		this.codigoDoPush = codigoDoPush;
	}
	
	public String getUrlCentralizador() {
		return urlCentralizador;
	}

	public void setUrlCentralizador(String urlCentralizador) {
		this.urlCentralizador = urlCentralizador;
	}

	public int getTitularidade() {
		return titularidade;
	}

	public void setTitularidade(int titularidade) {
		this.titularidade = titularidade;
	}

	public String getAgencia() {
		return agencia;
	}

	/**
	 * Stores the text unchanged, unlike Perfil.setAgencia, which strips hyphens and turns X into
	 * 0.
	 */
	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdPerfil() {
		return idPerfil;
	}

	public void setIdPerfil(int idPerfil) {
		this.idPerfil = idPerfil;
	}

	public boolean isVisualizada() {
		return visualizada;
	}

	public void setVisualizada(boolean visualizada) {
		this.visualizada = visualizada;
	}

	public String getDataRecebimento() {
		return dataRecebimento;
	}

	public void setDataRecebimento(String dataRecebimento) {
		this.dataRecebimento = dataRecebimento;
	}

	public String getDataLimiteVisualizacao() {
		return dataLimiteVisualizacao;
	}

	public void setDataLimiteVisualizacao(String dataLimiteVisualizacao) {
		this.dataLimiteVisualizacao = dataLimiteVisualizacao;
	}

	public int getIdInterno() {
		return idInterno;
	}

	public void setIdInterno(int idInterno) {
		this.idInterno = idInterno;
	}
}
