/*
 * Contract for component handlers: given a context, a component and its screen tree, an
 * implementation attaches the component's listeners and observers.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;

/**
 * <p/>
 * Interface para os Handlers
 *
 */
public interface ComponentHandlerInterface {

    public void handleBehavior(final Context context,
                               final BBViewComponent bbViewComponent,
                               final ScreenTree screenTree);
}
