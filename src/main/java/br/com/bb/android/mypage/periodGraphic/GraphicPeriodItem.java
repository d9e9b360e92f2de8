/*
 * Jackson model of one period entry. The amounts arrive as text with dot thousands separators and
 * a comma decimal mark, and the annotated String setters turn them into floats. The float
 * overloads set the values directly.
 */
package br.com.bb.android.mypage.periodGraphic;

import br.com.bb.android.mypage.bankStatement.BankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("itens")
public class GraphicPeriodItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("date")
	private String date;

	private float credit;

	private float debit;

	@JsonProperty("periodSummary")
	private BankStatement periodSummary;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getCredit() {
		return credit;
	}

	public void setCredit(float credit) {
		this.credit = credit;
	}

	/**
	 * Strips every dot, then turns commas into dots. For example "1.234,56" becomes "1234,56",
	 * then "1234.56", then 1234.56f. Text that still isn't numeric makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	@JsonProperty("credit")
	public void setCredit(String credito) {
		float parsedCredit = Float.parseFloat(credito.replace(".", "").replace(",", "."));
		this.credit = parsedCredit;
	}

	public float getDebit() {
		return debit;
	}

	public void setDebit(float debit) {
		this.debit = debit;
	}

	/**
	 * Parsed the same way as credit: dots removed, comma turned into the decimal point.
	 */
	@JsonProperty("debit")
	public void setDebit(String debito) {
		float parsedDebit = Float.parseFloat(debito.replace(".", "").replace(",", "."));
		this.debit = parsedDebit;
	}

	public BankStatement getPeriodSummary() {
		return periodSummary;
	}

	public void setPeriodSummary(BankStatement periodSummary) {
		this.periodSummary = periodSummary;
	}

}
