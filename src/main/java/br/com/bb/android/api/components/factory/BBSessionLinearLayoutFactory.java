/*
 * Builds the view for one form session: a vertical root layout holding a session layout that
 * carries the session, body and screen tree, with an optional header text on top. Card spacing
 * from the form's session style is applied only to non-segmented card sessions that have
 * components supporting card views. Callers receive the root, which wraps the session layout.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBSessionLinearLayout;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.Session;
import br.com.bb.android.api.parser.layout.SessionHeader;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

public class BBSessionLinearLayoutFactory extends BBLinearLayoutFactory {

    /**
     * Left and bottom margins and top and bottom padding come from the form's Session style in dip
     * and are scaled to pixels. The right margin and the side paddings are set to 0.
     */
    private BBSessionLinearLayout configureSessionBackground(Context context, Form form, BBSessionLinearLayout bbSessionLinearLayout, LinearLayout.LayoutParams sessionLayoutParams) {
        Session sessionStyle = form.getSession();
        sessionLayoutParams.setMargins((int)AndroidUtil.scaleDip(sessionStyle.getMarginLeft(), context), 0, 0, (int)AndroidUtil.scaleDip(sessionStyle.getMarginBottom(), context));
        bbSessionLinearLayout.setPadding(0, (int) AndroidUtil.scaleDip(sessionStyle.getPaddingTop(), context), 0, (int) AndroidUtil.scaleDip(sessionStyle.getPaddingBottom(), context));
        return bbSessionLinearLayout;
    }

    public BBSessionLinearLayout componentFactory(Context context, br.com.bb.android.api.parser.Session session, Body body, Integer indexIterator, ScreenTree screenTree) {
        BBSessionLinearLayout rootLinearLayout = new BBSessionLinearLayout(context);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        BBSessionLinearLayout sessionLayout = new BBSessionLinearLayout(context);
        sessionLayout.setSession(session);
        sessionLayout.setBody(body);
        sessionLayout.setScreenTree(screenTree);
        LinearLayout.LayoutParams paramsWrapMatch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsWrapMatch.setMargins(0, 0, 0, 0);
        // All three conditions must hold. onlyHasComponentsThatDoNotSupportCardViews, inherited
        // from BBLinearLayoutFactory, leaves out sessions whose components cannot be shown as
        // cards. When any condition fails, the margins stay 0 and no session padding is set.
        if (
                session.getStyle().isCard() &&
                !session.isSegmented() &&
                !onlyHasComponentsThatDoNotSupportCardViews(session)) {
            sessionLayout = this.configureSessionBackground(context, body.getForm(), sessionLayout, paramsWrapMatch);
        }
        sessionLayout.setLayoutParams(paramsWrapMatch);
        sessionLayout.setOrientation(LinearLayout.VERTICAL);
        sessionLayout.setGravity(Gravity.LEFT | Gravity.TOP);

        // adiciona o hearder de sessão
        if (!StringUtil.isEmptyString(session.getHeader())) {

            // Header spacing and font size come from the form's SessionHeader style, not from the
            // session itself.
            SessionHeader sessionHeader = body.getForm().getSessionHeader();

            BBLinearLayout headerLayout = new BBLinearLayout(context, true);
            headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.setPadding(
                      (int) AndroidUtil.scaleDip(sessionHeader.getPaddingLeft(), context)
                    , (int) AndroidUtil.scaleDip(sessionHeader.getPaddingTop(), context)
                    , (int) AndroidUtil.scaleDip(sessionHeader.getPaddingRight(), context)
                    , (int) AndroidUtil.scaleDip(sessionHeader.getPaddingBottom(), context)
            );

            BBTextView headerComponent = new BBTextViewFactory().componentFactory(context, session.getHeader());
            // These padding values are raw pixels, unlike the header layout's scaled padding, so
            // they take up less physical space on denser screens.
            headerComponent.setPadding(30, 40, 0, 20);
            headerComponent.setAlpha(0.5F);

            // The header text is drawn half transparent in the BOOK typeface.
            headerComponent.setTextSize(AndroidUtil.getSizeAsFloatSP(sessionHeader.getFontSize(), context));
            headerComponent.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.BOOK));
            headerLayout.addView(headerComponent);
            sessionLayout.addView(headerLayout);
            sessionLayout.registerSession(headerComponent, sessionLayout);
        }

        // Index 0 places the session layout first inside the root.
        rootLinearLayout.addView(sessionLayout, 0);
        return rootLinearLayout;
    }


}
