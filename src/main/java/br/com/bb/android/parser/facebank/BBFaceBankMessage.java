/*
 * A JSON-mapped message bean: Jackson fills each field from the key named in its JsonProperty
 * annotation, namely imageData, sender, recipient, date, time, lastMessage and acao. The
 * no-argument constructor is what deserialization uses, while the seven-argument constructor
 * builds a message in code through the same setters. Date and time arrive as separate strings and
 * are kept unparsed.
 */
package br.com.bb.android.parser.facebank;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BBFaceBankMessage extends GenericBean {

	@JsonProperty("imageData")
	private String mImageData;

	@JsonProperty("sender")
	private String mSender;

	@JsonProperty("recipient")
	private String mRecipient;

	@JsonProperty("date")
	private String mDate;

	@JsonProperty("time")
	private String mTime;

	@JsonProperty("lastMessage")
	private String mLastMessage;

	/**
	 * Bound to the JSON key acao, not action, even though its getter and setter are named for
	 * action.
	 */
	@JsonProperty("acao")
	private String mAction;

	public BBFaceBankMessage() {
		super();
	}

	/**
	 * Arguments map one-to-one onto the setters, so swapping two of these same-typed strings
	 * compiles but stores them in the wrong fields.
	 */
	public BBFaceBankMessage(String imageData, String sender, String recipient, String date, String time,
			String lastMessage, String action) {
		super();

		setImageData(imageData);
		setSender(sender);
		setRecipient(recipient);
		setDate(date);
		setTime(time);
		setLastMessage(lastMessage);
		setAction(action);
	}

	public String getImageData() {
		return mImageData;
	}

	public void setImageData(String imageData) {
		this.mImageData = imageData;
	}

	public String getSender() {
		return mSender;
	}

	public void setSender(String sender) {
		this.mSender = sender;
	}

	public String getRecipient() {
		return mRecipient;
	}

	public void setRecipient(String recipient) {
		this.mRecipient = recipient;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public String getLastMessage() {
		return mLastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.mLastMessage = lastMessage;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}
}
