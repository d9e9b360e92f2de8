/*
 * Holds the balance string read from JSON wrapped under the root name "servicoSaldo"; saldo has no
 * setter, so Jackson fills the annotated field directly.
 */
package br.com.bb.android.saldo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("servicoSaldo")
public class SaldoParameter implements Serializable{

	public static final String SALDO_PARAMETER = "SALDO_PARAMETER";
	private static final long serialVersionUID = 1L;

	@JsonProperty("saldo")
	private String saldo;

	/**
	 * @return the saldo
	 */
	public String getSaldo() {
		return saldo;
	}
	
}
