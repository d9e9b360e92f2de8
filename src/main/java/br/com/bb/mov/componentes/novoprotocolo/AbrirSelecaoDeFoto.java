/*
 * Protocol with no data of its own; getTipo reports ABRIRSELECAOFOTO.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public class AbrirSelecaoDeFoto extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "ABRIRSELECAOFOTO";

}
