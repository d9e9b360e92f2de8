package br.com.bb.android.api.protocol;

import br.com.bb.android.api.parser.BBProtocol;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Envelope JSON que contém o protocolo a ser executado.
 *
 */
@JsonRootName("servicoTelaBoasVindasContaDigital")
public class ExternalInstructionsBBProtocol {

	/**
	 * Protocolo relacionado ao serviço e os seus dados. 
	 */
	@JsonProperty("protocolo")
	private BBProtocol protocol;

	/**
	 * @return {@link BBProtocol} Protocolo relacionado ao serviço e os seus dados.
	 */
	public BBProtocol getProtocol() {
		return protocol;
	}

	/**
	 * Configura o protocolo relacionado ao serviço e os seus dados.
	 * @param protocol
	 */
	public void setProtocol(BBProtocol protocol) {
		this.protocol = protocol;
	}
}
