/*
 * Builds a progress-indicator view from a parsed component, in one of two forms chosen by the
 * component's render model. With no render model, a sized indicator is built and each step of the
 * component becomes a BBProgressIndicatorStep. The size comes from BBProgressIndicatorSizeFactory
 * or, when that yields 0, from the style's height. With INDICADORDEPROGRESSO_ETAPACOMPROGRESSO,
 * each step becomes a horizontal ProgressBar, and the bars are laid side by side across the screen
 * width. That indicator stays invisible until a posted task has reshaped its enclosing containers.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBProgressIndicator;
import br.com.bb.android.api.components.BBProgressIndicatorStep;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Step;
import br.com.bb.android.api.parser.layout.ProgressIndicator;
import br.com.bb.android.api.parser.layout.Text;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;

public class BBProgressIndicatorFactory extends AbstractComponentRendererFactory {

    @Override
    public BBViewComponent componentFactory(Context pContext, Component pComponent, ScreenTree pScreenTree, UIStyle pUIStyle) {

        // Stays null when a render model is set but the switch has no case for it, so null is
        // returned in that case.
        BBProgressIndicator progressIndicator = null;

        if(pComponent.getRenderModel() != null){
            switch (pComponent.getRenderModel()) {
                case INDICADORDEPROGRESSO_ETAPACOMPROGRESSO:
                    progressIndicator = buildProgressWithStep(pContext, pComponent);
                    break;
            }

        }else{
            progressIndicator = buildProgressDefault(pContext, pComponent, pUIStyle);
        }

        return progressIndicator;
    }

    private BBProgressIndicator buildProgressDefault(Context pContext, Component pComponent, UIStyle pUIStyle) {

        ProgressIndicator progressIndicator = getProgressIndicator(pUIStyle);
        Text text = getText(pUIStyle);

        // Zero means the component has no usable text size. Any other value is in dp, for example
        // 40 on a smartphone with normal text, and is converted to pixels below.
        int indicatorSize = BBProgressIndicatorSizeFactory.getSize(pComponent, pContext);

        if (indicatorSize == 0) {
            // Fallback size: the style's height, converted by getDpLayoutParam.
            indicatorSize = getDpLayoutParam(pContext, progressIndicator.getHeight());
        }else{
            indicatorSize = (int) AndroidUtil.convertDipToPixel(indicatorSize, pContext);
        }

        BBProgressIndicator progress = BBProgressIndicator.build(pContext, indicatorSize);

        int indexStep = 1;
        for (Step step : pComponent.getStepsList()) {
            BBProgressIndicatorStep bbProgressIndicatorStep = BBProgressIndicatorStep.build(pContext, step, text, indexStep, indicatorSize);
            progress.addStep(bbProgressIndicatorStep);
            // The index passed to each step is a running counter starting at 1.
            indexStep++;
        }

        return progress;
    }

    private BBProgressIndicator buildProgressWithStep(final Context pContext, Component pComponent) {
        final BBProgressIndicator bbProgressIndicator = new BBProgressIndicator(pContext);
        // Hidden until the posted runnable below has resized the parent layouts, so the padded
        // intermediate layout is never shown.
        bbProgressIndicator.setVisibility(View.INVISIBLE);
        bbProgressIndicator.setOrientation(LinearLayout.HORIZONTAL);
        bbProgressIndicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Number of gaps between bars, which is one fewer than the step count.
        final int progressLimit = pComponent.getStepsList().size() - 1;
        int smallPadding = (int) AndroidUtil.convertDipToPixel(2.0f, pContext);
        final int screenSize = (int) AndroidUtil.getScreenWidthInPixels(pContext);
        // Screen width minus all the gaps, shared equally among the bars in the loop. Example: a
        // 1080 px screen at density 3 makes 2 dp = 6 px; with 4 steps there are 3 gaps, so 1080 -
        // 18 = 1062, and each bar gets 1062 / 4 = 265 px by integer division, for a row of 1078
        // px.
        int progressBarSize = screenSize - (smallPadding * progressLimit);
        for (Step step : pComponent.getStepsList()) {

            ProgressBar progress = new ProgressBar(pContext,
                    null,
                    android.R.attr.progressBarStyleHorizontal);
            progress.setLayoutParams(new LinearLayout.LayoutParams(progressBarSize / pComponent.getStepsList().size(), LinearLayout.LayoutParams.WRAP_CONTENT));
            // Doubles the drawn thickness of the horizontal bar without changing its layout
            // height.
            progress.setScaleY(2f);
            progress.setProgress(step.getStepProgress());


            // Layer 0 (background) is light gray; layer 1 uses the step's color, or gray when the
            // step has none.
            ColorDrawable backgroundDrawable = new ColorDrawable(Color.LTGRAY);
            ColorDrawable progressDrawable;

            if(step.getColor() != null){
                // Color.parseColor throws IllegalArgumentException if the step's color string is
                // not a recognised color.
                progressDrawable = new ColorDrawable(Color.parseColor(step.getColor()));
            }else{
                progressDrawable = new ColorDrawable(Color.GRAY);
            }

            ScaleDrawable progressBarDrawable = null;
            if (step.getBarColor() != null) {
                // Anchored left with a width scale of 1.0, the fill widens from the left as the
                // ProgressBar raises this layer's level with the progress value. The negative
                // height scale leaves the height unscaled.
                progressBarDrawable = new ScaleDrawable(new ColorDrawable(Color.parseColor(step.getBarColor())), Gravity.LEFT, 1.0f, -1f);
            } else {
                progressBarDrawable = new ScaleDrawable(new ColorDrawable(pContext.getResources().getColor(R.color.bb_blue_line)), Gravity.LEFT, 1.0f, -1f);
            }

            Drawable[] progressBarDrawables = {backgroundDrawable, progressDrawable, progressBarDrawable};
            LayerDrawable progressBarLayerDrawable = new LayerDrawable(progressBarDrawables);
            // These ids are how ProgressBar finds its background, secondary and primary progress
            // layers inside the LayerDrawable.
            progressBarLayerDrawable.setId(0, android.R.id.background);
            progressBarLayerDrawable.setId(1, android.R.id.secondaryProgress);
            progressBarLayerDrawable.setId(2, android.R.id.progress);
            progress.setProgressDrawable(progressBarLayerDrawable);
            if(step.getColor() != null)
                progress.setBackgroundColor(Color.parseColor(step.getColor()));

            bbProgressIndicator.addView(progress);
            // A fixed-width Space goes after every bar except the last, which gives the
            // progressLimit gaps subtracted above.
            if (pComponent.getStepsList().indexOf(step) < progressLimit) {
                Space sp = new Space(pContext);
                sp.setLayoutParams(new LinearLayout.LayoutParams(smallPadding, LinearLayout.LayoutParams.MATCH_PARENT));
                bbProgressIndicator.addView(sp);
            }
        }

        // Posted so it runs after the current layout pass, when the indicator is attached and its
        // ancestor ScrollView can be found.
        bbProgressIndicator.post(new Runnable() {
            @Override
            public void run() {
                ScrollView scrolledLayout = RendererUtils.getScrollViewRecursivelly(bbProgressIndicator);
                // Expects the ScrollView's first child, and the first child at each of the two
                // levels below it, to be LinearLayouts. Each one is stretched to the screen width
                // and stripped of padding so the bars span edge to edge.
                LinearLayout sessionLayoutParent = (LinearLayout) scrolledLayout.getChildAt(0);
                sessionLayoutParent.setLayoutParams(new FrameLayout.LayoutParams(screenSize, FrameLayout.LayoutParams.WRAP_CONTENT));
                sessionLayoutParent.setPadding(0, 0, 0, 0);
                LinearLayout sessionLayout = (LinearLayout) sessionLayoutParent.getChildAt(0);
                sessionLayout.setLayoutParams(new LinearLayout.LayoutParams(screenSize, FrameLayout.LayoutParams.WRAP_CONTENT));
                sessionLayout.setBackgroundColor(Color.TRANSPARENT);
                sessionLayout.setPadding(0, 0, 0, 0);
                LinearLayout componentLayout = (LinearLayout) sessionLayout.getChildAt(0);
                sessionLayout.setLayoutParams(new LinearLayout.LayoutParams(screenSize, FrameLayout.LayoutParams.WRAP_CONTENT));
                componentLayout.setPadding(0, 0, 0, 0);
                componentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The indicator is shown only after the containers have been adjusted.
                bbProgressIndicator.setVisibility(View.VISIBLE);
            }
        });

        return bbProgressIndicator;
    }
}
