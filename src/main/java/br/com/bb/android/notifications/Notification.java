package br.com.bb.android.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Notificação (push) recebida para uma conta: o conteúdo enviado pelo servidor, a conta a que se
 * destina e o estado local (lida, descartada, onde é exibida).
 */
@JsonRootName("notificacao")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Notification implements Parcelable {

	@JsonProperty("id")
	private long mId;

	@JsonProperty("codigoNotificacao")
	private String mNotificationCode;

	@JsonProperty("titulo")
	private String mTitle;

	@JsonProperty("mensagem")
	private String mNotificationMessage;

	@JsonProperty("url")
	private String mActionUrl;

	@JsonProperty("codigoTipoNotificacao")
	private int mNotificationTypeCode;

	@JsonProperty("codigoEstadoNotificacao")
	private int mStatusCode;

	@JsonProperty("dataLimiteVisualizacao")
	private Date mMaxVisualizationDate;

	@JsonProperty("dataRecebimento")
	private Date mReceptionDate;

	@JsonProperty("dataCriacao")
	private Date mCreationTimestamp;

	@JsonProperty("conta")
	private String mAccount;

	@JsonProperty("agencia")
	private String mBranch;

	@JsonProperty("titularidade")
	private String mHolder;

	@JsonProperty("mciPf")
	private String mMciPf;

	@JsonProperty("mciPj")
	private String mMciPj;

	@JsonProperty("chaveJ")
	private String mJKey;

	@JsonProperty("idConta")
	private String mClientAccountId;

	@JsonProperty("visualizada")
	private boolean mViewed;

	@JsonProperty("descartada")
	private boolean mDismissed;

	@JsonProperty("exibirBarraNotificacao")
	private boolean mNotificationBar = true;

	@JsonProperty("exibirCentralNotificacao")
	private boolean mNotificationCentral = true;

	@JsonProperty("confidencial")
	private boolean mConfidential;

	@JsonProperty("silenciosa")
	private boolean mSilent;

	@JsonProperty("pushRME")
	private boolean mPushRME;

	@JsonProperty("codigoCategoria")
	private String mCategoryCode;

	@JsonProperty("nomeCategoria")
	private String mCategoryName;

	@JsonProperty("operacaoReact")
	private String mOperacaoReact;

	@JsonProperty("dadosTemplate")
	private String mDadosTemplate;

	/**
	 * Marks a list entry used as a section header; it is not stored or sent.
	 */
	@JsonIgnore
	private boolean mSection;

	public Notification() {
	}

	public Notification(long id, boolean viewed) {
		mId = id;
		mViewed = viewed;
	}

	protected Notification(Parcel in) {
		mId = in.readLong();
		mNotificationCode = in.readString();
		mTitle = in.readString();
		mNotificationMessage = in.readString();
		mActionUrl = in.readString();
		mNotificationTypeCode = in.readInt();
		mStatusCode = in.readInt();
		mMaxVisualizationDate = readDate(in);
		mReceptionDate = readDate(in);
		mCreationTimestamp = readDate(in);
		mAccount = in.readString();
		mBranch = in.readString();
		mHolder = in.readString();
		mMciPf = in.readString();
		mMciPj = in.readString();
		mJKey = in.readString();
		mClientAccountId = in.readString();
		boolean[] flags = new boolean[8];
		in.readBooleanArray(flags);
		mViewed = flags[0];
		mDismissed = flags[1];
		mNotificationBar = flags[2];
		mNotificationCentral = flags[3];
		mConfidential = flags[4];
		mSilent = flags[5];
		mPushRME = flags[6];
		mSection = flags[7];
		mCategoryCode = in.readString();
		mCategoryName = in.readString();
		mOperacaoReact = in.readString();
		mDadosTemplate = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		dest.writeString(mNotificationCode);
		dest.writeString(mTitle);
		dest.writeString(mNotificationMessage);
		dest.writeString(mActionUrl);
		dest.writeInt(mNotificationTypeCode);
		dest.writeInt(mStatusCode);
		writeDate(dest, mMaxVisualizationDate);
		writeDate(dest, mReceptionDate);
		writeDate(dest, mCreationTimestamp);
		dest.writeString(mAccount);
		dest.writeString(mBranch);
		dest.writeString(mHolder);
		dest.writeString(mMciPf);
		dest.writeString(mMciPj);
		dest.writeString(mJKey);
		dest.writeString(mClientAccountId);
		dest.writeBooleanArray(new boolean[] {mViewed, mDismissed, mNotificationBar, mNotificationCentral,
				mConfidential, mSilent, mPushRME, mSection});
		dest.writeString(mCategoryCode);
		dest.writeString(mCategoryName);
		dest.writeString(mOperacaoReact);
		dest.writeString(mDadosTemplate);
	}

	private static Date readDate(Parcel in) {
		long time = in.readLong();
		return time == Long.MIN_VALUE ? null : new Date(time);
	}

	private static void writeDate(Parcel dest, Date date) {
		dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
		@Override
		public Notification createFromParcel(Parcel in) {
			return new Notification(in);
		}

		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getNotificationCode() {
		return mNotificationCode;
	}

	public void setNotificationCode(String notificationCode) {
		mNotificationCode = notificationCode;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getNotificationMessage() {
		return mNotificationMessage;
	}

	public void setNotificationMessage(String notificationMessage) {
		mNotificationMessage = notificationMessage;
	}

	/**
	 * Text for the status bar: a confidential notification shows only its title there.
	 */
	@JsonIgnore
	public String getNotificationMessagePush() {
		if (mConfidential && mTitle != null) {
			return mTitle;
		}
		return mNotificationMessage;
	}

	public String getActionUrl() {
		return mActionUrl;
	}

	public void setActionUrl(String actionUrl) {
		mActionUrl = actionUrl;
	}

	public int getNotificationTypeCode() {
		return mNotificationTypeCode;
	}

	public void setNotificationTypeCode(int notificationTypeCode) {
		mNotificationTypeCode = notificationTypeCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

	public Date getMaxVisualizationDate() {
		return mMaxVisualizationDate;
	}

	public void setMaxVisualizationDate(Date maxVisualizationDate) {
		mMaxVisualizationDate = maxVisualizationDate;
	}

	public Date getReceptionDate() {
		return mReceptionDate;
	}

	public void setReceptionDate(Date receptionDate) {
		mReceptionDate = receptionDate;
	}

	public Date getCreationTimestamp() {
		return mCreationTimestamp;
	}

	public void setCreationTimestamp(Date creationTimestamp) {
		mCreationTimestamp = creationTimestamp;
	}

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public String getBranch() {
		return mBranch;
	}

	public void setBranch(String branch) {
		mBranch = branch;
	}

	public String getHolder() {
		return mHolder;
	}

	public void setHolder(String holder) {
		mHolder = holder;
	}

	public String getMciPf() {
		return mMciPf;
	}

	public void setMciPf(String mciPf) {
		mMciPf = mciPf;
	}

	public String getMciPj() {
		return mMciPj;
	}

	public void setMciPj(String mciPj) {
		mMciPj = mciPj;
	}

	public String getJKey() {
		return mJKey;
	}

	public void setJKey(String jKey) {
		mJKey = jKey;
	}

	/**
	 * Identifier of the stored account the notification belongs to.
	 */
	public String getClientAccountId() {
		return mClientAccountId;
	}

	public void setClientAccountId(String clientAccountId) {
		mClientAccountId = clientAccountId;
	}

	public void setClientAccountId(long clientAccountId) {
		mClientAccountId = String.valueOf(clientAccountId);
	}

	public boolean isViewed() {
		return mViewed;
	}

	public void setViewed(boolean viewed) {
		mViewed = viewed;
	}

	public boolean isDismissed() {
		return mDismissed;
	}

	public void setDismissed(boolean dismissed) {
		mDismissed = dismissed;
	}

	public boolean displayNotificationBar() {
		return mNotificationBar;
	}

	public void setNotificationBar(boolean notificationBar) {
		mNotificationBar = notificationBar;
	}

	public boolean displayInNotificationCentral() {
		return mNotificationCentral;
	}

	public void setNotificationCentral(boolean notificationCentral) {
		mNotificationCentral = notificationCentral;
	}

	public boolean isConfidential() {
		return mConfidential;
	}

	public void setConfidential(boolean confidential) {
		mConfidential = confidential;
	}

	public boolean isSilent() {
		return mSilent;
	}

	public void setSilent(boolean silent) {
		mSilent = silent;
	}

	public boolean ismPushRME() {
		return mPushRME;
	}

	public void setmPushRME(boolean pushRME) {
		mPushRME = pushRME;
	}

	public boolean ismSection() {
		return mSection;
	}

	public void setmSection(boolean section) {
		mSection = section;
	}

	public String getCategoryCode() {
		return mCategoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		mCategoryCode = categoryCode;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public void setCategoryName(String categoryName) {
		mCategoryName = categoryName;
	}

	public String getOperacaoReact() {
		return mOperacaoReact;
	}

	public void setOperacaoReact(String operacaoReact) {
		mOperacaoReact = operacaoReact;
	}

	public boolean hasReactOperation() {
		return mOperacaoReact != null && !mOperacaoReact.trim().isEmpty();
	}

	public String getDadosTemplate() {
		return mDadosTemplate;
	}

	public void setDadosTemplate(String dadosTemplate) {
		mDadosTemplate = dadosTemplate;
	}

	/**
	 * A notification from the marketing push channel: it carries no notification code of the
	 * bank's notification server.
	 */
	@JsonIgnore
	public boolean isSolbeLixNotification() {
		return mNotificationCode == null || mNotificationCode.trim().isEmpty();
	}

	/**
	 * The filled fields as text, keyed by their JSON names.
	 */
	public Map<String, String> toNonNullMap() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		putIfNotNull(map, "codigoNotificacao", mNotificationCode);
		putIfNotNull(map, "titulo", mTitle);
		putIfNotNull(map, "mensagem", mNotificationMessage);
		putIfNotNull(map, "url", mActionUrl);
		map.put("codigoTipoNotificacao", String.valueOf(mNotificationTypeCode));
		map.put("codigoEstadoNotificacao", String.valueOf(mStatusCode));
		putIfNotNull(map, "dataLimiteVisualizacao", mMaxVisualizationDate);
		putIfNotNull(map, "dataRecebimento", mReceptionDate);
		putIfNotNull(map, "dataCriacao", mCreationTimestamp);
		putIfNotNull(map, "conta", mAccount);
		putIfNotNull(map, "agencia", mBranch);
		putIfNotNull(map, "titularidade", mHolder);
		putIfNotNull(map, "codigoCategoria", mCategoryCode);
		putIfNotNull(map, "nomeCategoria", mCategoryName);
		putIfNotNull(map, "operacaoReact", mOperacaoReact);
		map.put("confidencial", String.valueOf(mConfidential));
		return map;
	}

	private static void putIfNotNull(Map<String, String> map, String key, Object value) {
		if (value != null) {
			map.put(key, value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString());
		}
	}

	@Override
	public String toString() {
		return "Notification [id=" + mId + ", code=" + mNotificationCode + ", type=" + mNotificationTypeCode
				+ ", status=" + mStatusCode + ", viewed=" + mViewed + "]";
	}
}
