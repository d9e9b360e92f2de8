package br.com.bb.android.json;

/**
 * Contem os possiveis tamanho de texto do Json.
 */
public enum TamanhoTexto {
	/**
	 * Each constant name is matched against the text size coming in the JSON.
	 */
	GRANDE,
    MUITO_GRANDE,
	NORMAL,
	PEQUENO,
    MUITO_PEQUENO

}
