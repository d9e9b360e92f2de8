/*
 * Profile variant that adds a chaveJ value and a client name, both null until set, on top of
 * Perfil's fields.
 */
package br.com.bb.android.dto;

public class PerfilPJ extends Perfil{
	
	private String chaveJ;
	private String nomeCliente;
	

	public void setChaveJ(String chaveJ) {
		this.chaveJ = chaveJ;
	}
	
	public String getChaveJ() {
		return chaveJ;
	}
	
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}
	
	public String getNomeCliente() {
		return nomeCliente;
	}
}
