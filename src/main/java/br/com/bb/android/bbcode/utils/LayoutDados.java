package br.com.bb.android.bbcode.utils;

/**
 * One layout element: its label and flags controlling value consumption, line breaks and bank-name
 * lookup.
 */
public class LayoutDados {
	private boolean temQuebraDeLinha;
	private boolean temDado;
	private boolean heBanco;
	private String nome;
	/**
	 * @return se o layout tem o dado solicitado.
	 */
	public boolean isTemDado() {
		return temDado;
	}
	/**
	 * Informa se o layout tem o dado solicitado.
	 * @param temDado dizendo se o layout tem o dado solicitado
	 */
	public void setTemDado(boolean temDado) {
		this.temDado = temDado;
	}
	/**
	 * @return se o layout tem quebra de linha conforme mascara informada.
	 */
	public boolean isTemQuebraDeLinha() {
		return temQuebraDeLinha;
	}
	/**
	 * Informa se o layout tem quebra de linha.
	 * @param temQuebraDeLinha Informa se o layout tem quebra de linha conforme mascara informada.
	 */
	public void setTemQuebraDeLinha(boolean temQuebraDeLinha) {
		this.temQuebraDeLinha = temQuebraDeLinha;
	}
	/**
	 * @return o nome do elemento de layout(bbcode de layout).
	 */
	public String getNome() {
		return nome;
	}
	/**
	 * @param nome informa o nome do elemento de layout(bbcode de layout).
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public boolean isHeBanco() {
		return heBanco;
	}
	
	public void setHeBanco(boolean heBanco) {
		this.heBanco = heBanco;
	}
}
