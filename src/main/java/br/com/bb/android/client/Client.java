/*
 * Holds a client's id, name, holder flag, password and error message. Jackson maps it under the
 * root name "AutorizacaoDTO", with JSON fields nomeCliente and idCliente. Android Parcel transport
 * writes id, name and holder in that order, and the Parcel constructor reads them back in the same
 * order. Password and error message are never parcelled.
 */
package br.com.bb.android.client;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("AutorizacaoDTO")
public class Client implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nullable Integer; writeValue/readValue keep null across a parcel.
	 */
	protected Integer mHolder;

	@JsonProperty("nomeCliente")
	protected String mClientName = "";

	@JsonProperty("idCliente")
	private String mClientId;

	/**
	 * Not written by writeToParcel, so a parcelled copy has a null password.
	 */
	private String mPassword;

	private String mErrorMessage;

	public Client() {
		super();
	}

	/**
	 * Read order must match writeToParcel: id, name, holder.
	 */
	public Client(Parcel in) {
		setClientId(in.readString());
		setClientName(in.readString());
		setHolder((Integer) in.readValue(Integer.class.getClassLoader()));
	}

	public Integer getHolder() {
		return mHolder;
	}

	public String getClientName() {
		return mClientName;
	}

	public void setHolder(Integer mHolder) {
		this.mHolder = mHolder;
	}

	public void setClientName(String mClientName) {
		this.mClientName = mClientName;
	}

	public String getClientId() {
		return mClientId;
	}

	public void setClientId(String mClientId) {
		this.mClientId = mClientId;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	@Override
	public boolean equals(Object clientToCompare) {
		// Two clients are equal when both ids are non-empty and match ignoring case. Otherwise
		// equality falls back to Object identity.
		if (clientToCompare instanceof Client) {
			Client otherClient = (Client) clientToCompare;
			if (!StringUtil.isEmptyString(otherClient.mClientId) && 
					!StringUtil.isEmptyString(getClientId()) && 
					otherClient.getClientId().equalsIgnoreCase(getClientId())) {
				return true;
			}
		}
		return super.equals(clientToCompare);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(getClientId());
		// A null name is replaced by "" in the field itself before writing.
		if (mClientName == null) {
			mClientName = "";
		}
		out.writeString(mClientName);
		out.writeValue(getHolder());
	}
	
	/**
	 * The creator builds ClientAccount instances through ClientAccount(Parcel), not Client.
	 */
	public static final Parcelable.Creator<ClientAccount> CREATOR =
		new Parcelable.Creator<ClientAccount>() {
			public ClientAccount createFromParcel(Parcel in) {
				return new ClientAccount(in);
			}

			public ClientAccount[] newArray(int size) {
				return new ClientAccount[size];
			}
		};
	
	public void setErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
