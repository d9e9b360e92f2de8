package br.com.bb.mov.componentes;

/**
 * Esta classe abstrata representa o tipo CelulaAbstrata utilizada pelo motor do M.O.V.
 * 
 *
 */

public abstract class CelulaAbstrata {
	
}
