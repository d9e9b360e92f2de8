/*
 * A serializable holder for the list of summary items, which Jackson fills from JSON.
 */
package br.com.bb.android.mypage.financialSummary;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

/**
 * POJO used in the creation of the financial summary.
 */
@JsonRootName("bankStatements")
public class FinancialSummary implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Jackson binds the JSON key "itens" to this list; the root name applies only when root
	 * wrapping is enabled.
	 */
	@JsonProperty("itens")
	private List<FinancialSummaryItem> itens;

	public List<FinancialSummaryItem> getItens() {
		return itens;
	}

	public void setItens(List<FinancialSummaryItem> itens) {
		this.itens = itens;
	}
}
