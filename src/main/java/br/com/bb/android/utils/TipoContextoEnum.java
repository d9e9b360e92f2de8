package br.com.bb.android.utils;

/**
 * PF.toString() is stored as the context on logoff, so renaming PF changes that stored value.
 */
public enum TipoContextoEnum {

	/**
	 * Contexto.
	 */
	contexto,
	/**
	 * Pessoa fisica.
	 */
	PF,
	/**
	 * Pessoa juridica.
	 */
	PJ;
}
