/*
 * Abstract base of the protocols; each concrete subclass supplies its type tag through getTipo.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public abstract class Protocolo {
	protected abstract String getTipo();
}
