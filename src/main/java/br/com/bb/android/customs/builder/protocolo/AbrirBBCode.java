/*
 * Protocolo subtype whose type string "ABRIRBBCODE" is what ProtocoloListenerImpl passes to the
 * factory to pick an executor; it can carry a nested protocol.
 */
package br.com.bb.android.customs.builder.protocolo;

import br.com.bb.android.customs.builder.view.Protocolo;

public class AbrirBBCode  extends Protocolo {
	
	private Protocolo protocoloInterno;

	@Override
	public String getTipo() {
		return "ABRIRBBCODE";
	}

	@Override
	public Protocolo getProtocoloInterno() {
		return protocoloInterno;
	}

	@Override
	public void setProtocoloInterno(Protocolo protocoloInterno) {
		this.protocoloInterno = protocoloInterno;
	}

}
