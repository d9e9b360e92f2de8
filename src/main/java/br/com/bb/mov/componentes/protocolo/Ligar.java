/*
 * Builds aparelho:ligar?numero=<numero>. The number from paraONumero is required and is appended
 * as given, unencoded.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Ligar
 * 
 */
public class Ligar extends Protocolo {

	private String numero;

	public Ligar paraONumero(String numero) {
		this.numero = numero;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(numero);
	}

	@Override
	protected String montar() {
		return "aparelho:ligar?numero=" + numero;
	}

}
