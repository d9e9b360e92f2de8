/*
 * Builds a spinner view from a parsed component. A modal-option component gets a dialog spinner;
 * any other gets an inline dropdown shifted down by 80. componentFactory creates the view, may
 * swap a placeholder first option for the information text, attaches the component and validation,
 * and posts the option setup to the view's queue. The posted task goes through configureSpinner to
 * either the dialog's own setup or the inline adapter setup. For the inline case, the selected
 * index comes from the shared startPosition field.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.ViewGroup;

import br.com.bb.android.api.components.BBBaseSpinner;
import br.com.bb.android.api.components.BBSpinner;
import br.com.bb.android.api.components.BBSpinnerDialog;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.factory.adapter.BBSpinnerAdapter;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BBSpinnerFactory extends AbstractComponentRendererFactory {

    /**
     * Index of the option whose value equals the component value. It is reset to 0 by each inline
     * setup, so it only holds a current result right after configureSpinnerInlineAdapter runs.
     */
    private int startPosition;

    /**
     * Dispatches on the runtime type; a spinner that is neither type is left unconfigured.
     */
    private void configureSpinner(Context context, Component component, List<Option> listOption, BBBaseSpinner bbBaseSpinner) {
        if (bbBaseSpinner instanceof BBSpinner) {
            configureSpinnerInline(context, component, listOption, (BBSpinner) bbBaseSpinner);
        } else if (bbBaseSpinner instanceof BBSpinnerDialog) {
            ((BBSpinnerDialog) bbBaseSpinner).configureSpinnerDialog(listOption, component);
        }
    }

    private void configureSpinnerInline(final Context context , Component component,
                                        List<Option> listOption, BBSpinner bbSpinner) {
        configureSpinnerInlineAdapter(context, component, listOption, bbSpinner);
        // The name tag is set only after the component and adapter are attached.
        bbSpinner.setTag(bbSpinner.getName());
    }

    private void configureSpinnerInlineAdapter(final Context context , Component component, 
        List<Option> listOption, BBSpinner bbSpinner) {
        List<OptionListItem> list = new ArrayList<OptionListItem>();

        // Reset per call, so a previous spinner's match never leaks into this one.
        startPosition = 0;
        boolean hasOptionWithSelectedValue = false;

        for (Option option : listOption) {
            list.add(new OptionListItem(option.getValue(), option.getText()));
            // Later matches overwrite earlier ones: with option values A, B, A and component value
            // A, startPosition ends at 2. Null option values never match.
            if (option.getValue() != null && option.getValue().equals(component.getValue())) {
                hasOptionWithSelectedValue = true;
                startPosition = list.size() - 1;
            }
        }

        component.setOptions(listOption);

        // With no match, the component value falls back to the first option's value, which agrees
        // with the selection left at 0. An empty option list leaves the value untouched.
        if (!hasOptionWithSelectedValue && !listOption.isEmpty()) {
            component.setValue(listOption.get(0).getValue());
        }

        bbSpinner.setComponent(component);
        bbSpinner.setAdapter(new BBSpinnerAdapter(context, list));

        bbSpinner.setSelection(startPosition);
    }

    @Override
    public BBViewComponent componentFactory(final Context context, 
        final Component component, ScreenTree arvoreDeTelas, UIStyle layout) {

        final BBBaseSpinner bbSpinner;
        ViewGroup viewSpinner;
        if (component.isModalOption()) {
            bbSpinner = new BBSpinnerDialog(context);
            viewSpinner = (BBSpinnerDialog) bbSpinner;
        } else {
            bbSpinner = new BBSpinner(context);
            viewSpinner = (BBSpinner) bbSpinner;
            ((BBSpinner) bbSpinner).setDropDownVerticalOffset(80);
        }

        viewSpinner.setContentDescription(component.getName());

        if (component.getInformationText() != null
            && component.getOptions() != null
            && component.getOptions().size() > 0
                && ("selecione".equalsIgnoreCase(component.getOptions().get(0).getText())
                    || StringUtil.isEmptyString(component.getOptions().get(0).getText()))) {
            component.getOptions().get(0).setText(component.getInformationText());
        }
        
        // Attached before the deferred setup, so the view has its component while the options are
        // still pending.
        bbSpinner.setComponent(component);
        
        final BBBaseSpinner bbSpinnerAux = bbSpinner;
        // The setup runs later from the view's queue, and component.getOptions() is read at that
        // time rather than now.
        viewSpinner.post(new Runnable() {
            @Override
            public void run() {
                configureSpinner(context, component, component.getOptions(), bbSpinnerAux);
            }
        });
        
        // Validation is registered at once, before the posted option setup has run.
        BBViewComponentFactoryUtil.handleValidation(component, arvoreDeTelas.getScreenFormValidator(), bbSpinner, context);
        return bbSpinner;
    }
}
