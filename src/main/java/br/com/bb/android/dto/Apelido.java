/*
 * Holds a numeric code and a text value; the no-argument constructor leaves the code at 0 and the
 * text null until set.
 */
package br.com.bb.android.dto;

public class Apelido {
	private int cdApelido;
	private String apelido;
	
	public Apelido(String apelido){
		this.apelido = apelido; 
	}
	
	public Apelido() {
		
	}
	
	public int getCdApelido() {
		return cdApelido;
	}

	public void setCdApelido(int codApelido) {
		this.cdApelido = codApelido;
	}

	public String getApelido(){
		return apelido;
	}
	
	public void setApelido(String apelido){
		this.apelido = apelido;
	}
}
