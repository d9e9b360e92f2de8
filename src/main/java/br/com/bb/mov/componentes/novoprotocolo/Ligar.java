/*
 * Protocol holding a phone number string; getTipo reports LIGAR.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public class Ligar extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	final String TIPO = "LIGAR";

	/**
	 * There is no no-argument constructor, so the number must be given at creation, though null is
	 * accepted.
	 */
	public Ligar(String numero) {
		super();
		setNumero(numero);
	}

	String numero;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

}
