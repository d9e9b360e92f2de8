/*
 * Wraps the entries bound from the JSON key list, along with an error message text that has no
 * annotation of its own.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class EntryList implements Serializable{
	
	private static final long serialVersionUID = -1618875853668872484L;
	@JsonProperty("list")
	private List<EntryItem> entryItens;
	private String messageError;
	
	public List<EntryItem> getEntryItens() {
		return entryItens;
	}
	public void setEntryItens(List<EntryItem> entryItens) {
		this.entryItens = entryItens;
	}

	public void setMessageError(String messageError) {
		this.messageError = messageError;
	}
	public String getMessageError() {
		return messageError;
	}
	
	/**
	 * Each entry is printed through EntryItem.toString, or the list appears as null when unset.
	 */
	@Override
	public String toString() {
		return "EntryList [entryItens=" + entryItens + "]";
	}
	
}
