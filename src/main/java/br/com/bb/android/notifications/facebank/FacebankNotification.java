package br.com.bb.android.notifications.facebank;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Date;
import java.util.List;

@JsonRootName("notificacoes")
public class FacebankNotification implements Parcelable {

	private long mId;
	
	private boolean mViewed;
	
	private int mIdNotificationManager;
	
	private Date mReceptionDate;
	
	private long mClientAccountId;
	
	private int mNotificationTypeCode;
	
	// Lista de notificações de mensagens do Facebank
	@JsonProperty("mensagens")
	private List<FacebankMessageNotification> mFacebankMessage;
	
	// Lista de notificações de pedidos de amizade
	@JsonProperty("solicitacoesDeAmizade")
	private List<FacebankMessageNotification> mFriendshipRequest;
	
	// Acao que identifica o tipo de ativacao para as mensagens do Facebank
	@JsonProperty("acaoMensagens")
	private String mFriendshipMessageAction;
	
	// Acao que identifica o tipo de ativacao para os pedidos de amizade
	@JsonProperty("acaoAmizade")
	private String mFriendshipRequestAction;
	
	// Lista de convites para eventos
	@JsonProperty("solicitacoesDeEvento")
	private List<FacebankMessageNotification> mEventRequest;
	
	// Acao que identifica o tipo de ativacao para os convites de eventos
	@JsonProperty("acaoEvento")
	private String mEventAction;
	
	
	public FacebankNotification() { }
	
	public FacebankNotification(long p_id, boolean p_viewed) {
		mId = p_id;
		mViewed = p_viewed;
	}
	
	public FacebankNotification(Parcel in) {
		mIdNotificationManager = in.readInt();
		mId = in.readLong();
		int aux = in.readInt();
		if(aux == 1){
			mViewed = true;
		}
		long date = in.readLong();
		if(date > 0){
			mReceptionDate = new Date(date);
		}
		mClientAccountId = in.readLong();
		mFacebankMessage = in.readArrayList(FacebankMessageNotification.class.getClassLoader());
		mFriendshipRequest = in.readArrayList(FacebankMessageNotification.class.getClassLoader());
		mEventAction = in.readString();
		mEventRequest = in.readArrayList(FacebankMessageNotification.class.getClassLoader());
		mNotificationTypeCode = in.readInt();
		mFriendshipMessageAction = in.readString();
		mFriendshipRequestAction = in.readString();
	}
	
	public long getId() {
		return mId;
	}
	
	public void setId(long p_id) {
		mId = p_id;
	}
	
	public boolean isViewed() {
		return mViewed;
	}
	
	public void setViewed(boolean p_viewed) {
		mViewed = p_viewed;
	}
	
	public Date getReceptionDate(){
		return mReceptionDate;
	}
	
	public void setReceptionDate(Date p_receptionDate){
		this.mReceptionDate = p_receptionDate;
	}


	public long getClientAccountId() {
		return mClientAccountId;
	}

	public void setClientAccountId(long p_clientAccountId) {
		mClientAccountId = p_clientAccountId;
	}

	public List<FacebankMessageNotification> getFacebankMessage() {
		return mFacebankMessage;
	}

	public void setFacebankMessage(List<FacebankMessageNotification> p_facebankMessage) {
		mFacebankMessage = p_facebankMessage;
	}

	public List<FacebankMessageNotification> getFriendshipRequest() {
		return mFriendshipRequest;
	}

	public void setFriendshipRequest(List<FacebankMessageNotification> p_friendshipRequest) {
		mFriendshipRequest = p_friendshipRequest;
	}

	public String getFriendshipRequestAction() {
		return mFriendshipRequestAction;
	}

	public void setFriendshipRequestAction(String p_friendshipRequestAction) {
		mFriendshipRequestAction = p_friendshipRequestAction;
	}

	public List<FacebankMessageNotification> getEventRequest() {
		return mEventRequest;
	}

	public void setEventRequest(List<FacebankMessageNotification> p_eventRequest) {
		mEventRequest = p_eventRequest;
	}

	public String getEventAction() {
		return mEventAction;
	}

	public void setEventAction(String p_eventAction) {
		mEventAction = p_eventAction;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mIdNotificationManager);
		out.writeLong(mId);
		if(mViewed){
			out.writeInt(1);
		}else{
			out.writeInt(0);
		}
		if(mReceptionDate != null){
			out.writeLong(mReceptionDate.getTime());
		}else{
			out.writeLong(0);
		}
		out.writeLong(mClientAccountId);
		out.writeList(mFacebankMessage);
		out.writeList(mFriendshipRequest);
		out.writeString(mEventAction);
		out.writeList(mEventRequest);
		out.writeInt(mNotificationTypeCode);
		out.writeString(mFriendshipMessageAction);
		out.writeString(mFriendshipRequestAction);
	}
	
	public static final Parcelable.Creator<FacebankNotification> CREATOR = new Parcelable.Creator<FacebankNotification>() {
		public FacebankNotification createFromParcel(Parcel in) {
			return new FacebankNotification(in);
		}

		public FacebankNotification[] newArray(int size) {
			return new FacebankNotification[size];
		}
	};

	public int getNotificationTypeCode() {
		return mNotificationTypeCode;
	}

	public void setNotificationTypeCode(int p_notificationTypeCode) {
		mNotificationTypeCode = p_notificationTypeCode;
	}
	
}
