/*
 * Builds a date-picker text field from a parsed Component and the UIStyle's TextField style, then
 * attaches form validation. componentFactory calls newInstance, which creates the view and applies
 * touch behaviour, initial value, text style, hint, padding and background in that order. It tags
 * the view with the component name, and only after validation is wired is the component stored on
 * the view.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.ViewGroup;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBDatePicker;
import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.TextField;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

public class BBDatePickerFactory extends AbstractComponentRendererFactory {

    public BBDatePickerFactory() {
        super();
    }

    @Override
    public BBViewComponent componentFactory(final Context context, final Component component,
            final ScreenTree screenTree, final UIStyle uiStyle) {
        // The BBDatePicker from newInstance is handled here as a BBEditText. The handlers inside
        // newInstance read the Component argument directly, because setComponent runs only after
        // validation is attached.
        BBEditText bbTextOut = newInstance(context, component, AbstractComponentRendererFactory.getTextField(uiStyle));
        BBViewComponentFactoryUtil.handleValidation(component, screenTree.getScreenFormValidator(), bbTextOut,
                context);
        bbTextOut.setComponent(component);
        return bbTextOut;
    }

    /**
     * Paints the view with a solid rectangle in the style's background color, and the empty Rect
     * gives the drawable zero padding on each side. Color.parseColor throws
     * IllegalArgumentException for a color string it does not recognise.
     */
    private void handleBackground(final TextField textField, final BBDatePicker bbDatePicker) {
        ShapeDrawable bkgDrawable = new ShapeDrawable(new RectShape());
        bkgDrawable.getPaint().setColor(Color.parseColor(textField.getBackgroundDrawableColor()));
        bkgDrawable.getPaint().setStyle(Paint.Style.FILL);
        bkgDrawable.setPadding(new Rect());

        AndroidUtil.setBackgroundDrawable(bkgDrawable, bbDatePicker);
    }

    /**
     * The api_hint_selecione_data resource is the fallback when the component hint is null or
     * empty as StringUtil.isEmptyString judges it; otherwise the component's own hint is shown.
     */
    private void handleHint(final Context context, final Component component, final BBDatePicker bbDatePicker) {
        CharSequence hint = context.getText(R.string.api_hint_selecione_data);

        if (!StringUtil.isEmptyString(component.getHint())) {
            hint = component.getHint();
        }

        bbDatePicker.setHint(hint);
    }

    /**
     * Style paddings go through AndroidUtil.scaleDip and the int cast drops any fraction, so a
     * scaled 12.75 becomes 12 pixels.
     */
    private void handlePadding(final Context context, final TextField textField,
            final BBDatePicker bbDatePicker) {
        bbDatePicker.setPadding((int) AndroidUtil.scaleDip(textField.getPaddingLeft(), context),
                (int) AndroidUtil.scaleDip(textField.getPaddingTop(), context),
                (int) AndroidUtil.scaleDip(textField.getPaddingRight(), context),
                (int) AndroidUtil.scaleDip(textField.getPaddingBottom(), context));
    }

    /**
     * Text color, a fixed 16 sp size and the regular typeface are applied only when a TextField
     * style exists. With a null style the picker keeps its default text appearance.
     */
    private void handleStyle(final Context context, final TextField textField, final BBDatePicker bbDatePicker,
            final Component component) {
        if (textField != null) {
            bbDatePicker.setTextColor(SegmentationUtil.getDatePickerTextColor(context));
            bbDatePicker.setTextSize(16F);

            bbDatePicker.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
        }
    }

    /**
     * Clickable but not focusable, so a tap arrives as a click instead of moving input focus into
     * the field.
     */
    private void handleTouchability(final BBDatePicker bbDatePicker) {
        bbDatePicker.setEnabled(true);
        bbDatePicker.setClickable(true);
        bbDatePicker.setFocusable(false);
        bbDatePicker.setFocusableInTouchMode(false);
    }

    /**
     * The value is shown only if both it and a format are non-empty. With either missing the field
     * stays empty and the hint shows instead.
     */
    private void handleValue(final BBDatePicker bbDatePicker, final Component component) {
        if (!StringUtil.isEmptyString(component.getValue()) && !StringUtil.isEmptyString(component.getFormat())) {
            bbDatePicker.setText(component.getValue());
        }
    }

    private BBDatePicker newInstance(final Context context, final Component component, final TextField textField) {
        final BBDatePicker bbDatePicker = new BBDatePicker(context);
        bbDatePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bbDatePicker.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        handleTouchability(bbDatePicker);
        handleValue(bbDatePicker, component);
        handleStyle(context, textField, bbDatePicker, component);
        handleHint(context, component, bbDatePicker);
        handlePadding(context, textField, bbDatePicker);
        handleBackground(textField, bbDatePicker);

        // Tag and content description both carry the component name, so findViewWithTag can locate
        // the view by that name.
        bbDatePicker.setTag(component.getName());
        bbDatePicker.setContentDescription(component.getName());

        return bbDatePicker;
    }

}
