/*
 * Enumerates five contact field kinds; the constants carry no data or behavior.
 */
package br.com.bb.android.api.parser;

public enum ContactsField {
	TELEFONE,
	CELULAR,
	ENDERECO,
	EMAIL,
	NOME
}
