package br.com.bb.android.cambio;

import br.com.bb.android.api.utils.StringUtil;

/**
 * This POJO represents a ticket. It encapsulates all the data it needs to be 
 * processed.
 * @see CambioDAO
 *
 */
public class Cambio
{
	/**
	 * Every field starts as "" rather than null, and each setter ignores null, so the getters
	 * never return null and isComplete can compare with equals safely.
	 */
	private String mTicketNumber = "";
	private String mDate = "";
	private String mClientBranch = "";
	private String mClientAccountNumber = "";
	private String mValue = "";

	public String getTicketNumber()
	{
		return mTicketNumber;
	}

	/**
	 * A null argument is ignored and the previous value kept; this rule holds for every setter in
	 * this class.
	 */
	public void setTicketNumber( String ticketNumber )
	{
		if ( ticketNumber != null )
		{
			mTicketNumber = ticketNumber;
		}
	}

	public String getDate()
	{
		return mDate;
	}

	public void setDate( String date )
	{
		if ( date != null )
		{
			mDate = date;
		}
	}


	public String getClientBranch()
	{
		return mClientBranch;
	}

	public void setClientBranch( String branch )
	{
		if ( branch != null )
		{
			mClientBranch = branch;
		}
	}

	public String getClientAccount()
	{
		return mClientAccountNumber;
	}

	public void setClientAccount( String clientAccount )
	{
		if ( clientAccount != null )
		{
			mClientAccountNumber = clientAccount;
		}
	}

	public String getValue()
	{
		return mValue;
	}

	public void setValue( String value )
	{
		if ( value != null )
		{
			mValue = value;
		}
	}

	/**
	 * Builds a query string in the fixed order ticket, date, branch, account, value, joined with
	 * "&". Values are not encoded, so a value holding "&" or "=" would break later parsing.
	 */
	public String toString()
	{
		return QueryStringParameters.TICKET_NUMBER.toString() + "="
				+ mTicketNumber + "&"
				+ QueryStringParameters.DATE.toString() + "=" + mDate + "&"
				+ QueryStringParameters.BRANCH_NUMBER.toString() + "="
				+ mClientBranch + "&"
				+ QueryStringParameters.ACCOUNT_NUMBER.toString() + "="
				+ mClientAccountNumber + "&"
				+ QueryStringParameters.VALUE.toString() + "=" + mValue;
	}

	/**
	 * @return true when every field of the ticket has been filled.
	 */
	public boolean isComplete()
	{
		// Only the empty string counts as missing; whitespace-only values pass as filled.
		return !mValue.equals( "" ) && !mClientAccountNumber.equals( "" ) && !mClientBranch.equals( "" )
				&& !mDate.equals( "" ) && !mTicketNumber.equals( "" );
	}

	/**
	 * This enum represents the operations that the client 
	 * (Cambio Embedded Application) can request to the embedded framework.
	 *
	 */
	public static enum CambioOperations
	{
		/**
		 * This operation receives a ticket and returns the value related to it. It is 
		 * the "save" operation.
		 */
		INSERT( "insert" ),
		/**
		 * This operation receives a ticket number and removes it from the ticket store.
		 */
		DELETE( "delete" ),
		/**
		 * This operation retrieves the value of a ticket.
		 */
		RETRIEVE( "select" );

		private String operation;

		CambioOperations( String operation )
		{
			this.operation = operation;
		}

		/**
		 * Matching ignores case, so "SELECT" and "select" both resolve to RETRIEVE.
		 */
		public boolean isOperation( String kind )
		{
			return this.operation.equalsIgnoreCase( kind );
		}

		/**
		 * Returns the wire name, which differs from the constant name for RETRIEVE ("select").
		 */
		public String toString()
		{
			return this.operation;
		}
	}
	/** This enum represents the parameters that can be found in the 
	 *  result code of the applicable operations. The result 
	 *  code of any operations might not contain all these values.
	 *
	 */
	public enum QueryStringParameters
	{
		/** The name of the requested operation, matching one of the operations in Cambio.CambioOperations */
		OPERATION( "operacao" ),
		/** Used by the server to warn a failed operation.*/
		SUCCESS( "sucesso" ),
		/** The branch number that the request generated the code.*/
		BRANCH_NUMBER( "agencia" ),
		/** The value of the operation */
		VALUE( "valor" ),
		/** The account number that the request generated the code.*/
		ACCOUNT_NUMBER( "conta" ),
		/** An action that must be called after the service returns.*/
		ACTION( "acaoRetorno" ),
		/** The ticket number.*/
		TICKET_NUMBER( "numeroDoTicket" ),
		/** The date that the ticket was generated.*/
		DATE( "data" );

		private final String parameterName;

		private QueryStringParameters( String parameterName )
		{
			this.parameterName = parameterName;
		}

		/**
		 * Returns the query-string key, not the enum name, so toString feeds both Cambio.toString
		 * and parameter lookup.
		 */
		public String toString()
		{
			return this.parameterName;
		}
		
		/**
		 * This method is available to retrieve a parameter value more easier by sending the \"toRetrieve\" as the desired entry to have its value returned.
		 * Ex.: operacao=insert&valor=100,00&numeroDoTicket=0123456789 if \"toRetrieve\"=TICKET_NUMBER it will return 0123456789.
		 * @param queryString The external string to be parsed
		 * @param toRetrieve The internal attribute name to have its value returned
		 * @return The value of the \"toRetrieve\" entry
		 */
		public static String retrieveParamValueFromQueryString (String queryString, QueryStringParameters toRetrieve){
			// Looks the parameter up by its wire name, e.g. TICKET_NUMBER is searched as
			// "numeroDoTicket".
			return StringUtil.retrieveParamValueFromQueryString(queryString, toRetrieve.toString(), false);
		}
	}
}
