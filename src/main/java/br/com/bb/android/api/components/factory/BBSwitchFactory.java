/*
 * Builds a switch view from a parsed component. Padding and on/off labels come from the switch
 * style in the layout. Checked and active state come from the component. The view is then tied to
 * form validation, tagged, and given a change listener.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.Gravity;

import br.com.bb.android.api.components.BBSwitch;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.listener.BBSwitchListener;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.Switch;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class BBSwitchFactory extends AbstractComponentRendererFactory {

    /**
     * Maps alignment names to gravity constants; it is filled once in the constructor.
     */
    private Map<String, Integer> mTextAlignment = new HashMap<String, Integer>();

    public BBSwitchFactory() {
        mTextAlignment.put("ESQUERDA", Gravity.LEFT);
        mTextAlignment.put("DIREITA", Gravity.RIGHT);
        mTextAlignment.put("CENTRO", Gravity.CENTER);
    }

    @Override
    public BBSwitch componentFactory(Context context, Component component, ScreenTree arvoreDeTelas, UIStyle layout) {
        Switch switchDrawn = getSwitch(layout);

        BBSwitch bbSwitch = new BBSwitch(context);


        // Style padding is in dip, scaled to pixels and truncated to int.
        bbSwitch.setPadding((int) AndroidUtil.scaleDip(switchDrawn.getPaddingLeft(), context),
                (int) AndroidUtil.scaleDip(switchDrawn.getPaddingTop(), context),
                (int) AndroidUtil.scaleDip(switchDrawn.getPaddingRight(), context),
                (int) AndroidUtil.scaleDip(switchDrawn.getPaddingBottom(), context));

        BBViewComponentFactoryUtil.handleValidation(component, arvoreDeTelas.getScreenFormValidator(), bbSwitch, context);
        bbSwitch.setComponent(component);
        bbSwitch.setTextOff(switchDrawn.getTextOff());
        bbSwitch.setTextOn(switchDrawn.getTextOn());
        bbSwitch.setChecked(component.isSelected());
        // An inactive component gives a switch that is both non-clickable and disabled.
        bbSwitch.setClickable(component.isActive());
        bbSwitch.setEnabled(component.isActive());
        bbSwitch.setTag(bbSwitch.getName());
        bbSwitch.setContentDescription(component.getName());

        // The listener is attached after setChecked, so the initial checked state is already in
        // place when it is registered.
        bbSwitch.addListener(new BBSwitchListener(context, bbSwitch));

        return bbSwitch;
    }
}
