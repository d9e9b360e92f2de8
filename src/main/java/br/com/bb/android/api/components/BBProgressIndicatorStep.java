/*
 * Builds one step of the progress strip as a horizontal layout: an optional arrow on the left,
 * then a coloured box that holds the step's label. The step's background and text colours come
 * from colour strings on Step that are passed to Color.parseColor, which throws
 * IllegalArgumentException on a string it cannot parse. The label size comes from
 * BBTextViewSizeFactory, with the Text font size as a fallback. The arrow is taken from
 * BBProgressIndicatorStepArrow, and a finished step is meant to be passed to
 * BBProgressIndicator.addStep.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.api.components.factory.BBTextViewSizeFactory;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Step;
import br.com.bb.android.api.parser.layout.Text;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

public class BBProgressIndicatorStep extends LinearLayout implements BBViewComponent {
    private Context mContext;
    private Component mComponent;
    private Validation mValidation;
    private boolean mSegmented = false;

    public BBProgressIndicatorStep(Context context) {
        super(context);
        mContext = context;
    }

    public BBProgressIndicatorStep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBProgressIndicatorStep(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Position decides whether an arrow is drawn, and height, in pixels, sets the height of both
     * the step and its box.
     */
    public static BBProgressIndicatorStep build(Context context, Step step, Text text, int position, int height){
        BBProgressIndicatorStep res = new BBProgressIndicatorStep(context);
        // The same LayoutParams instance is given to the step and to its box, so both wrap their
        // width and take the given height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        res.setLayoutParams(params);
        res.setOrientation(HORIZONTAL);

        LinearLayout box = new LinearLayout(context);
        box.setLayoutParams(params);

        box.setOrientation(HORIZONTAL);
        // Step colour must be a string Color.parseColor accepts, or building the step throws.
        box.setBackgroundColor(Color.parseColor(step.getColor()));
        box.setGravity(Gravity.CENTER_VERTICAL);

        // The 10 dp horizontal padding goes through AndroidUtil.convertDipToPixel because
        // setPadding takes pixels.
        int padding = (int) AndroidUtil.convertDipToPixel(10f, context);
        box.setPadding(padding,0,padding,0);

        TextView tvLabel = new TextView(context);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLabel.setLayoutParams(tvParams);

        tvLabel.setText(step.getText());
        // When the step gives no text colour, the label is white.
        tvLabel.setTextColor(step.getTextColor() != null ? Color.parseColor(step.getTextColor()) : Color.WHITE);

        // A non-null size string from the factory wins; only a null result falls back to the Text
        // font size through getSizeAsFloatSP.
        String sizeS = BBTextViewSizeFactory.getSize(step.getTextSize(), context);
        float tamanho;

        if(sizeS == null) tamanho = AndroidUtil.getSizeAsFloatSP(text.getFontSize(), context);
        else tamanho = AndroidUtil.getSizeAsFloat(sizeS);
        // TextView.setTextSize(float) reads its argument as sp, so both branches must yield sp
        // values.
        tvLabel.setTextSize(tamanho);

        // Only position 1 is left without an arrow, so any other value, including 0 or a negative
        // one, gets an arrow.
        if(position != 1){
            // The arrow is added before the box so it sits to the left; the arrow and its back
            // both take the step colour.
            BBProgressIndicatorStepArrow arrow = BBProgressIndicatorStepArrow.build(context, height, Color.parseColor(step.getColor()), Color.parseColor(step.getColor()));
            res.addView(arrow);
        }

        box.addView(tvLabel);
        res.addView(box);
        return res;
    }

    public Component getComponent() {
        return mComponent;
    }

    public Validation getValidation() {
        return mValidation;
    }

    /**
     * True only when a component is set and its name is not empty according to StringUtil.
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

    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    public void setValidation(Validation mValidation) {
        this.mValidation = mValidation;
    }
}
