/*
 * Builds the value transfer bar widget from a parsed component: a row with two labeled amounts
 * sits above a seek bar, and the seek bar has an arrow icon on each side. componentFactory calls
 * newInstance, which assigns the shared mBBValueTransferBar field. newInstance then builds the
 * values row through handleValues and the bar row through buildBar. Every private helper reads and
 * writes that field. The seek bar's range and position come from the amounts already written into
 * the value text views, so handleValues must run before configureBarSection. The finished bar is
 * then registered with the screen's form validator.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBRelativeLayout;
import br.com.bb.android.api.components.BBSeekbar;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBValueTransferBar;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;

import logging.Logger;

import java.util.ArrayList;

public class BBValueTransferBarFactory extends AbstractComponentRendererFactory {

    /**
     * Log tag for the parse failures logged in configureBarSection and handleValues.
     */
    public static final String TAG = "BBValueTransferBarFactory";
    /**
     * Bar currently being built; newInstance replaces it on each call and every helper works
     * through it, so none of them may run before newInstance has assigned it.
     */
    private BBValueTransferBar mBBValueTransferBar;

    /**
     * Assembles the horizontal bar row: configureBarSection first creates and sizes the seek bar
     * and arrow containers, then they are added as left arrow, seek bar, right arrow, which is
     * their on-screen order.
     */
    private BBLinearLayout buildBar(Context context, Component component) {
        configureBarSection(context, component);

        BBLinearLayout bBLinearLayout = new BBLinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bBLinearLayout.setLayoutParams(layoutParams);
        bBLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        bBLinearLayout.addView(mBBValueTransferBar.getLeftArrowContainer());
        bBLinearLayout.addView(mBBValueTransferBar.getBBSeekBar());
        bBLinearLayout.addView(mBBValueTransferBar.getRightArrowContainer());

        return bBLinearLayout;
    }

    private void configureBarSection(Context context, Component component) {
        mBBValueTransferBar.setComponent(component);
        // A fresh seek bar and fresh arrow containers are created on every build, so the getters
        // used below and in the arrow helpers return these new views.
        mBBValueTransferBar.setBbSeekBar(new BBSeekbar(context));
        mBBValueTransferBar.setLeftArrowContainer(new BBLinearLayout(context));
        mBBValueTransferBar.setRightArrowContainer(new BBLinearLayout(context));

        // The range comes from the two masked amounts with their separators stripped before
        // parsing, so "1.500,00" becomes 150000 and "500,00" becomes 50000; that gives max 200000
        // and progress 50000 before the scale step is added.
        try {
            int offsetNumber = 0;
            int offsetNumber1 = Integer.parseInt(mBBValueTransferBar.getBBLeftTextViewValue().getText().toString().replace(".", "").replace(",", ""));
            int offsetNumber2 = Integer.parseInt(mBBValueTransferBar.getBBRightTextViewValue().getText().toString().replace(".", "").replace(",", ""));
            // A null or non-numeric scale also throws NumberFormatException here; because max and
            // progress are set only after all three parses succeed, any failure leaves the seek
            // bar at its defaults and is only logged.
            int scale = Integer.parseInt(component.getScale());

            offsetNumber = offsetNumber1 + offsetNumber2;

            mBBValueTransferBar.getBBSeekBar().setMax(offsetNumber);
            mBBValueTransferBar.getBBSeekBar().setProgress(offsetNumber2);
            // incrementProgressBy adds the scale to the progress just set; with scale 100 the
            // example's progress moves from 50000 to 50100.
            mBBValueTransferBar.getBBSeekBar().incrementProgressBy(scale);

        } catch (NumberFormatException e) {
            Logger.error(TAG, "Cannot parse value");
        }

        // Width 0 with a weight lets the row split its width by weight: the seek bar has 15
        // against 1.5 for each arrow container, a total of 18, so the seek bar gets 15/18 (about
        // 83%) and each arrow about 8%.
        LayoutParams seekBarParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        seekBarParams.weight = 15;

        mBBValueTransferBar.getBBSeekBar().setLayoutParams(seekBarParams);

        configureLeftArrowContainer(context);
        configureRightContainer(context);
    }

    /**
     * Builds the left arrow icon, a 15 dp square centered in its container, and gives the
     * container its 1.5 weight share beside the seek bar; the container must already exist from
     * configureBarSection.
     */
    private void configureLeftArrowContainer(Context context) {
        int scalePixel = (int) AndroidUtil.convertDipToPixel(15, context);
        mBBValueTransferBar.setLeftArrow(new BBImageView(context));
        LayoutParams lbllbllayoutParams = new LayoutParams(scalePixel, scalePixel);
        lbllbllayoutParams.gravity = Gravity.CENTER;
        mBBValueTransferBar.getLeftArrow().setLayoutParams(lbllbllayoutParams);
        mBBValueTransferBar.getLeftArrow().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_left));
        // The content description lets accessibility services announce the icon, which has no
        // text.
        mBBValueTransferBar.getLeftArrow().setContentDescription(context.getString(R.string.left_arrow));

        LayoutParams leftArrowContainerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftArrowContainerParams.weight = (float) 1.5;
        leftArrowContainerParams.gravity = Gravity.CENTER;

        mBBValueTransferBar.getLeftArrowContainer().setGravity(Gravity.CENTER);
        mBBValueTransferBar.getLeftArrowContainer().setLayoutParams(leftArrowContainerParams);
        mBBValueTransferBar.getLeftArrowContainer().addView(mBBValueTransferBar.getLeftArrow());

    }

    /**
     * Mirrors configureLeftArrowContainer for the right side, using the right-pointing drawable
     * and the same 15 dp size and 1.5 weight.
     */
    private void configureRightContainer(Context context) {
        int scalePixel = (int) AndroidUtil.convertDipToPixel(15, context);
        LayoutParams rightLayoutParams = new LayoutParams(scalePixel, scalePixel);
        rightLayoutParams.gravity = Gravity.CENTER;
        mBBValueTransferBar.setRightArrow(new BBImageView(context));
        mBBValueTransferBar.getRightArrow().setLayoutParams(rightLayoutParams);
        mBBValueTransferBar.getRightArrow().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow));
        mBBValueTransferBar.getRightArrow().setContentDescription(context.getString(R.string.right_arrow));

        LayoutParams rightArrowContainerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        rightArrowContainerParams.gravity = Gravity.CENTER;
        mBBValueTransferBar.getRightArrowContainer().setGravity(Gravity.CENTER);
        rightArrowContainerParams.weight = (float) 1.5;
        mBBValueTransferBar.getRightArrowContainer().setLayoutParams(rightArrowContainerParams);
        mBBValueTransferBar.getRightArrowContainer().addView(mBBValueTransferBar.getRightArrow());
    }

    /**
     * Creates the four text views, a label and an amount for each side, and styles them alike: 14
     * sp dark blue text and a 5 dp right margin that separates each view from the next.
     */
    private void configureValuesFields(Context context) {
        mBBValueTransferBar.setBBRightTextViewValue(new BBTextView(context));
        mBBValueTransferBar.setBBLeftTextViewValue(new BBTextView(context));
        mBBValueTransferBar.setBBRightTextViewLabel(new BBTextView(context));
        mBBValueTransferBar.setBBLeftTextViewLabel(new BBTextView(context));

        LayoutParams leftValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftValueParams.setMargins(0, 0, (int) AndroidUtil.convertDipToPixel(5, context), 0);
        mBBValueTransferBar.getBBLeftTextViewValue().setLayoutParams(leftValueParams);
        mBBValueTransferBar.getBBLeftTextViewValue().setTextColor(context.getResources().getColor(R.color.bb_material_blue_900));
        mBBValueTransferBar.getBBLeftTextViewValue().setTextSize(14);

        mBBValueTransferBar.getBBLeftTextViewValue().setLayoutParams(leftValueParams);
        mBBValueTransferBar.getBBLeftTextViewValue().setTextColor(context.getResources().getColor(R.color.bb_material_blue_900));
        mBBValueTransferBar.getBBLeftTextViewValue().setTextSize(14);

        mBBValueTransferBar.getBBLeftTextViewLabel().setLayoutParams(leftValueParams);
        mBBValueTransferBar.getBBLeftTextViewLabel().setTextColor(context.getResources().getColor(R.color.bb_material_blue_900));
        mBBValueTransferBar.getBBLeftTextViewLabel().setTextSize(14);

        mBBValueTransferBar.getBBRightTextViewValue().setLayoutParams(leftValueParams);
        mBBValueTransferBar.getBBRightTextViewValue().setTextColor(context.getResources().getColor(R.color.bb_material_blue_900));
        mBBValueTransferBar.getBBRightTextViewValue().setTextSize(14);

        mBBValueTransferBar.getBBRightTextViewLabel().setLayoutParams(leftValueParams);
        mBBValueTransferBar.getBBRightTextViewLabel().setTextColor(context.getResources().getColor(R.color.bb_material_blue_900));
        mBBValueTransferBar.getBBRightTextViewLabel().setTextSize(14);
    }

    /**
     * Builds the values row: the left label-and-amount pair is pinned to the parent's left edge
     * and the right pair to its right edge, then both are filled from the component's first two
     * options.
     */
    private BBRelativeLayout handleValues(Context context, Component component) {
        configureValuesFields(context);

        BBRelativeLayout bBRelativeLayout = new BBRelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bBRelativeLayout.setLayoutParams(relativeLayoutParams);

        BBLinearLayout leftLinearLayout = new BBLinearLayout(context);
        RelativeLayout.LayoutParams leftlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLinearLayout.setLayoutParams(leftlayoutParams);

        leftLinearLayout.addView(mBBValueTransferBar.getBBLeftTextViewLabel());
        leftLinearLayout.addView(mBBValueTransferBar.getBBLeftTextViewValue());

        BBLinearLayout rightLinearLayout = new BBLinearLayout(context);
        RelativeLayout.LayoutParams rightlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLinearLayout.setLayoutParams(rightlayoutParams);
        rightLinearLayout.addView(mBBValueTransferBar.getBBRightTextViewLabel());
        rightLinearLayout.addView(mBBValueTransferBar.getBBRightTextViewValue());

        // The options list must be an ArrayList with at least two entries; a different list type
        // or fewer than two options throws here or in the loop, and those exceptions are not
        // caught.
        ArrayList<Option> options = (ArrayList<Option>) component.getOptions();

        // Option 0 feeds the left side and option 1 the right; any entries after the second are
        // ignored.
        for (int i = 0; i < 2; i++) {
            Option option = options.get(i);
            try {
                if (i == 0) {
                    // The amount is shown with the component's mask applied, and
                    // configureBarSection later parses this displayed text.
                    mBBValueTransferBar.getBBLeftTextViewValue().setText(RendererUtils.applySimpleMask(
                            new SpannableStringBuilder(option.getValue()), component.getMask(), component));
                    // A missing option color falls back to light grey on the left and to blue on
                    // the right.
                    mBBValueTransferBar.setLeftColor((option.getColor()) != null ? option.getColor() : "#f8f8f8");
                    mBBValueTransferBar.getBBLeftTextViewLabel().setText(option.getText());
                    // The option name is kept as the key for this side.
                    mBBValueTransferBar.setLeftKey(option.getName());
                } else {
                    mBBValueTransferBar.getBBRightTextViewValue().setText(RendererUtils.applySimpleMask(
                            new SpannableStringBuilder(option.getValue()), component.getMask(), component));
                    mBBValueTransferBar.setRightColor((option.getColor()) != null ? option.getColor() : "#0277bd");
                    mBBValueTransferBar.getBBRightTextViewLabel().setText(option.getText());
                    mBBValueTransferBar.setRightKey(option.getName());
                }

            } catch (NumberFormatException e) {
                // A NumberFormatException skips the remaining assignments for that option only;
                // the loop still handles the other option.
                Logger.error(TAG, "Cannot parse value");
            }
        }

        bBRelativeLayout.addView(leftLinearLayout);
        bBRelativeLayout.addView(rightLinearLayout);

        return bBRelativeLayout;
    }

    /**
     * Creates the vertical container with the values row on top and the bar row beneath;
     * handleValues must come first because buildBar parses the amounts it writes.
     */
    private BBValueTransferBar newInstance(Context context, Component component) {
        mBBValueTransferBar = new BBValueTransferBar(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mBBValueTransferBar.setLayoutParams(layoutParams);
        mBBValueTransferBar.setOrientation(LinearLayout.VERTICAL);

        BBRelativeLayout valuesContainer = handleValues(context, component);
        BBLinearLayout bar = buildBar(context, component);

        mBBValueTransferBar.addView(valuesContainer);
        mBBValueTransferBar.addView(bar);

        return mBBValueTransferBar;
    }

    @Override
    public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree,
                                            UIStyle style) {

        // A component without an action is given the "hasAction" value before the bar is built.
        if (component.getAction() == null) {
            component.setAction("hasAction");
        }

        BBValueTransferBar bBValueTransferBar = newInstance(context, component);
        bBValueTransferBar.setComponent(component);

        // Registers the bar with the screen's validator: if the component's rule is mod 11, the
        // validation message is its information text plus the invalid-data message; otherwise it
        // is its required message.
        BBViewComponentFactoryUtil.handleValidation(
                component, screenTree.getScreenFormValidator(), bBValueTransferBar, context);

        return bBValueTransferBar;
    }
}
