/*
 * Holds five text fields of a mobile withdrawal. Each starts empty and setters ignore null, so
 * none is ever null; toString renders them as a key=value query and isCompleto checks all were
 * filled.
 */
package br.com.bb.android.dto;

import br.com.bb.android.utils.SaqueMovelEnum;

public class SaqueMovel {
	
	private String numeroDoTicket = "";
	private String data = "";
	private String agencia = "";
	private String conta = "";
	private String valor = "";
	
	public String getNumeroDoTicket() {
		return numeroDoTicket;
	}
	
	public void setNumeroDoTicket(String numeroDoTicket) {
		// A null argument leaves the previous value in place instead of clearing it.
		if(numeroDoTicket != null){
			this.numeroDoTicket = numeroDoTicket;
		}
	}
	
	public String getData() {
		return data;
	}
	
	public void setData(String data) {
		if(data != null){
			this.data = data;
		}
	}
	
	public String getAgencia() {
		return agencia;
	}
	
	public void setAgencia(String agencia) {
		if(agencia != null){
			this.agencia = agencia;
		}
	}
	
	public String getConta() {
		return conta;
	}
	
	public void setConta(String conta) {
		if(conta != null){
			this.conta = conta;
		}
	}
	
	public String getValor() {
		return valor;
	}
	
	public void setValor(String valor) {
		if(valor != null){
			this.valor = valor;
		}
	}
	/**
	 * Retorna uma String no formato:
	 * 
	 *   "nomeDaChave=valor&nomeDaChave=valor"
	 * 
	 * para os gets dessa classe
	 * 
	 */
	@Override
	public String toString() {
		// Keys come from the SaqueMovelEnum constants in fixed order and values are appended as
		// stored, so empty fields still appear as "key=".
		return new StringBuilder(SaqueMovelEnum.numeroDoTicket.toString())
					.append("=").append(numeroDoTicket)
					.append("&").append(SaqueMovelEnum.data.toString())
					.append("=").append(data)
					.append("&").append(SaqueMovelEnum.agencia.toString())
					.append("=").append(agencia)
					.append("&").append(SaqueMovelEnum.conta.toString())
					.append("=").append(conta)
					.append("&").append(SaqueMovelEnum.valor.toString())
					.append("=").append(valor).toString();
	}
	
	/**
	 * True only when all five fields are non-empty; an amount still at "" alone makes it false.
	 */
	public boolean isCompleto() {
		return !(valor.equals("") || conta.equals("") || agencia.equals("") 
				|| data.equals("") || numeroDoTicket.equals(""));
	}
}
