/*
 * Holds one client account as the branch, account, holder and last query date that Jackson writes
 * into the sync request, copying them from a ClientAccount on construction. Branch and account
 * pass through StringUtil.removeDigit on the way in, and isSameAccount applies the same call to
 * its arguments, so comparisons are made between values in the same form.
 */
package br.com.bb.android.notifications.syncronize.manager;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Representa uma conta do cliente a ser sincronizada.
 */
public class AccountToSincronizeNotification {

	@JsonProperty("conta")
	private String mAccount;
	@JsonProperty("agencia")
	private String mBranch;
	@JsonProperty("titularidade")
	private Integer mHolder;
	@JsonProperty("dataUltimaConsulta")
	private String mLastUpdateTime;

	public AccountToSincronizeNotification(ClientAccount client) {
		this.setBranch(client.getClientBranch());
		this.setAccount(client.getAccountNumber());
		this.setHolder(client.getHolder());
		this.setLastUpdateTime(client.getLastNotificationUpdate());
	}

	@JsonIgnore
	public Integer getHolder() {
		return mHolder;
	}

	public void setHolder(Integer holder) {
		this.mHolder = holder;
	}

	@JsonIgnore
	public String getBranch() {
		return mBranch;
	}

	public void setBranch(String branch) {
		this.mBranch = StringUtil.removeDigit(branch);
	}

	@JsonIgnore
	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		this.mAccount = StringUtil.removeDigit(account);
	}

	@JsonIgnore
	public String getLastUpdateTime() {
		return mLastUpdateTime;
	}

	/**
	 * True only when branch, account and holder all match, with branch and account normalised like
	 * the stored fields before equals.
	 */
	public boolean isSameAccount(String branch, String account, Integer holder) {
		return (StringUtil.removeDigit(branch).equals(mBranch)
				&& (StringUtil.removeDigit(account).equals(mAccount)) && holder == mHolder);
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.mLastUpdateTime = lastUpdateTime;
	}

}
