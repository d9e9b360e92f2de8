/*
 * Creates BBRelativeLayout containers for three uses: a bare layout for the generic renderer path,
 * a row holding a label area plus a right-aligned error icon, and a full-size date picker holder
 * with a bottom border. The error row takes its icon view from BBLinearLayoutFactory. It takes the
 * icon's size and margin from BBViewComponentFactoryUtil.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBRelativeLayout;
import br.com.bb.android.api.components.BBShapeDrawable;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.BorderParameters;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class BBRelativeLayoutFactory extends AbstractComponentRendererFactory {

    /** {@inheritDoc}} */
    @Override
    public BBViewComponent componentFactory(Context pContext, Component pComponent, ScreenTree pScreenTree,
            UIStyle pUIStyle) {
        // Ignores the component, screen tree and style, so callers always get a bare layout.
        return new BBRelativeLayout(pContext);
    }

    public BBRelativeLayout componentInfoErrorFactory(Context pContext, Component pComponent) {
        BBRelativeLayout layout = new BBRelativeLayout(pContext);
        BBLinearLayout labelLayout = new BBLinearLayout(pContext);
        // Match-parent width is set only when the label positions include ACIMA. Otherwise addView
        // gives the label layout RelativeLayout's default wrap-content params.
        for (Position position : pComponent.getLabelLayoutParameters().getPosition()) {
            if (position == Position.ACIMA) {
                labelLayout.setLayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);
        labelLayout.setPadding(0, 0, 0, 0);
        View component = new BBLinearLayoutFactory().colErrorIconComponentFactory(pContext);
        int erroViewSize = BBViewComponentFactoryUtil.getErroViewSize(pContext);
        int errorViewMargin = BBViewComponentFactoryUtil.getErrorViewMargin(pContext);
        // The icon is a square of erroViewSize pixels, pinned to the parent's right edge and
        // centered vertically, with errorViewMargin on its left side.
        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(erroViewSize, erroViewSize);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsRight.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsRight.setMargins(errorViewMargin, 0, 0, 0);
        component.setLayoutParams(paramsRight);
        // The label is added first and the icon second, so the icon is drawn above the label
        // wherever they overlap.
        layout.addView(labelLayout);
        layout.addView(component);
        return layout;
    }

    public BBRelativeLayout datePickerHolderComponentFactory(Context pContext) {
        BBRelativeLayout relativeLayout = new BBRelativeLayout(pContext);
        // Match-parent LinearLayout params assume the holder is added to a LinearLayout.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        applyStyleBorder(pContext, relativeLayout);
        return relativeLayout;
    }

    private void applyStyleBorder(Context context, BBRelativeLayout relativeLayout) {
        // The border is drawn only on the ABAIXO side, at alpha 12, in the segmentation's input
        // bottom-border color, and it is set as the holder's background.
        List<Position> positions = new ArrayList<>();
        positions.add(Position.ABAIXO);
        BorderParameters params = new BorderParameters();
        params.setPosition(positions);
        params.setAlpha(12);
        params.setColorInt(SegmentationUtil.getInputLayoutBottomBorderColor(context));
        BBShapeDrawable shapeDrawable = new BBShapeDrawable(params, context);
        AndroidUtil.setBackgroundDrawable(shapeDrawable, relativeLayout);
    }
}
