/*
 * Builds a single-line or multi-line text input from a parsed Component and the UIStyle's
 * TextField style, then attaches form validation. newInstance stores the component on the view
 * first, because handleValue and the keyboard logic read it back through getComponent. It then
 * sets value, password display, length limit, font, hint and input type in that order, followed by
 * padding, tag and an optional forced keyboard. The input type depends on the keyboard type,
 * password flag, mod-11 rule, mask and line count. The multi-line case also replaces the layout
 * params and adds in-view scrolling.
 */
package br.com.bb.android.api.components.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.GravityType;
import br.com.bb.android.api.components.KeyboardType;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.handler.TelephoneMask;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.TextField;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PhoneMaskUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.InputRule;

public class BBEditTextFactory extends AbstractComponentRendererFactory {

    public BBEditTextFactory() {
        super();
    }

    /**
     * Replaces any filters already on the field with a single LengthFilter, so typed text is
     * capped at length characters.
     */
    private void defineFieldLenght(final BBEditText bbEditText, int length) {
        bbEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    /**
     * Takes the first matching case: numeric password, then text password without the mod-11 rule,
     * then any number field as phone, then email, then multi-line when getMaxLines() exceeds 1,
     * else plain text. The suppression covers the touch listener installed in the multi-line case.
     */
    @SuppressLint("ClickableViewAccessibility")
	private void handleKeyboardFlags(final BBEditText v) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        final String keyboardType = v.getComponent().getKeyboardType();
        // Number and email checks only run on a non-empty keyboard type; an empty or null one
        // leaves both false.
        boolean isNumberField = !StringUtil.isEmptyString(keyboardType) && KeyboardType.isNumber(keyboardType);
        boolean isPassword = v.getComponent().isPassword();
        boolean isModulo11 = InputRule.isMod11(v.getComponent().getRule());
        boolean isKeyboardTypeEmail = !StringUtil.isEmptyString(keyboardType) && KeyboardType.isEmail(keyboardType);
        v.setCursorVisible(true);
        // A number field that is also a password gets the numeric password type even under the
        // mod-11 rule, since this case is tested before the mod-11 exclusion.
        if (isPassword && isNumberField) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        } else if (isPassword && !isModulo11) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else if ((isNumberField && !isModulo11) || (isNumberField && isModulo11)) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if (isKeyboardTypeEmail) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (v.getComponent().getMaxLines() > 1) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            v.setMaxLines(v.getComponent().getMaxLines());
            v.setHorizontallyScrolling(false);
            v.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            v.setScroller(new Scroller(v.getContext()));
            v.setMovementMethod(new ScrollingMovementMethod());
            v.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            v.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            v.setVerticalScrollBarEnabled(true);
            v.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);

            // While a finger is on the field, the parent is asked not to intercept touches, so a
            // scrolling container does not take the gesture from the field's own scrolling.
            // ACTION_UP hands interception back, and returning false lets the field still process
            // the event.
            v.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (view.getId() == v.getId()) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                    }
                    return false;
                }
            });
        }

        // A masked field gets TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ORed in unless it is a password
        // without the mod-11 rule. For example, a masked number field ends as TYPE_CLASS_PHONE
        // plus that bit, while a masked non-mod-11 password keeps its password type unchanged.
        boolean hasMask = v.getComponent().hasMask();
        inputType = !hasMask || (isPassword && !isModulo11)
            ? inputType
            : inputType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

        v.setInputType(inputType);
    }

    /**
     * Must run after setComponent, because every flag is read from the component stored on the
     * view.
     */
    private void handleKeyboardType(final BBEditText v) {
        handleKeyboardFlags(v);
    }

    /**
     * Any non-null component hint replaces the api_hint_digite_aqui default, so an empty-string
     * hint leaves the field with no hint at all.
     */
    private void handleHint(final Component component, final BBEditText bbEditText, final Context context) {
        CharSequence hint = context.getResources().getText(R.string.api_hint_digite_aqui);

        if (component.getHint() != null) {
            hint = component.getHint();
        }

        bbEditText.setHint(hint);
    }

    /**
     * With a mask, the cap comes from the mask itself: telephone masks use the length of
     * TelephoneMask.DDD_NINE_DIGITS's string form, and other masks use their own character count.
     * A 14-character mask therefore allows 14 characters. Without a mask, a positive maxLength is
     * used, and zero or less falls back to 60.
     */
    private void handleLength(final Component component, final BBEditText bbEditText) {
        int length;

        if (PhoneMaskUtil.isTelephone(component.getMask())) {
            String telephone = TelephoneMask.DDD_NINE_DIGITS.toString();
            length = telephone.length();
        } else if (StringUtil.isEmptyString(component.getMask())) {
            length = component.getMaxLength() > 0
                ? component.getMaxLength() : 60;
        } else {
            String maskLength = component.getMask();
            length = maskLength.length();
        }

        defineFieldLenght(bbEditText, length);
    }

    /**
     * Only changes how the text is displayed; the keyboard's password type is chosen separately in
     * handleKeyboardFlags.
     */
    private void handlePassword(final Component component, final BBEditText bbEditText) {
        if (component.isPassword()) {
            bbEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Fixed 16 sp size and the regular typeface, applied whether or not a TextField style exists.
     */
    private void handleStyleMobile30(final Context context, final BBEditText bbEditText) {
        bbEditText.setTextSize(16F);
        bbEditText.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
    }

    /**
     * Masked values are formatted before display and written back to the component, so field and
     * component hold the same text. An unmasked value is shown as is and the component is left
     * untouched, while a null or empty value sets an empty string.
     */
    private void handleValue(final BBEditText bbEditText, final Component component) {
        String value = "";

        if (!StringUtil.isEmptyString(component.getValue())) {
            // The mod-11 rule is checked before the mask and takes precedence, formatting through
            // applyMode11Mask with the component's mask.
            if (InputRule.isMod11(bbEditText.getComponent().getRule())) {
                value =
                        RendererUtils.applyMode11Mask(component.getValue(), component.getMask());
                bbEditText.setText(value);
                component.setValue(value);
                return;
            } else if (bbEditText.getComponent().hasMask()) {
                // Telephone masks are applied by PhoneMaskUtil.insert on a new
                // SpannableStringBuilder of the raw value instead of putMask.
                if (PhoneMaskUtil.isTelephone(component.getMask())) {
                    value = PhoneMaskUtil.insert(new SpannableStringBuilder(component.getValue()),
                        null);
                } else {
                    value = RendererUtils.putMask(component.getValue(), component.getMask());
                }
                bbEditText.setText(value);
                component.setValue(value);
                return;
            } else {
                value = component.getValue();
            }
        }
        bbEditText.setText(value);
    }

    private BBEditText newInstance(final Context context, final Component component,
            final TextField textField) {
        BBEditText bbEditText = new BBEditText(context);
        // Stored before any handler runs, since handleValue and handleKeyboardFlags read the
        // component back from the view.
        bbEditText.setComponent(component);
        bbEditText.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bbEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        bbEditText.setEnabled(component.isActive());

        // An alignment that GravityType.byDescription does not recognise keeps the left,
        // vertically centred gravity set above.
        if (component.getTextAlign() != null) {
            GravityType gravityType = GravityType.byDescription(component.getTextAlign());

            if (gravityType != null) {
                bbEditText.setGravity(gravityType.getGravity(gravityType));
            }
        }

        // The value is set while the field has no length filter yet. The input type is chosen
        // last, so its multi-line case overrides the layout params set above.
        handleValue(bbEditText, component);
        handlePassword(component, bbEditText);
        handleLength(component, bbEditText);
        handleStyleMobile30(context, bbEditText);
        handleHint(component, bbEditText, context);
        handleKeyboardType(bbEditText);

        // Paddings are scaled by AndroidUtil.scaleDip and truncated to whole pixels. Unlike the
        // style handler, this step requires a non-null TextField.
        bbEditText.setPadding((int) AndroidUtil.scaleDip(textField.getPaddingLeft(), context),
            (int) AndroidUtil.scaleDip(textField.getPaddingTop(), context),
            (int) AndroidUtil.scaleDip(textField.getPaddingRight(), context),
            (int) AndroidUtil.scaleDip(textField.getPaddingBottom(), context));

        bbEditText.setTag(bbEditText.getName());

        // Components with a protocol force the soft keyboard open as soon as the field is built.
        if (component.hasProtocol()) {
            final InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }

        return bbEditText;
    }

    @Override
    public BBViewComponent componentFactory(final Context context, final Component component, final ScreenTree screenTree,
            final UIStyle uiStyle) {
        BBEditText bbTextOut = newInstance(context, component, AbstractComponentRendererFactory.getTextField(uiStyle));
        BBViewComponentFactoryUtil.handleValidation(component, screenTree.getScreenFormValidator(),
                bbTextOut, context);
        // The content description is set here, after validation is attached, and repeats the
        // component name.
        bbTextOut.setContentDescription(component.getName());
        return bbTextOut;
    }
}
