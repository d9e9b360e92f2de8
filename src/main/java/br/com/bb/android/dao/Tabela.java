/*
 * Holds string constants, among them a table name and short codes, for classes that implement or
 * reference this interface.
 */
package br.com.bb.android.dao;

public interface Tabela {


	public static final String TABLE_KEYS = "keys";

	public static final String RECADASTRAR_CHAVES = "rec";

	public static final String VOLTAR = "voltar";

	public static final String CANCELAR = "canc";

	public static final String K1 = "k1";

	public static final String K2 = "k2";

	public static final String CONFIRMAR = "conf";

	public static final String K1XORK2 = "k1xork2";

	
	
}
