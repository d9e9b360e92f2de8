/*
 * Builds a horizontal progress strip of a fixed height: an outer horizontal layout holds a
 * HorizontalScrollView, which wraps an inner horizontal layout. Steps are appended to that inner
 * layout through addStep, so the strip scrolls sideways once its steps are wider than the screen.
 * The inner layout is wired up only by build or setInnerLayout, so an indicator created through a
 * constructor alone drops every step. Component, validation and the segmented flag are only stored
 * and returned for the BBViewComponent interface.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

public class BBProgressIndicator extends LinearLayout implements BBViewComponent{
    private Component mComponent;
    private Validation mValidation;
    private boolean mSegmented = false;
    /**
     * Container that addStep appends to; it stays null unless build or setInnerLayout has set it.
     */
    private LinearLayout mInnerLayout;

    public BBProgressIndicator(Context context) {
        super(context);
    }

    public BBProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBProgressIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Height is used directly in LayoutParams, so it is in pixels, and the width fills the parent;
     * the inner layout goes into the scroll view, the scroll view goes into the indicator, and the
     * inner layout is kept for addStep.
     */
    public static BBProgressIndicator build(Context context, int height){
        BBProgressIndicator res = new BBProgressIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);

        HorizontalScrollView scrollView = buildScrollView(context);
        LinearLayout innerLayout = buildInnerLayout(context);
        scrollView.addView(innerLayout);
        res.addView(scrollView);
        res.setInnerLayout(innerLayout);

        res.setLayoutParams(params);
        res.setOrientation(HORIZONTAL);

        return res;
    }

    private static LinearLayout buildInnerLayout(Context context) {
        LinearLayout namesLayout = new LinearLayout(context);
        // Wrapping the width lets the row grow past the viewport so the scroll view has something
        // to scroll, while its height follows the strip.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        namesLayout.setLayoutParams(params);
        namesLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        namesLayout.setOrientation(HORIZONTAL);
        return namesLayout;
    }

    private static HorizontalScrollView buildScrollView(Context context){
        HorizontalScrollView res = new HorizontalScrollView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        res.setLayoutParams(params);
        // With fillViewport a row narrower than the viewport is stretched to the viewport width,
        // so the CENTER_HORIZONTAL gravity of the inner layout centres short step rows.
        res.setFillViewport(true);
        return res;
    }

    public Component getComponent() {
        return mComponent;
    }

    public Validation getValidation() {
        return mValidation;
    }

    /**
     * True only when a component is set and StringUtil does not report its name as empty.
     */
    public boolean hasName() {
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    public boolean isSegmented() {
        return mSegmented;
    }

    public void setComponent(Component mComponent) {
        this.mComponent = mComponent;
    }

    public void setInnerLayout(LinearLayout innerLayout){
        mInnerLayout = innerLayout;
    }

    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    public void setValidation(Validation mValidation) {
        this.mValidation = mValidation;
    }

    public void addStep(BBProgressIndicatorStep mStep) {
        // Without an inner layout the step is silently ignored rather than added anywhere.
        if(mInnerLayout != null)
            mInnerLayout.addView(mStep);
    }
}
