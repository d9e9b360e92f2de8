/*
 * Carries a view component from the view side to BBWorkFlow through a weak reference, so the
 * message alone does not keep the component alive; the getter returns null once the component is
 * collected or when no reference was given.
 */
package br.com.bb.android.api.components.event.trigger.message;

import br.com.bb.android.api.components.BBViewComponent;

import java.lang.ref.WeakReference;

/**
 * Classe para mensagens model(BBWorkFlow)/view(BBListener)
 *
 */
public class BBViewComponentChangedMessage {
    private WeakReference<BBViewComponent> mBBViewComponent;

    /**
     * Construtor da classe
     *
     * @param component BBViewComponent
     */
    public BBViewComponentChangedMessage(final WeakReference<BBViewComponent> component) {
        mBBViewComponent = component;
    }

    /**
     * Retorna o BBViewComponent
     *
     * @return BBViewComponent
     */
    public BBViewComponent getBBViewComponent() {
        BBViewComponent bbViewComponent = null;
        if (mBBViewComponent != null) {
            bbViewComponent = mBBViewComponent.get();
        }
        return bbViewComponent;
    }

}
