/*
 * Serializable investment list that Jackson reads from a bankStatements root, with the items under
 * itens; being Serializable lets the dialog keep it in its saved-state Bundle.
 */
package br.com.bb.android.mypage.investmentsGraphic;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName(value="bankStatements")
public class InvestmentsGraphic implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("itens")
	private List<InvestmentsGraphicItem> itens;

	/**
	 * @return the itens
	 */
	public List<InvestmentsGraphicItem> getItens() {
		return itens;
	}

	/**
	 * @param itens
	 *            the itens to set
	 */
	public void setItens(List<InvestmentsGraphicItem> itens) {
		this.itens = itens;
	}

}
