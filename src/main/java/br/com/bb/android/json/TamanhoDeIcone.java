package br.com.bb.android.json;

/**
 * Contem todos os possiveis tamanhos de icones do Json
 */
public enum TamanhoDeIcone
{
	/**
	 * Upper-case names must match the size values that arrive in the JSON.
	 */
	GRANDE,
	MEDIO,
	PEQUENO
}
