/*
 * Shows or hides inline error views for a form after validation. For each component the validator
 * registers, it makes the mapped error view visible when the component is in the error list and
 * hides it otherwise; an empty error list hides them all. Edit texts in error also get a bottom
 * border through applyErrorStyleBorder. Any exception during the pass is logged as a warning and
 * swallowed, leaving the views as far as they were updated.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.api.parser.BorderParameters;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.utils.AndroidUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class InLineWarningValidatorErrorDisplayerBehavior implements ValidatorErrorDisplayerBehavior {

    private static final String TAG = "InLineWarningValidatorErrorDisplayerBehavior";

    @Override
    public void displayValidatorError(ScreenFormValidator screenFormValidator, List<BBViewComponent> componentsInError) {
        try {
            // With no errors, every registered error view is hidden; the catch below logs a null
            // argument instead of letting it propagate.
            if (!componentsInError.isEmpty()) {
                // Iterates the validator's registered components, not the error list, so a
                // component in error that the validator does not register is never touched.
                for (BBViewComponent bbViewComponent : screenFormValidator.getValidationComponents()) {

                    if (componentsInError.contains(bbViewComponent)) {

                        // Components without a mapped error view are neither shown nor hidden;
                        // only edit texts among them may still get the error border.
                        if (screenFormValidator.getErrorInfoViews().get(bbViewComponent) != null) {
                            ((View) screenFormValidator.getErrorInfoViews().get(bbViewComponent)).setVisibility(View.VISIBLE);

                            if (bbViewComponent instanceof BBEditText) {
                                if (((BBEditText) bbViewComponent).getLayoutBorderErrorView() != null) {
                                    applyErrorStyleBorder(((BBEditText) bbViewComponent).getContext(), ((BBEditText) bbViewComponent).getLayoutBorderErrorView());
                                }
                            }
                        } else {
                            if (bbViewComponent instanceof BBEditText) {
                                if (((BBEditText) bbViewComponent).getErrorTextInputLayout() != null) {
                                    applyErrorStyleBorder(((BBEditText) bbViewComponent).getContext(), ((BBEditText) bbViewComponent).getLayoutBorderErrorView());
                                }
                            }
                        }
                    } else {
                        if (screenFormValidator.getErrorInfoViews().get(bbViewComponent) != null) {
                            ((View) screenFormValidator.getErrorInfoViews().get(bbViewComponent)).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                for (BBViewComponent bbViewComponent : screenFormValidator.getValidationComponents()) {
                    if (screenFormValidator.getErrorInfoViews().get(bbViewComponent) != null) {
                        ((View) screenFormValidator.getErrorInfoViews().get(bbViewComponent)).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // The empty-string concatenation turns a null exception message into the text "null"
            // rather than passing null to the logger.
            Logger.warningWithThrowable(TAG + ".displayValidatorError", "" + e.getMessage(), e);
        }
    }

    /**
     * Builds a border drawn only below the container, in color #FF8282, and sets it as the
     * container's background drawable.
     */
    private void applyErrorStyleBorder(Context context, ViewGroup containerErrorBorder) {
        List<Position> positionList = new ArrayList<>();
        positionList.add(Position.ABAIXO);
        BorderParameters borderParameters = new BorderParameters();
        borderParameters.setPosition(positionList);
        borderParameters.setColor("#FF8282");
        AndroidUtil.setBackgroundDrawable(new BBShapeDrawable(borderParameters, context), containerErrorBorder);
    }
}
