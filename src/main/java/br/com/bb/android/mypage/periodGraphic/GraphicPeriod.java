/*
 * JSON model of a period's bank statements, whose "itens" entries each carry one dated credit and
 * debit pair plus a summary.
 */
package br.com.bb.android.mypage.periodGraphic;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName("bankStatements")
public class GraphicPeriod implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("itens")
	private List<GraphicPeriodItem> itens;

	public List<GraphicPeriodItem> getItens() {
		return itens;
	}

	public void setItens(List<GraphicPeriodItem> itens) {
		this.itens = itens;
	}

}
