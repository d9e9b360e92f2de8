package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Copy action with optional size limits and digit filtering.
 */
public class CopiarDaAreaDeTransferencia extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "COPIARPARAAREADETRANSFERENCIA";

	/**
	 * Null leaves the lower bound open; a value gives the minimum length.
	 */
	private Integer tamanhoMinimo; // Tamanho mínimo da String a ser copiada,
									// ou nulo
	private Integer tamanhoMaximo; // Tamanho máximo da String a ser copiada, ou
									// nulo
	private boolean manterApenasNumeros; // Valor indicando se apenas números
											// serão conservados na String
											// copiada
	private String mensagemErro; // Mensagem de erro caso a String copiada
									// não atenda o critério de tamanho

	public Integer getTamanhoMinimo() {
		return tamanhoMinimo;
	}

	public void setTamanhoMinimo(Integer tamanhoMinimo) {
		this.tamanhoMinimo = tamanhoMinimo;
	}

	public Integer getTamanhoMaximo() {
		return tamanhoMaximo;
	}

	public void setTamanhoMaximo(Integer tamanhoMaximo) {
		this.tamanhoMaximo = tamanhoMaximo;
	}

	public boolean isManterApenasNumeros() {
		return manterApenasNumeros;
	}

	public void setManterApenasNumeros(boolean manterApenasNumeros) {
		this.manterApenasNumeros = manterApenasNumeros;
	}

	public String getMensagemErro() {
		return mensagemErro;
	}

	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}

}
