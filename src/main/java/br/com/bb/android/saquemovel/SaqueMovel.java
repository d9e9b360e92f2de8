/*
 * Holds five mobile-withdrawal fields as strings and joins them into a query string. Nested enums
 * name the query-string parameters and the database operations. Fields start empty and the setters
 * ignore null, so no getter returns null and isComplete only checks that each field was given a
 * non-empty value.
 */
package br.com.bb.android.saquemovel;

import br.com.bb.android.api.utils.StringUtil;

public class SaqueMovel {
	private String mTicketNumber;
	private String mDate;
	private String mClientBranch;
	private String mClientAccountNumber;
	private String mValue;
	
	public SaqueMovel() {
		mTicketNumber = "";
		mDate = "";
		mClientBranch = "";
		mClientAccountNumber = "";
		mValue = "";
	}

	public String getClientAccount() {
		return mClientAccountNumber;
	}
	
	public String getClientBranch() {
		return mClientBranch;
	}
	
	public String getDate() {
		return mDate;
	}
	
	public String getTicketNumber() {
		return mTicketNumber;
	}
	
	public String getValue() {
		return mValue;
	}

	/**
	 * True only when all five fields are non-empty; for example, with ticket, date, branch and
	 * account set but the value never set, it returns false.
	 */
	public boolean isComplete() {
		return !mValue.equals("") && !mClientAccountNumber.equals("") && !mClientBranch.equals("")
				&& !mDate.equals("") && !mTicketNumber.equals("");
	}
	
	public void setClientAccount(String mClientAccountNumber) {
		// Null is ignored rather than stored, which keeps the non-null state that isComplete and
		// toString rely on; the other setters follow the same rule.
		if (mClientAccountNumber != null) {
			this.mClientAccountNumber = mClientAccountNumber;
		}
	}
	
	public void setClientBranch(String mClientBranch) {
		if (mClientBranch != null) {
			this.mClientBranch = mClientBranch;
		}
	}

	public void setDate(String mDate) {
		if (mDate != null) {
			this.mDate = mDate;
		}
	}
	
	public void setTicketNumber(String mTicketNumber) {
		if (mTicketNumber != null) {
			this.mTicketNumber = mTicketNumber;
		}
	}
	
	public void setValue(String mValue) {
		if (mValue != null) {
			this.mValue = mValue;
		}
	}
	
	@Override
	public String toString() {
		// Joins the fields in the fixed order ticket, date, branch, account, value under their
		// parameter names, for example numeroDoTicket=1&data=d&agencia=2&conta=3&valor=4.
		return QueryStringParameters.TICKET_NUMBER.toString() + "=" + mTicketNumber + "&"
				+ QueryStringParameters.DATE.toString() + "=" + mDate + "&"
				+ QueryStringParameters.BRANCH_NUMBER.toString() + "=" + mClientBranch + "&"
				+ QueryStringParameters.ACCOUNT_NUMBER.toString() + "=" + mClientAccountNumber + "&"
				+ QueryStringParameters.VALUE.toString() + "=" + mValue;
	}
	
	public enum MobileDrawOperations {
		INSERT("insert"),
		DELETE("delete"),
		/**
		 * RETRIEVE maps to "select", so an isOperation check for it must use that word.
		 */
		RETRIEVE("select");
		
		private String operation;
		MobileDrawOperations(String operation) {
			this.operation = operation;
		}

		public boolean isOperation(String expectedOperation) {
			// Case-insensitive, so "INSERT" and "insert" both match INSERT.
			return operation.equalsIgnoreCase(expectedOperation);
		}
		
		public String toString() {
			return operation;
		}
	}
	
	public enum QueryStringParameters {
		OPERATION("operacao"),
		SUCCESS("sucesso"),
		BRANCH_NUMBER("agencia"),
		VALUE("valor"),
		ACCOUNT_NUMBER("conta"),
		ACTION("acaoRetorno"),
		TICKET_NUMBER("numeroDoTicket"),
		DATE("data"),
		QRCODE_EXTERNAL_READING("qrcode");
		
		private final String parameterName;
		
		QueryStringParameters(String parameterName) {
			this.parameterName = parameterName;
		}
		
		public static String retrieveParamValueFromQueryString( String queryString, QueryStringParameters paramName ) {		
			// Passes the parameter's query-string name, for example "valor" for VALUE, to
			// StringUtil.
			return StringUtil.retrieveParamValueFromQueryString(queryString, paramName.toString(), false);
		}
		
		public String toString() {
			return parameterName;
		}
	}
}
