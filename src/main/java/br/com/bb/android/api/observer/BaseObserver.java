/*
 * Observer base that turns a view event into a protocol request. update calls executeAction, which
 * first runs the view's form validator if the view has one. On success it merges session
 * parameters, input component values and group option values into one map, then hands that map to
 * the ProtocolHandler for the stored action, adding the account only when the session is logged
 * in. On validation failure the callback receives a FormValidationAsyncResult instead. The action,
 * protocol, callback and screen form must be set before an event arrives, because executeAction
 * reads all four directly.
 */
package br.com.bb.android.api.observer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.FormValidationAsyncResult;
import br.com.bb.android.api.components.FormView;
import br.com.bb.android.api.components.ScreenFormValidatorHandler;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.log.BBLogRequestsAndResponses;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;

import logging.Logger;

import java.util.HashMap;

import session2.ApplicationSession;

public abstract class BaseObserver implements BBObserver, FormView {

    private static final String TAG = "BaseObserver";
    private String mAction;
    private ActionCallback mActionCallback;
    private BBProtocol mProtocol;
    private ScreenTree mScreenForm;

    /**
     * Returns false only when the view is a ScreenFormValidatorHandler whose validator exists and
     * whose execute returns false. Plain views and handlers without a validator count as valid.
     */
    private boolean handlesFormValidation(View view) {
        if (view instanceof ScreenFormValidatorHandler) {
            ScreenFormValidatorHandler screenFormValidatorHandler = ((ScreenFormValidatorHandler) view);
            if (screenFormValidatorHandler.getScreenFormValidator() != null) {
                return screenFormValidatorHandler.getScreenFormValidator().execute();
            }
        }
        return true;
    }

    protected void executeAction(View view) throws ProtocolExecutorConfigException {

        if (handlesFormValidation(view)) {
            BBLogRequestsAndResponses.appendComponentAction(view);
            HashMap<String, String> parameters = new HashMap<String, String>();
            // Session parameters go in first, so a component or option with the same name
            // overwrites them.
            parameters.putAll(mScreenForm.getSessionParameters());
            if (mScreenForm.getInputScreenComponents() != null) {
                for (Component component : mScreenForm.getInputScreenComponents()) {
                    String componentValue = component.getValue();
                    // Components with a null value are skipped, which keeps any earlier session
                    // value under that name.
                    if (component.getValue() != null) {
                        parameters.put(component.getName(), componentValue);
                    }
                }
            }
            // Option values are added only when the screen has group view components. Each option
            // is put even when its value is null, and it replaces any earlier entry with the same
            // name.
            if (!mScreenForm.getGroupViewScreenComponents().isEmpty()) {
                for (BBViewComponent bbViewComponent : mScreenForm.getBBViewComponents()) {
                    if (bbViewComponent.getComponent().getOptions() != null) {
                        for (Option option : bbViewComponent.getComponent().getOptions()) {
                            String componentValue = option.getValue();
                            parameters.put(option.getName(), componentValue);
                        }
                    }
                }
            }
            // Both branches build the handler the same way; only the account argument differs, and
            // it is null when nobody is logged in.
            if (ApplicationSession.isLoggedIn()) {
                ProtocolAccessor<Object, Activity> protocolAccessor = new ProtocolAccessor<Object, Activity>(mAction,
                        mProtocol, view.getContext());
                ProtocolHandler handler = protocolAccessor.getProtocolHandler();
                handler.handle(view.getContext(), mActionCallback, mAction, parameters,
                        ApplicationSession.getInstance().getAccount());
            } else {
                ProtocolAccessor<Object, Activity> protocolAccessor = new ProtocolAccessor<Object, Activity>(mAction,
                        mProtocol, view.getContext());
                ProtocolHandler handler = protocolAccessor.getProtocolHandler();
                handler.handle(view.getContext(), mActionCallback, mAction, parameters, null);
            }
        } else {
            // The cast holds because handlesFormValidation returns false only for
            // ScreenFormValidatorHandler views.
            ScreenFormValidatorHandler materialHandler = ((ScreenFormValidatorHandler) view);
            mActionCallback.actionDone(new FormValidationAsyncResult(materialHandler.getScreenFormValidator()));
        }
    }

    public String getAction() {
        return mAction;
    }

    public ActionCallback getActionCallback() {
        return mActionCallback;
    }

    public BBProtocol getProtocol() {
        return mProtocol;
    }

    @Override
    public ScreenTree getScreenForm() {
        return mScreenForm;
    }

    @Override
    public boolean hasScreenForm() {
        if (mScreenForm != null) {
            return true;
        }

        return false;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.mActionCallback = actionCallback;
    }

    public void setProtocol(BBProtocol protocol) {
        this.mProtocol = protocol;
    }

    @Override
    public void setScreenForm(ScreenTree screenForm) {
        this.mScreenForm = screenForm;
    }

    @Override
    public void update(View view, Bundle bundle) {
        // Any exception, including ProtocolExecutorConfigException or a NullPointerException from
        // an unset screen form, is only logged at debug level, so the caller never sees the
        // failure.
        try {
            executeAction(view);
        } catch (Exception e) {
            final String methodName = TAG + ".update";
            Logger.debugChunked(methodName, "" + e.getMessage());
        }
    }

}
