/*
 * Enumerates three horizontal text alignments: left, center and right.
 */
package br.com.bb.mov.componentes;

public enum Alinhamento {
	ESQUERDA,
	CENTRO,
	DIREITA;

}
