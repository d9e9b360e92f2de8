/*
 * A Foto built with empty origin and hash, tagged with type "erro".
 */
package br.com.bb.android.dto;

public class Erro extends Foto{

	public static final String TIPO = "Erro".toLowerCase();
	
	private static final String VAZIA = "";
	
	public Erro() {
		super(VAZIA, VAZIA);
	}

}
