/*
 * Protocolo subtype with the type string "BBCODEKEYREGISTER", which the factory receives to choose
 * its executor. It holds a nested protocol plus two string values, chaveK1 and chaveK2, exposed
 * through plain getters and setters.
 */
package br.com.bb.android.customs.builder.protocolo;

import br.com.bb.android.customs.builder.view.Protocolo;

public class BBCodeKeyRegister extends Protocolo {
	
	private Protocolo protocoloInterno;
	
	private String chaveK2;
	private String chaveK1;
	@Override
	public String getTipo() {
		return "BBCODEKEYREGISTER";
	}
	
	@Override
	public Protocolo getProtocoloInterno() {
		return protocoloInterno;
	}
	
	@Override
	public void setProtocoloInterno(Protocolo protocoloInterno) {
		this.protocoloInterno = protocoloInterno;
	}

	public String getChaveK2() {
		return chaveK2;
	}

	public void setChaveK2(String chaveK2) {
		this.chaveK2 = chaveK2;
	}

	public String getChaveK1() {
		return chaveK1;
	}

	public void setChaveK1(String chaveK1) {
		this.chaveK1 = chaveK1;
	}

}
