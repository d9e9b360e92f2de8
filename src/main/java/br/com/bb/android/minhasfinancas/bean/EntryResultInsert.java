/*
 * Wraps a single EntryItem bound from one JSON key spelled as a fully qualified class name, which
 * Jackson fills through the annotated field.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EntryResultInsert {

	@JsonProperty("br.com.bb.gfp.operacao.incluirTransacaoGerenciadorFinanceiroPessoalV2.bean.resposta.DadosRespostaIncluirTransacaoGerenciadorFinanceiroPessoal")
	private EntryItem entryItem;

	public EntryItem getEntryItem() {
		return entryItem;
	}

	public void setEntryItem_new(EntryItem entryItem) {
		this.entryItem = entryItem;
	}
	
	
	
}
