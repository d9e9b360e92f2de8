/*
 * Observer registered for ON_ENTER_LISTENER, the event type BBEventEditorActionListener emits on
 * IME_ACTION_DONE. Its update defers entirely to BaseObserver. A nested builder collects the
 * action, protocol, callback and screen tree, then copies them into a new observer through
 * BaseObserver's setters.
 */
package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BaseObserver;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.Builder;

public class BBImeActionDoneObserver extends BaseObserver {

    /**
     * A single shared, non-final builder. Values set by one caller persist into later build()
     * calls until overwritten, and any value never set is passed as null.
     */
    public static BBImeActionDoneObserverBuilder BUILDER = new BBImeActionDoneObserverBuilder();

    @Override
    public BBEventType registerTo() {
        return BBEventType.ON_ENTER_LISTENER;
    }

    @Override
    public void update(View view, Bundle extras) {
        // The override adds nothing beyond the superclass behavior.
        super.update(view, extras);
    }

    public static class BBImeActionDoneObserverBuilder implements Builder<BBImeActionDoneObserver> {

        private String mAction;
        private ScreenTree mScreenTree;
        private BBProtocol mProtocol;
        private ActionCallback mActionCallback;

        @Override
        public BBImeActionDoneObserver build() {
            // Each build() creates a fresh observer. The builder's fields are not reset
            // afterwards.
            BBImeActionDoneObserver bbActionObserver = new BBImeActionDoneObserver();
            bbActionObserver.setAction(this.mAction);
            bbActionObserver.setProtocol(this.mProtocol);
            bbActionObserver.setActionCallback(this.mActionCallback);
            // The screen tree is handed to setScreenForm.
            bbActionObserver.setScreenForm(this.mScreenTree);
            return bbActionObserver;
        }

        public BBImeActionDoneObserverBuilder withAction(final String action) {
            this.mAction = action;
            return this;
        }

        /**
         * This sets the ActionCallback passed to setActionCallback at build time.
         */
        public BBImeActionDoneObserverBuilder withCallbackRenderer(final ActionCallback callbackRendered) {
            this.mActionCallback = callbackRendered;
            return this;
        }

        public BBImeActionDoneObserverBuilder withProtocol(final BBProtocol protocol) {
            this.mProtocol = protocol;
            return this;
        }

        public BBImeActionDoneObserverBuilder withScreenTree(final ScreenTree screenTree) {
            this.mScreenTree = screenTree;
            return this;
        }
    }

}
