/*
 * Declares three alignment constants; no fields or behavior.
 */
package br.com.bb.android.bbcode.utils;

public enum AlinhamentoEnum {
	esquerda,
    centro,
    direita
}
