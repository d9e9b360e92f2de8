/*
 * Shared contract for chat list items: displayed text, speech text and a bottom margin. The margin
 * is 2 for an item grouped with the next one and 16 for a standalone item.
 */
package br.com.bb.android.watson;

import android.content.Context;
import android.os.Parcelable;

public interface WatsonMessageItemInterface extends Parcelable {
    int BOTTOM_MARGIN_GROUP = 2;
    int BOTTOM_MARGIN_INDIVIDUAL = 16;

    int getBottomMargin();

    String getSpeechText(Context context);

    String getText(Context context);
}
