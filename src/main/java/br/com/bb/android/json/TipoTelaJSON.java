package br.com.bb.android.json;

/**
 * Tipo de telas possiveis de vir do Json.
 */
public enum TipoTelaJSON {
	
	/**
	 * Names are the screen type values from the JSON, in their original camel case.
	 */
	oferta,
	tabela,
	menuIconico,
	telaAutoAjustavel

}
