/*
 * Walks a view tree and sets one regular typeface, loaded once from the app assets, on every
 * TextView leaf.
 */
package app.accounts;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.type.AccountType;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;

public class FontApplier {
    private Typeface typeface;

    public FontApplier(AssetManager assets, AccountType segment) {
        FontManager.Companion fontManager = FontManager.Companion;
        typeface = fontManager.getTypeFace(assets, FontFaceType.REGULAR);
    }

    /**
     * Recurses into the children of each ViewGroup and styles only the leaves. For a layout
     * holding a TextView and a nested layout with a Button, both the TextView and the Button get
     * the typeface, since Button extends TextView.
     */
    public void applyToViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                applyToViews(child);
            }
        } else {
            applyTypeface(view);
        }
    }

    private void applyTypeface(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
