/*
 * Holds the page data that MyPageParser reads from JSON: a statement table, a financial summary,
 * an investments graphic, a period graphic and a second statement under its own key. Jackson fills
 * each field through its @JsonProperty key. MyPageService then reads the parts back through the
 * getters, adjusting the statement's column layout on the way. A field whose key is missing from
 * the JSON stays null.
 */
package br.com.bb.android.mypage;

import br.com.bb.android.mypage.bankStatement.BankStatement;
import br.com.bb.android.mypage.financialSummary.FinancialSummary;
import br.com.bb.android.mypage.investmentsGraphic.InvestmentsGraphic;
import br.com.bb.android.mypage.periodGraphic.GraphicPeriod;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * The root name is only used when the mapper is set to wrap or unwrap root values, so the parser's
 * mapper configuration decides whether it applies.
 */
@JsonRootName(value = "minhaPagina")
public class MyPage implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 6442373415275227431L;

	@JsonProperty(value = "bankStatements")
	private BankStatement bankStatements;

	@JsonProperty(value = "financialSummary")
	private FinancialSummary financialSummary;

	@JsonProperty(value = "investmentsGraphic")
	private InvestmentsGraphic investmentsGraphic;

	@JsonProperty(value = "periodGraphic")
	private GraphicPeriod periodGraphic;

	/**
	 * Same type as bankStatements but read from a separate key; MyPageService.getBankStatement
	 * only adjusts bankStatements, so this statement keeps its own layout lists.
	 */
	@JsonProperty(value = "bankFutureStatements")
	private BankStatement bankFutureStatements;

	/**
	 * @return the bankStatements
	 */
	public BankStatement getBankStatements() {
		return bankStatements;
	}

	/**
	 * @param bankStatements the bankStatements to set
	 */
	public void setBankStatements(BankStatement bankStatements) {
		this.bankStatements = bankStatements;
	}

	/**
	 * @return the financialSummary
	 */
	public FinancialSummary getFinancialSummary() {
		return financialSummary;
	}

	/**
	 * @param financialSummary the financialSummary to set
	 */
	public void setFinancialSummary(FinancialSummary financialSummary) {
		this.financialSummary = financialSummary;
	}

	/**
	 * @return the investmentsGraphic
	 */
	public InvestmentsGraphic getInvestmentsGraphic() {
		return investmentsGraphic;
	}

	/**
	 * @param investmentsGraphic the investmentsGraphic to set
	 */
	public void setInvestmentsGraphic(InvestmentsGraphic investmentsGraphic) {
		this.investmentsGraphic = investmentsGraphic;
	}

	/**
	 * @return the periodGraphic
	 */
	public GraphicPeriod getPeriodGraphic() {
		return periodGraphic;
	}

	/**
	 * @param periodGraphic the periodGraphic to set
	 */
	public void setPeriodGraphic(GraphicPeriod periodGraphic) {
		this.periodGraphic = periodGraphic;
	}

	/**
	 * @return the bankFutureStatements
	 */
	public BankStatement getBankFutureStatements() {
		return bankFutureStatements;
	}

	/**
	 * @param bankFutureStatements the bankFutureStatements to set
	 */
	public void setBankFutureStatements(BankStatement bankFutureStatements) {
		this.bankFutureStatements = bankFutureStatements;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
