/*
 * Fixed set of three options: Sim, Nao and UtilizarEstadoAnterior.
 */
package br.com.bb.mov.componentes;

public enum ExibirMenuDeRodape {
	Sim,
	Nao,
	UtilizarEstadoAnterior
}
