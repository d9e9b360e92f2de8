/*
 * Lists six icon kinds that ContextItem stores; ContextItem starts with COMPARTILHAR.
 */
package br.com.bb.android.api.parser;

public enum ContextIconType {
	MAIS,
	COMPARTILHAR,
	EDITAR,
	CONFIRMAR,
	CONVIDAR,
	AJUDA
}
