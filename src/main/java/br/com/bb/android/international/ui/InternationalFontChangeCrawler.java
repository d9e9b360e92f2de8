/*
 * Applies a Roboto typeface and segment colours across a view hierarchy. replaceFonts recurses
 * through ViewGroups, so only leaf views are styled. Buttons get the segment's background and text
 * colours, not the typeface. Other TextViews get the typeface, and also the segment text colour
 * when a segment is set.
 */
package br.com.bb.android.international.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

public class InternationalFontChangeCrawler {
    private EAccountSegment mEAccountSegment;

    private Typeface mTypeface;

    public InternationalFontChangeCrawler(AssetManager assets, EAccountSegment eAccountSegment) {
        // The typeface is loaded from assets once for each crawler and shared by every view it
        // styles.
        mTypeface = Typeface.createFromAsset(assets, "roboto/Roboto-Regular.ttf");

        mEAccountSegment = eAccountSegment;
    }

    public void replaceFonts(View view) {
        // A ViewGroup is never styled itself; only its descendants reach replaceFontsView.
        if (view instanceof ViewGroup) {
            ViewGroup viewTree = (ViewGroup) view;

            for (int i = 0; i < viewTree.getChildCount(); i++) {
                View child = viewTree.getChildAt(i);

                replaceFonts(child);
            }
        } else {
            replaceFontsView(view);
        }

    }

    private void replaceFontsView(View view) {
        // Button is tested before TextView because Button extends TextView; in the other order,
        // buttons would take the TextView branch.
        if (view instanceof Button) {
            Button button = (Button) view;

            button.setBackgroundColor(
                    SegmentationUtil.getSegmentedButtonbackgroundColor(view.getContext(),
                            mEAccountSegment));

            button.setTextColor(SegmentationUtil.getSegmentedButtonTextColor(
                    view.getContext(), mEAccountSegment));

        } else if (view instanceof TextView) {

            TextView textView = (TextView) view;
            textView.setTypeface(mTypeface);

            // With a null segment, the text keeps its colour but still gets the typeface.
            if (mEAccountSegment != null) {
                ((TextView) view).setTextColor(
                        SegmentationUtil.getSegmentedTextColor(
                                view.getContext(), mEAccountSegment));
            }

        }
    }
}
