/*
 * Builds a click observer that carries an action, a protocol, an action callback and a screen
 * tree, and registers it for ON_CLICK events. The builder hands these values to the base
 * observer's setters, and what a click then does is left to BaseObserver.
 */
package br.com.bb.android.api.components.handler;

import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BaseObserver;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.Builder;

public class BBObserverOnClickForAction extends BaseObserver {

    /**
     * This is a single shared builder: each with-call overwrites one of its fields, so a value set
     * for one build stays in place for the next build unless it is set again.
     */
    public static BBObserverOnClickForActionBuilder BUILDER = new BBObserverOnClickForActionBuilder();

    public static class BBObserverOnClickForActionBuilder  implements Builder<BBObserverOnClickForAction> {

        private String mAction;
        private ScreenTree mScreenTree;
        private ActionCallback mActionCallback;
        private BBProtocol mProtocol;

        public BBObserverOnClickForActionBuilder() {
        }

        public BBObserverOnClickForActionBuilder withProtocol(BBProtocol protocol) {
            this.mProtocol = protocol;
            return this;
        }

        public BBObserverOnClickForActionBuilder withAction(String action) {
            this.mAction = action;
            return this;
        }

        public BBObserverOnClickForActionBuilder withScreenTree(ScreenTree screenTree) {
            this.mScreenTree = screenTree;
            return this;
        }

        public BBObserverOnClickForActionBuilder withCallbackRenderer(ActionCallback actionCallback) {
            this.mActionCallback = actionCallback;
            return this;
        }

        @Override
        public BBObserverOnClickForAction build() {
            // build copies the builder's current field values into a new observer, so later
            // with-calls do not change an observer that was already built.
            BBObserverOnClickForAction onClickForAction =  new BBObserverOnClickForAction();
            onClickForAction.setAction(mAction);
            onClickForAction.setProtocol(mProtocol);
            onClickForAction.setActionCallback(mActionCallback);
            onClickForAction.setScreenForm(mScreenTree);
            return onClickForAction;

        }
    }

    /**
     * The constructor is private, so instances come only from the builder.
     */
    private BBObserverOnClickForAction() {
    }

    @Override
    public BBEventType registerTo() {
        return BBEventType.ON_CLICK;
    }

}
