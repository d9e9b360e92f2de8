/*
 * Links a value transfer bar's seek bar, its two value labels and its two arrow buttons. A fixed
 * total is read once from both labels. Moving the seek bar splits that total into a right value
 * equal to the snapped position and a left value equal to the remainder. It then rewrites both
 * masked labels, the first two options and the component value. Each arrow moves the seek bar by
 * one scale step, which triggers the same update.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.SeekBar;

import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBValueTransferBar;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Option;

import logging.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.http2.ViewHelper;

public class BBValueTransferBarHandler implements ComponentHandlerInterface {

    public static final String TAG = BBValueTransferBarHandler.class.getSimpleName();

    //Method to obtain the total values
    private int getTotal(BBValueTransferBar bbValueTransferBar) {

        // Returns 0 when either label fails to parse, because total is assigned only after both
        // parses succeed. Example: labels "1.000,00" and "500,00" become 100000 and 50000, which
        // gives 150000.
        int total = 0;
        try {
            String leftText = bbValueTransferBar.getBBLeftTextViewValue().getText().toString();
            String rightText = bbValueTransferBar.getBBRightTextViewValue().getText().toString();

            leftText = leftText.replace(".","");
            leftText = leftText.replace(",","");

            rightText = rightText.replace(".","");
            rightText = rightText.replace(",","");

            int leftValue = Integer.parseInt(leftText);
            int rightValue = Integer.parseInt(rightText);
            total = leftValue + rightValue;
        } catch (NumberFormatException nfe) {
            Logger.error(TAG, "Cannot parse value");
        }
        return total;
    }

    private int removeMask(BBTextView textView){
        // Uses the same stripping as getTotal; text that still does not parse yields 0.
        int value = 0;
        try {
            String text = textView.getText().toString().replace(".", "").replace(",", "");
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    @Override
    public void handleBehavior(final Context context, final BBViewComponent bbViewComponent, ScreenTree screenFormTree) {

        final BBValueTransferBar bbValueTransferBar = (BBValueTransferBar) bbViewComponent;

        // The total is computed once here and captured by all three listeners, so later label
        // changes do not alter it.
        final int total = getTotal(bbValueTransferBar);

        bbValueTransferBar.getBBSeekBar().setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try {
                            int scale = Integer.parseInt(bbValueTransferBar.getComponent().getScale());
                            // Snaps progress to hundredths of the scale. Example: progress 1234
                            // with scale 1000 gives 1.234, which rounds to 1.23 and becomes 1230
                            // again.
                            int currentPosition = (int) (new BigDecimal(progress / (float) scale).setScale(2, RoundingMode.HALF_EVEN).floatValue() * scale);
                            // The left and right values always add up to total. Example: total
                            // 5000 and position 1230 give 3770 and 1230.
                            int leftValue = total - currentPosition;
                            int rightValue = currentPosition;

                            Editable leftValueEditable = new SpannableStringBuilder(String.valueOf(leftValue));
                            bbValueTransferBar.getBBLeftTextViewValue().setText(RendererUtils.applySimpleMask(leftValueEditable, bbViewComponent.getComponent().getMask(), bbViewComponent.getComponent()));
                            // The component must have at least two options; index 0 receives the
                            // left value and index 1 the right value.
                            bbValueTransferBar.getComponent().getOptions().get(0).setValue(String.valueOf(leftValueEditable));

                            Editable rightValueEditable = new SpannableStringBuilder(String.valueOf(rightValue));
                            bbValueTransferBar.getBBRightTextViewValue().setText(RendererUtils.applySimpleMask(rightValueEditable, bbViewComponent.getComponent().getMask(), bbViewComponent.getComponent()));
                            bbValueTransferBar.getComponent().getOptions().get(1).setValue(String.valueOf(rightValueEditable));

                            // The component value is the right value as unmasked digits.
                            bbValueTransferBar.setValue(String.valueOf(rightValue));
                        } catch (NumberFormatException nfe) {
                            Logger.error(TAG, "Cannot parse scale value");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        ViewHelper.setClickListener(bbValueTransferBar.getLeftArrowContainer(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int rightValue = removeMask(bbValueTransferBar.getBBRightTextViewValue());

                        // Does nothing when the left label already shows the whole total.
                        if (removeMask(bbValueTransferBar.getBBLeftTextViewValue()) != total) {
                            // Lowering progress by one scale step moves value back to the left.
                            // setProgress triggers onProgressChanged when the progress actually
                            // changes, and that rewrites the labels.
                            int calculatedValue = rightValue - Integer.parseInt(bbValueTransferBar.getComponent().getScale());
                            bbValueTransferBar.getBBSeekBar().setProgress(calculatedValue);
                        }
                    }
                }
        );
        ViewHelper.setClickListener(bbValueTransferBar.getRightArrowContainer(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int rightValue = removeMask(bbValueTransferBar.getBBRightTextViewValue());

                        // Does nothing when the right label already shows the whole total.
                        if (removeMask(bbValueTransferBar.getBBRightTextViewValue()) != total) {
                            // Example: scale 100 and right value 500 set progress to 600; the seek
                            // bar clamps values beyond its maximum.
                            int calculatedValue = rightValue + Integer.parseInt(bbValueTransferBar.getComponent().getScale());
                            bbValueTransferBar.getBBSeekBar().setProgress(calculatedValue);
                        }
                    }
                }
        );
    }
}
