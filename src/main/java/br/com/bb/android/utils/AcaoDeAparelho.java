/*
 * Mutable bean holding two strings through plain getters and setters, with no validation or
 * defaults.
 */
package br.com.bb.android.utils;

public class AcaoDeAparelho {
 
	/**
	 * Both fields stay null until their setters run.
	 */
	private String acaoSucesso;
	private String nomeParametroCodigo; 
	 

	public String getAcaoSucesso() { 
		return acaoSucesso; 
	} 

	public void setAcaoSucesso(String acaoSucesso) { 
		this.acaoSucesso = acaoSucesso; 
	} 	

	public String getNomeParametroCodigo() { 	
		return nomeParametroCodigo; 
	} 

	public void setNomeParametroCodigo(String nomeParametroCodigo) { 
		this.nomeParametroCodigo = nomeParametroCodigo; 
	}
}
