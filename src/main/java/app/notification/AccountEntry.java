/*
 * Holds one account's identifiers as a JSON entry, built from a ClientAccount plus two device
 * identifiers taken from AndroidUtil, with Jackson naming each field by its JsonProperty. Agency
 * and account number go through StringUtil.removeDigit in their setters, so the stored values and
 * the arguments in matches are compared in the same normalized form.
 */
package app.notification;

import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.PersonType;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AccountEntry {

	@JsonProperty("mciPj")
    private String mciPj;
	@JsonProperty("mci")
	private String mci;
	@JsonProperty("agencia")
	private String agency;
	@JsonProperty("conta")
	private String account;
	@JsonProperty("titularidade")
	private String holderName;
	@JsonProperty("sistemaMovel")
	private PersonType mobileSystem;
	@JsonProperty("idDispositivoRme")
	private String deviceIdRme;
	@JsonProperty("idDispositivo")
	private String deviceId;
	
	/**
	 * Every field is filled through the setters, so agency and account are normalized here too.
	 */
	public AccountEntry(ClientAccount account, Context context) {
		this.setAgency(account.getClientBranch());
    	this.setAccount(account.getAccountNumber());
    	// The holder is stored in its string form, which matches compares as plain text.
    	this.setHolder(String.valueOf(account.getHolder()));
    	this.setMci(account.getClientMCI());
    	this.setDeviceId(AndroidUtil.getDeviceId(context));

    	this.setDeviceIdRme(AndroidUtil.getAndroidID(context));
    	this.setMciPj(account.getClientPJMCI());
    	this.setMobileSystem(account.getSystemCode());
	}
	
	/**
	 * Only agency and account are normalized before comparing; the holder name must match exactly,
	 * and a null holderName argument throws NullPointerException.
	 */
	public boolean matches(String agency, String account, String holderName) {
		return StringUtil.removeDigit(agency).equals(this.agency) &&
		StringUtil.removeDigit(account).equals(this.account) &&
			 holderName.equals(this.holderName);
	}

	public void setAccount(String account) {
		this.account = StringUtil.removeDigit(account);
	}

	public void setAgency(String agency) {
		this.agency = StringUtil.removeDigit(agency);
	}

	public void setHolder(String holderName) {
		this.holderName = holderName;
	}
	public void setMci(String mci) {
		this.mci = mci;
	}
	public void setMciPj(String mciPj) {
		this.mciPj = mciPj;
	}
	public void setMobileSystem(PersonType mobileSystem) {
		this.mobileSystem = mobileSystem;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceIdRme(String deviceIdRme) {
		this.deviceIdRme = deviceIdRme;
	}
	  
	
}
