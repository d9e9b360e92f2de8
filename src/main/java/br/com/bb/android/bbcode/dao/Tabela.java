/*
 * Shared names: the keys database, its table and columns, plus short action code strings.
 */
package br.com.bb.android.bbcode.dao;

public interface Tabela {

	// Tabela Keys
	String TABLE_KEYS = "keys";
	String K1 = "k1";
	String K2 = "k2";
	String K1XORK2 = "k1xork2";
	
	String CONFIRMAR = "conf";
	String VOLTAR = "voltar";
	String CANCELAR = "canc";
	String RECADASTRAR_CHAVES = "rec";
	
}
