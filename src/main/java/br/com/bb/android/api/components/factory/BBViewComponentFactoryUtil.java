package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.Validation;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.InputRule;

/**
 * Class for utilities methods of the factories.
 */
public abstract class BBViewComponentFactoryUtil {

    /**
     * Utility methods Construcot
     */
    private BBViewComponentFactoryUtil() {
    }

    /**
     * Gets the size of the error view
     * @param context current context
     * @return the size in pixels
     */
    public static int getErroViewSize(final Context context) {
        return (int) AndroidUtil.scaleDip(30.0f, context);
    }

    /**
     * Gets the margins of the error view
     * @param context current context
     * @return the margin in pixels
     */
    public static int getErrorViewMargin(final Context context) {
        return (int) AndroidUtil.scaleDip(12.0f, context);
    }

    /**
     * Handle teh validation for the components
     * @param component - Component to be validated
     * @param screenFormValidator - Validator instance
     * @param view - Component instance
     * @param context - Current app context
     */
    public static void handleValidation(final Component component, final ScreenFormValidator screenFormValidator,
                                        final BBViewComponent view, final Context context) {

        // Each component is registered exactly once: with the invalid-data message when it has an
        // input rule, otherwise with its required message.
        boolean needToAddToValidation = true;

        if (InputRule.isMod11(component.getRule())) {
            needToAddToValidation = false;
            String dadoInvalido = context.getResources().getText(R.string.api_dado_invalido).toString();

            // The message is the information text followed by the localized invalid-data text and
            // a period, for example "CPF" + " " + text + ".".
            view.setValidation(new Validation(
                    component.getValidatorExpression(), component.getInformationText() + " " + dadoInvalido + "."));
            screenFormValidator.addToValidate(view);

        }

        // Components without an input rule are validated with their required message
        if (needToAddToValidation) {
            view.setValidation(new Validation(component.getValidatorExpression(), component.getRequiredMessage()));
            screenFormValidator.addToValidate(view);
        }
    }

    /**
     * Check if a component holds a validation.
     *
     * @param component - Component to be checked.
     * @return true if component holds one or more validations, and false otherwise.
     */
    public static boolean hasValidations(final Component component) {
        // A null validations list counts the same as an empty one.
        return component.getValidations() != null && !component.getValidations().isEmpty();
    }

    /**
     * Check if a component is required
     *
     * @param component - Component to be checked.
     * @return true if component is required, and false otherwise.
     */
    public static boolean isRequired(final Component component) {
        // A component counts as required exactly when it has a non-empty required message.
        return !StringUtil.isEmptyString(component.getRequiredMessage());
    }

    /**
     * Set the LayoutParams for this component with default height (48dp)
     *
     * @param context the view context
     * @param width width of this View
     * @param view the target view
     */
    public static void setLayoutParamsWithDefault48dpHeight(
            final Context context, final int width, final BBViewComponent view) {

        ((View) view).setLayoutParams(new ViewGroup.LayoutParams(width, (int) AndroidUtil.get48dp(context)));
    }
}
