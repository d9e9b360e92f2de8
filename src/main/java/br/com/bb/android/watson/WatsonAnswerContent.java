/*
 * Holds one answer's written and spoken text, its target action and code, and an icon path and
 * hash, filled from JSON through the Jackson field mappings or through the constructors and
 * setters. As a Parcelable, writeToParcel and the Parcel constructor move the six strings in one
 * fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package br.com.bb.android.watson;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WatsonAnswerContent implements Parcelable{
	
	/**
	 * The JSON keys differ from the field names; these annotations map them.
	 */
	@JsonProperty("writtenText")
	private String mText;
	@JsonProperty("spokenText")
	private String mSpeechText;
	@JsonProperty("target")
	private String mAction;
	/**
	 * No setter exists for this field; it is filled only from JSON or a Parcel.
	 */
	@JsonProperty("codTarget")
	private String mCodTarget;
	@JsonProperty("icon")
	private String mIconPath;
	@JsonProperty("hashIcon")
	private String mIconHash;
	
	/**
	 * Jackson needs this no-argument constructor to create instances before filling the annotated
	 * fields.
	 */
	public WatsonAnswerContent(){
		
	}

	public WatsonAnswerContent(String text){
		mText = text;
	}

	public WatsonAnswerContent(String text, String speechText){
		mText = text;
		mSpeechText = speechText;
	}

	
	/**
	 * The read order must match writeToParcel exactly. mCodTarget is read right after mAction.
	 */
	public WatsonAnswerContent(Parcel in) {
	    mText = in.readString();
	    mSpeechText  = in.readString();
	    mAction = in.readString();
	    mCodTarget = in.readString();
	    mIconPath = in.readString();
	    mIconHash = in.readString();
	 }

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	
	public String getAction() {
		return mAction;
	}
	
	public String getCodTarget() {
		return mCodTarget;
	}
	
	public String getIconHash() {
		return mIconHash;
	}
	
	public String getIconPath() {
		return mIconPath;
	}
	
	public String getSpeechText() {
		return mSpeechText;
	}
	
	public String getText() {
		return mText;
	}
	
	public void setAction(String action) {
		mAction = action;
	}
	
	public void setIconHash(String iconHash) {
		mIconHash = iconHash;
	}
	
	public void setIconPath(String iconPath) {
		mIconPath = iconPath;
	}
	
	public void setSpeechText(String speechText) {
		mSpeechText = speechText;
	}

	/**
	 * Writes the six strings in the exact order the Parcel constructor reads them back; a change
	 * to one side must be made to both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(mText);
	    dest.writeString(mSpeechText);
	    dest.writeString(mAction);
	    dest.writeString(mCodTarget);
	    dest.writeString(mIconPath);
	    dest.writeString(mIconHash);
		
	}

	public void setText(String text) {
		mText = text;
	}
	
	/**
	 * Android finds this field by its name CREATOR when unparcelling.
	 */
	public static final Parcelable.Creator<WatsonAnswerContent> CREATOR = new Parcelable.Creator<WatsonAnswerContent>() {
		
        public WatsonAnswerContent createFromParcel(Parcel in) {
            return new WatsonAnswerContent(in);
        }

        public WatsonAnswerContent[] newArray(int size) {
            return new WatsonAnswerContent[size];
        }
    };
}
