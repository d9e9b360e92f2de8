/*
 * Carries one numeroTransacaoCategoria value, bound from the JSON key of the same name, together
 * with an error message text; EntryItem keeps a list of these in listaLancamento.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EntryItemId implements Serializable{
	
	private static final long serialVersionUID = -1618875853668872484L;
	@JsonProperty("numeroTransacaoCategoria")
	private long numeroTransacaoCategoria; 
	private String messageError;
	
	public long getNumeroTransacaoCategoria() {
		return numeroTransacaoCategoria;
	}
	public void setNumeroTransacaoCategoria(long numeroTransacaoCategoria) {
		this.numeroTransacaoCategoria = numeroTransacaoCategoria;
	}

	public void setMessageError(String messageError) {
		this.messageError = messageError;
	}
	public String getMessageError() {
		return messageError;
	}
	
	/**
	 * Prints only the transaction number; messageError is left out.
	 */
	@Override
	public String toString() {
		return "numeroTransacaoCategoria=" + numeroTransacaoCategoria;
				
	}
}
