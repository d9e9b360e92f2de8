/*
 * Returns the fixed type code TROCARIDENTIFICADORES through the getTipo hook its base class
 * declares.
 */
package br.com.bb.mov.componentes.novoprotocolo;

/**
 * TrocarIdentificadores
 * 
 */
public class TrocarIdentificadores extends Protocolo {

	private final String TIPO = "TROCARIDENTIFICADORES";

	@Override
	protected String getTipo() {
		return TIPO;
	}

}
