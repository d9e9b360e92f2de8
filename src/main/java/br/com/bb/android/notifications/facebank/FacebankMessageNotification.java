package br.com.bb.android.notifications.facebank;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("mensagens")
public class FacebankMessageNotification implements Parcelable {

	// Identificacao da notificacao
	@JsonProperty("idNotificacao")
	private long mIdNotification;
	
	// Identificacao do remetente
	@JsonProperty("idRemetente")
	private long mSenderId;
	
	// Identificacao do servico
	@JsonProperty("idSRP")
	private int mIdSRP;
	
	// Apelido do remetente
	@JsonProperty("apelido")
	private String mNickName;
	
	// Conta do cliente possuidor do facebank (conta corrente)
	@JsonProperty("conta")
	private String mAccount;
	
	// Agencia do cliente possuidor do facebank (conta corrente)
	@JsonProperty("agencia")
	private String mBranch;
	
	// Acao para essa mensagem
	@JsonProperty("acaoMensagens")
	private String mMessageAction;
	
	public FacebankMessageNotification() {
	}
	
	public FacebankMessageNotification(Parcel in) {
		mIdNotification = in.readLong();
		mSenderId = in.readLong();
		mIdSRP = in.readInt();
		mNickName = in.readString();
		mAccount = in.readString();
		mBranch = in.readString();
		mMessageAction = in.readString();
	}

	public long getIdNotification() {
		return mIdNotification;
	}

	public void setIdNotification(long p_idNotification) {
		mIdNotification = p_idNotification;
	}

	public long getSenderId() {
		return mSenderId;
	}

	public void setSenderId(long p_senderId) {
		mSenderId = p_senderId;
	}

	public int getIdSRP() {
		return mIdSRP;
	}

	public void setIdSRP(int p_idSRP) {
		mIdSRP = p_idSRP;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String p_nickName) {
		mNickName = p_nickName;
	}

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String p_account) {
		mAccount = p_account;
	}

	public String getBranch() {
		return mBranch;
	}

	public void setBranch(String p_branch) {
		mBranch = p_branch;
	}

	public String getMessageAction() {
		return mMessageAction;
	}

	public void setMessageAction(String p_messageAction) {
		mMessageAction = p_messageAction;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<FacebankMessageNotification> CREATOR = new Parcelable.Creator<FacebankMessageNotification>() {
		public FacebankMessageNotification createFromParcel(Parcel in) {
			return new FacebankMessageNotification(in);
		}

		public FacebankMessageNotification[] newArray(int size) {
			return new FacebankMessageNotification[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mIdNotification);
		out.writeLong(mSenderId);
		out.writeInt(mIdSRP);
		out.writeString(mNickName);
		out.writeString(mAccount);
		out.writeString(mBranch);
		out.writeString(mMessageAction);
	}

}
