package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Receipt of a company: date, value and the action that opens it from the JSON; the company name is copied from the company
 * that holds it (see BBFacebankCompany.buildCompanyName).
 */
public class BBFacebankReceipt extends GenericBean {

	@JsonProperty("date")
	private String mDate;

	@JsonProperty("value")
	private String mValue;

	@JsonProperty("acao")
	private String mAction;

	private String mCompanyName;

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		this.mValue = value;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		this.mCompanyName = companyName;
	}
}
