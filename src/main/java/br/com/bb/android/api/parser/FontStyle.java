package br.com.bb.android.api.parser;

/**
 * Enumeração das fontes disponíveis para formatação dos componentes de
 * texto.
 */
public enum FontStyle {

	THIN, LIGHT, BLACK, BOLD, MEDIUM, REGULAR

}
