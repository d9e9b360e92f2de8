/*
 * Serializable card data for push provisioning. Besides plain getters, it derives the last six
 * digits of the card number and the expiry date as formatted text, month and year.
 */
package br.com.bb.android.api.googlepay;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Classe que carrega os dados do cartão para Push Provisioning
 *
 */

public class CardRequestPayment implements Serializable
{
	private long accountNumber;
	private String cardHolderName;
	private String plasticNumber;
	private String cvv;
	private Date validationDate;

	public CardRequestPayment(long accountNumber, String cardHolderName, String plasticNumber, String cvv, Date validationDate)
	{
		this.accountNumber = accountNumber;
		this.cardHolderName = cardHolderName;
		this.plasticNumber = plasticNumber;
		this.cvv = cvv;
		this.validationDate = validationDate;
	}

	public long getAccountNumber()
	{
		return accountNumber;
	}

	public String getCardHolderName()
	{
		return cardHolderName;
	}

	public String getCvv()
	{
		return cvv;
	}

	public String getLastSixDigitsPlasticNumber()
	{
		// Takes the final six characters, so 1234567890123456 gives 123456; a number shorter than
		// six characters makes substring throw, and a null number throws on length().
		return getPlasticNumber().substring(getPlasticNumber().length() - 6);
	}

	public String getPlasticNumber()
	{
		return plasticNumber;
	}

	public Date getValidationDate()
	{
		return validationDate;
	}

	public String getValidationDateFormatted(String format)
	{
		// Without a date there is nothing to format, so an empty string is returned.
		if (validationDate != null)
		{
			// The caller supplies the pattern, and a new formatter in the default locale is built
			// on each call.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat.format(validationDate);
		}
		return "";
	}

	public int getValidationDateMonth()
	{
		if (validationDate != null)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(validationDate);
			// Calendar months count from zero, so one is added: a date in March yields 3, not 2.
			return calendar.get(Calendar.MONTH) + 1;
		}
		// -1 marks a missing date; the year helper uses the same marker.
		return -1;
	}

	public int getValidationDateYear()
	{
		if (validationDate != null)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(validationDate);
			return calendar.get(Calendar.YEAR);
		}
		return -1;
	}
}
