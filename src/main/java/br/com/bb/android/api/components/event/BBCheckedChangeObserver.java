/*
 * Runs the protocol configured for a BBSwitch's new checked state. onCheckedChanged first lets the
 * parent class record the selection and post any change event, then calls update. update fires the
 * switch's own listener, picks the selected protocol when checked or the deselected one when
 * unchecked, and resolves that protocol's ActionCallback through ProtocolsConfig.
 * handleProtocolAccessor then runs the protocol handler with the protocol's action, parameters and
 * the session account. Lookup and execution failures are only logged, so a toggle never throws out
 * of this listener.
 */
package br.com.bb.android.api.components.event;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import br.com.bb.android.api.components.BBSwitch;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;

import logging.Logger;

import java.util.Map;

import session2.ApplicationSession;

/**
 * Este observer trata apenas os components BBSwitch para disparar um protocolo.
 * Esta classe escuta qualquer alteação no estado do checked do objeto BBSwitch
 * e dispara um protocolo configurado em checked ou em unchecked
 */
public class BBCheckedChangeObserver extends BBComponentSelectedChangeCheckedChangeListener {

    private final String TAG = BBCheckedChangeObserver.class.getSimpleName();
    private ScreenTree mScreenTree;

    public BBCheckedChangeObserver(BBViewComponent bbViewComponent, ScreenTree screenTree) {
        super(bbViewComponent);
        this.mScreenTree = screenTree;
    }

    /**
     * The session account is passed only while ApplicationSession reports a login; otherwise the
     * handler receives null. A ProtocolExecutorConfigException is logged and swallowed, so update
     * returns normally.
     */
    private void handleProtocolAccessor(String actionCode, BBProtocol oldProtocol, Context context, ActionCallback actionCallback, Map<String, String> params) {
        try {
            new ProtocolAccessor<>(actionCode, oldProtocol, context).getProtocolHandler().handle(context,
                    actionCallback, actionCode, params, ApplicationSession.isLoggedIn()
                            ? ApplicationSession.getInstance().getAccount() : null);
        } catch (ProtocolExecutorConfigException e) {
            Logger.debugChunked(TAG + ".update", "" + e.getMessage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The parent runs first, so the Component's selected flag already matches the switch when
        // the protocol executes.
        super.onCheckedChanged(compoundButton, checked);
        update(compoundButton, checked);
    }

    public void update(View view, boolean isChecked) {

        // Views that are not a BBSwitch are ignored entirely.
        if (view instanceof BBSwitch) {

            BBSwitch bbSwitch = (BBSwitch) view;

            // The switch's listener runs on every toggle, before and independent of whether any
            // protocol is configured.
            bbSwitch.executeListener();

            ActionCallback actioncallback = null;

            // Only one branch can run. For example, checked=true with no selected protocol does
            // nothing more, because the else-if also requires !isChecked.
            if (isChecked && ((BBSwitch) view).getComponent().getSelectedProtocol() != null) {

                BBProtocol bbProtocol = ((BBSwitch) view).getComponent().getSelectedProtocol();

                try {
                    // The callback is looked up by the protocol's action string, and the same
                    // action is then passed to the handler.
                    actioncallback = ProtocolsConfig.getInstance().getProtocol(bbProtocol.getAction(), bbProtocol)
                            .getActionCallback(view.getContext(), bbProtocol.getAction());

                    handleProtocolAccessor(bbProtocol.getAction(), bbProtocol, view.getContext(),
                            actioncallback, bbProtocol.getParameters());

                } catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
                    Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
                }

            } else if (!isChecked && ((BBSwitch) view).getComponent().getDeselectedProtocol() != null) {

                BBProtocol bbProtocol = ((BBSwitch) view).getComponent().getDeselectedProtocol();
                try {
                    actioncallback = ProtocolsConfig.getInstance().getProtocol(bbProtocol.getAction(), bbProtocol)
                            .getActionCallback(view.getContext(), bbProtocol.getAction());

                    handleProtocolAccessor(bbProtocol.getAction(), bbProtocol, view.getContext(),
                            actioncallback, bbProtocol.getParameters());

                } catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
                    Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
                }
            }
        }
    }
}
