package br.com.bb.mov.componentes;

/**
 * Enum que referencia os tamanhos de texto permitidos
 * 
 * 
 */
public enum TamanhosDeTexto {

	/**
	 * Texto muito pequeno
	 */
	MUITO_PEQUENO,

	/**
	 * Texto pequeno
	 */
	PEQUENO,

	/**
	 * Texto normal
	 */
	NORMAL,

	/**
	 * Texto grande
	 */
	GRANDE,

	/**
	 * Texto muito grande
	 */
	MUITO_GRANDE
}
