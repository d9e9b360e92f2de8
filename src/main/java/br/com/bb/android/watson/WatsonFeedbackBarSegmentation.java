/*
 * Colors the Watson feedback bar according to the client's account segment. The constructor
 * settles the segment once and falls back to the individual-customer segment when no session is
 * logged in. The three color getters turn that segment into color resource ids through static
 * lookup tables. doSegmentation applies those ids to the bar's view: the background, the question
 * text, and the yes and no floating buttons with their icons.
 */
package br.com.bb.android.watson;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBFloatingActionButton;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

import session2.ApplicationSession;

import account.type.AccountType;

public class WatsonFeedbackBarSegmentation {

    /**
     * Lookup tables from segment key to color resource id, filled once in the static block. Each
     * table holds all three keys the getters ask for, so unboxing in the getters never meets a
     * missing entry.
     */
    private static final Map<String, Integer> TEXT_COLOR;
    private static final Map<String, Integer> ICON_COLOR;
    private static final Map<String, Integer> BACKGROUND_COLOR;

    static {
        TEXT_COLOR = new HashMap<>();
        ICON_COLOR = new HashMap<>();
        BACKGROUND_COLOR = new HashMap<>();

        TEXT_COLOR.put("estilo", R.color.white);
        TEXT_COLOR.put("private", R.color.white);
        TEXT_COLOR.put("pessoa_fisica", R.color.fisica_facebank_color);

        ICON_COLOR.put("estilo", R.color.estilo_actionbar_color);
        ICON_COLOR.put("private", R.color.private_actionbar_color);
        ICON_COLOR.put("pessoa_fisica", R.color.white);

        BACKGROUND_COLOR.put("estilo", R.color.estilo_actionbar_color);
        BACKGROUND_COLOR.put("private", R.color.private_actionbar_color);
        BACKGROUND_COLOR.put("pessoa_fisica", R.color.fisica_actionbar_color);
    }

    /**
     * Default used when no one is logged in; any segment other than ESTILO or PRIVATE also ends up
     * with the pessoa_fisica colors.
     */
    private AccountType mClientAccount = AccountType.PESSOA_FISICA;

	public WatsonFeedbackBarSegmentation() {
		if (ApplicationSession.isLoggedIn()) {
			// Assumes the session account is a SegmentedClientAccount. The segment is read only
			// here, so a later login or logout does not change an instance already built.
			this.mClientAccount = ((SegmentedClientAccount) ApplicationSession.getInstance().getAccount())
					.getEAccountSegment();
        }
    }

    public void doSegmentation(View rootView, Context context) {
        // The getters return resource ids, so each is resolved to an actual color through the
        // context's resources before use.
        final int backgroundColor = getBackgroundColor();
        rootView.setBackgroundColor(context.getResources().getColor(backgroundColor));

        final TextView questionView = rootView.findViewById(R.id.watson_feedback_question);
        questionView.setTextColor(context.getResources().getColor(getTextColor()));

        final BBFloatingActionButton buttonYesWatson = (BBFloatingActionButton) rootView
                .findViewById(R.id.watson_positive_feedback);
        BBFloatingActionButton buttonNoWatson = (BBFloatingActionButton) rootView
                .findViewById(R.id.watson_negative_feedback);
        // The button fill takes the text color and the icon takes the icon color, so the pair
        // inverts per segment. For ESTILO the buttons are white with icons in the estilo bar
        // color; for pessoa_fisica they are fisica_facebank_color with white icons.
        buttonYesWatson.setColor(context.getResources().getColor(getTextColor()));
        buttonYesWatson.setDrawableWithColor(context.getResources().getDrawable(2131232035),
                context.getResources().getColor(getIconColor()));

        buttonNoWatson.setColor(context.getResources().getColor(getTextColor()));
        buttonNoWatson.setDrawableWithColor(context.getResources().getDrawable(2131231747),
                context.getResources().getColor(getIconColor()));
    }

    /**
     * Picks the segment's entry from BACKGROUND_COLOR. The default branch covers every segment not
     * named, and the other two getters follow the same pattern.
     */
    public int getBackgroundColor() {
        int color;

        switch (mClientAccount) {
            case ESTILO:
				color = BACKGROUND_COLOR.get("estilo");
                break;
            case PRIVATE:
				color = BACKGROUND_COLOR.get("private");
                break;
            default:
				color = BACKGROUND_COLOR.get("pessoa_fisica");
                break;
        }

        return color;
    }

    public int getIconColor() {
        int color;

        switch (mClientAccount) {
            case ESTILO:
				color = ICON_COLOR.get("estilo");
                break;
            case PRIVATE:
				color = ICON_COLOR.get("private");
                break;
            default:
				color = ICON_COLOR.get("pessoa_fisica");
                break;
        }

        return color;
    }

    public int getTextColor() {
        int color;

        switch (mClientAccount) {
            case ESTILO:
				color = TEXT_COLOR.get("estilo");
                break;
            case PRIVATE:
				color = TEXT_COLOR.get("private");
                break;
            default:
				color = TEXT_COLOR.get("pessoa_fisica");
                break;
        }

        return color;
    }
}
