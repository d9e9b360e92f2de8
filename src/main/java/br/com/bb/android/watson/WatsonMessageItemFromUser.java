/*
 * Holds a message typed by the user in the Watson chat, bound from the JSON key texto and
 * parcelable as that single string. It uses the larger individual bottom margin and supplies no
 * speech text.
 */
package br.com.bb.android.watson;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("item")
public class WatsonMessageItemFromUser implements WatsonMessageItemInterface {

    /**
     * Criado por herança de interface Parcelable
     */
    public static final Parcelable.Creator<WatsonMessageItemFromUser> CREATOR = new Parcelable
            .Creator<WatsonMessageItemFromUser>() {
        public WatsonMessageItemFromUser createFromParcel(Parcel in) {
            return new WatsonMessageItemFromUser(in);
        }

        public WatsonMessageItemFromUser[] newArray(int size) {
            return new WatsonMessageItemFromUser[size];
        }
    };

    @JsonProperty("texto")
    private String mText;

    /**
     * Reads back the single string written by writeToParcel. Both methods must keep the same field
     * order if fields are added.
     */
    public WatsonMessageItemFromUser(Parcel in) {
        this.mText = in.readString();
    }

    public WatsonMessageItemFromUser(String text) {
        this.mText = text;
    }

    public WatsonMessageItemFromUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public int getBottomMargin() {
        return BOTTOM_MARGIN_INDIVIDUAL;
    }

    @Override
    public String getSpeechText(Context context) {
        return "";
    }

    @Override
    public String getText(Context context) {
        return this.mText;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mText);
    }
}
