/*
 * Identifies the exit command by returning the fixed type code SAIR.
 */
package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Sair
 * 
 */
public class Sair extends Protocolo {

	private final String TIPO = "SAIR";

	@Override
	protected String getTipo() {
		return TIPO;
	}
}
