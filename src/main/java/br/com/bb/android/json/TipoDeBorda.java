package br.com.bb.android.json;

/**
 * Tipos de bordas
 */
public enum TipoDeBorda {
	/**
	 * Names must match the border values received in the JSON.
	 */
	ARREDONDADA, QUADRADA
}
