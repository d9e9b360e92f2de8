/*
 * Represents one answer item within a run of stacked balloons, where top and bottom flags choose
 * the balloon shape and the spacing. The flags are set by callers and are not written to the
 * parcel, since writeToParcel is inherited. The parcel creator rebuilds instances as
 * WatsonAnswerFromServer.
 */
package br.com.bb.android.watson;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.GraphicsUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class WatsonRelavantAnswerFromServer extends WatsonMessageItemFromServer {

    /**
     * Criado por herança de interface Parcelable
     */
    public static final Parcelable.Creator<WatsonMessageItemFromServer> CREATOR = new Parcelable
            .Creator<WatsonMessageItemFromServer>() {
        public WatsonMessageItemFromServer createFromParcel(Parcel in) {
            return new WatsonAnswerFromServer(in);
        }

        public WatsonMessageItemFromServer[] newArray(int size) {
            return new WatsonMessageItemFromServer[size];
        }
    };

    public boolean mBottomMessage;
    public boolean mTopMessage;

    public WatsonRelavantAnswerFromServer(Parcel in) {
        super(in);
    }

    public WatsonRelavantAnswerFromServer(String text) {
        super(text);
    }

    public WatsonRelavantAnswerFromServer() {
    }

    @Override
    @JsonIgnore
    public Drawable getBallonDrawable(Context ctx) {
        // Top and bottom together give the full balloon, top alone the top shape without info,
        // bottom alone the bottom shape, and neither the middle shape. The chosen shape is then
        // tinted with actionbar_text.
        return GraphicsUtil.changeImageColor(
                ContextCompat.getDrawable(ctx,
                    isTopMessage() ? isBootomMessage() ? R.drawable.balloon_answer_full : R.drawable
                        .balloon_answer_top_no_info : isBootomMessage() ? R.drawable.balloon_answer_botton : R
                        .drawable.balloon_answer_middle), ctx.getResources()
                    .getColor(R.color.actionbar_text));
    }

    @Override
    public int getBottomMargin() {
        // The bottom item of a run gets the individual margin of 16 and every earlier item the
        // grouped margin of 2, so a run reads as one block.
        return isBootomMessage() ? BOTTOM_MARGIN_INDIVIDUAL : BOTTOM_MARGIN_GROUP;
    }

    public boolean isBootomMessage() {
        return mBottomMessage;
    }

    public boolean isTopMessage() {
        return mTopMessage;
    }

    public void setBottomMessage(boolean bootomMessage) {
        this.mBottomMessage = bootomMessage;
    }

    public void setTopMessage(boolean topMessage) {
        this.mTopMessage = topMessage;
    }
}
