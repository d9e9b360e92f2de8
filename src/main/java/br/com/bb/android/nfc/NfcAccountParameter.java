/*
 * Holds a client's branch, checking account and holder, carried both as an Android Parcelable and,
 * through the JsonProperty names, as the JSON payload of NFC account transfers. The Parcel
 * constructor reads the three strings in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package br.com.bb.android.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NfcAccountParameter implements Parcelable, Serializable {

	/**
	 * Fixed so Java serialization stays compatible as long as the fields keep their shape.
	 */
	private static final long serialVersionUID = 8486128123630053415L;
	
	public static final String NFC_ACCOUNT_PARAMETER = "NFC_ACCOUNT_PARAMETER";

	@JsonProperty("agencia")
	private String mAgencia;

	@JsonProperty("contaCorrente")
	private String mContaCorrente;

	@JsonProperty("titularidade")
	private String mTitularidade;

	public static final Parcelable.Creator<NfcAccountParameter> CREATOR = new Parcelable.Creator<NfcAccountParameter>() {
		@Override
		public NfcAccountParameter createFromParcel(Parcel in) {
			return new NfcAccountParameter(in);
		}

		@Override
		public NfcAccountParameter[] newArray(int size) {
			return new NfcAccountParameter[size];
		}
	};

	public NfcAccountParameter() {
	};

	public NfcAccountParameter(Parcel in) {
		mAgencia = in.readString();
		mContaCorrente = in.readString();
		mTitularidade = in.readString();
	}

	public NfcAccountParameter(ClientAccount clientAccount) {
		mAgencia = clientAccount.getClientBranch();
		mContaCorrente = clientAccount.getAccountNumber();
		// String concatenation turns any holder value into text, so a null holder becomes "null"
		// rather than null.
		mTitularidade = clientAccount.getHolder()+"";
	}
	
	public NfcAccountParameter(String agencia, String contaCorrente, String titularidade) {
		this.mAgencia = agencia;
		this.mContaCorrente = contaCorrente;
		this.mTitularidade = titularidade;
	}

	public String getAgencia() {
		return mAgencia;
	}

	public void setAgencia(String agencia) {
		this.mAgencia = agencia;
	}

	public String getContaCorrente() {
		return mContaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.mContaCorrente = contaCorrente;
	}

	public String getTitularidade() {
		return mTitularidade;
	}

	public void setTitularidade(String titularidade) {
		this.mTitularidade = titularidade;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Each field that StringUtil reports as empty is overwritten on this object with "" before
		// it is written. Writing therefore mutates the instance as a side effect.
		if (StringUtil.isEmptyString(mAgencia)) {
			mAgencia = "";
		}

		if (StringUtil.isEmptyString(mContaCorrente)) {
			mContaCorrente = "";
		}

		if (StringUtil.isEmptyString(mTitularidade)) {
			mTitularidade = "";
		}

		dest.writeString(mAgencia);
		dest.writeString(mContaCorrente);
		dest.writeString(mTitularidade);
	}

}
