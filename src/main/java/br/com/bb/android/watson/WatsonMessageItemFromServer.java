/*
 * Models one answer item sent by the Watson service, bound from JSON under the item root, and
 * exposes its text, action, icon and speech data to the chat list. Most getters delegate to the
 * nested WatsonAnswerContent and return null when no content is present. The item also keeps a
 * link to the chat it belongs to and an optional balloon drawable, and neither has a JSON
 * property. Parceling carries only the content.
 */
package br.com.bb.android.watson;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("item")
public class WatsonMessageItemFromServer implements WatsonMessageItemInterface {

    /**
     * Criado por herança de interface Parcelable
     */
    public static final Parcelable.Creator<WatsonMessageItemFromServer> CREATOR = new Parcelable
            .Creator<WatsonMessageItemFromServer>() {
        public WatsonMessageItemFromServer createFromParcel(Parcel in) {
            return new WatsonMessageItemFromServer(in);
        }

        public WatsonMessageItemFromServer[] newArray(int size) {
            return new WatsonMessageItemFromServer[size];
        }
    };

    /**
     * Jackson fills these fields from the type, name, position and content keys; position stays -1
     * when its key is absent.
     */
    @JsonProperty("type")
    public String mType = "";

    @JsonProperty("name")
    private String mName = "";

    @JsonProperty("position")
    private int mPosition = -1;

    @JsonProperty("content")
    private WatsonAnswerContent mContent;

    /**
     * Set only through setBallonDrawable; while it is null, the info-top balloon is returned
     * instead.
     */
    private Drawable mBallonDrawable;

    /**
     * Set by callers after parsing; the info-chat request reads the chat's input through this
     * link.
     */
    private WatsonChat mRootWatsonChat;

    public WatsonMessageItemFromServer() {
    }

    /**
     * Restores only the content, so name, type and position keep their field defaults ("", "" and
     * -1) after unparceling.
     */
    public WatsonMessageItemFromServer(Parcel in) {
        this.mContent = in.readParcelable(WatsonAnswerContent.class
                .getClassLoader());
    }

    public WatsonMessageItemFromServer(String text) {
        this.mContent = new WatsonAnswerContent(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        if (mContent == null) {
            return null;
        }
        return this.mContent.getAction();
    }

    @JsonIgnore
    public Drawable getBallonDrawable(Context ctx) {
        if (mBallonDrawable == null) {
            return ContextCompat.getDrawable(ctx, R.drawable.balloon_answer_top_info);
        }
        return mBallonDrawable;
    }

    @Override
    public int getBottomMargin() {
        return BOTTOM_MARGIN_GROUP;
    }

    /**
     * Requires content to be set, since it reads through mContent directly.
     */
    public String getCodTarget() {
        return this.mContent.getCodTarget();
    }

    public String getIconHash() {
        if (mContent == null) {
            return null;
        }
        return this.mContent.getIconHash();
    }

    public String getIconPath() {
        if (mContent == null) {
            return null;
        }
        return this.mContent.getIconPath();
    }

    public String getName() {
        return this.mName;
    }

    public int getPosition() {
        return this.mPosition;
    }

    public WatsonChat getRootWatsonChat() {
        return this.mRootWatsonChat;
    }

    @Override
    public String getSpeechText(Context context) {
        return StringUtil.isEmptyString(this.mContent.getSpeechText()) ? this.getText(context) :
                this.mContent.getSpeechText();
    }

    @Override
    public String getText(Context context) {
        if (mContent == null) {
            return null;
        }
        return this.mContent.getText();
    }

    public String getType() {
        return this.mType;
    }

    /**
     * Has no effect when there is no content to hold the action.
     */
    public void setAction(String action) {
        if (mContent != null) {
            this.mContent.setAction(action);
        }
    }

    @JsonIgnore
    public void setBallonDrawable(Drawable ballonDrawable) {
        this.mBallonDrawable = ballonDrawable;
    }

    public void setContent(WatsonAnswerContent conteudo) {
        this.mContent = conteudo;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setRootWatsonChat(WatsonChat watsonChat) {
        this.mRootWatsonChat = watsonChat;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.mContent, 0);
    }
}
