/*
 * Three alignment constants; ordinal() follows declaration order, esquerda 0 to direita 2.
 */
package br.com.bb.android.utils;

public enum AlinhamentoEnum {
	
	esquerda, centro, direita;	
}
