/*
 * Resolves a screen that already exists in the current container instead of fetching one. The
 * action minus its first six characters names the screen to look up. The screen found gets that
 * name as its identifier, has the call's parameters added to its session parameters, and is
 * returned as the result.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.controller.ViewUpdateController;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.proxy.Proxy;

import java.util.Map;

public class LocalScreenProtocolHandler<A extends Activity> extends RenderableProtocolHandler<Screen, A> {

    private static final Integer LOCAL_COLON_LENTH = 6;

    @Override
    protected AsyncOperation<Screen> getAsyncOperation(ActionCallback<Screen, A> viewHolder) {
        return new AsyncOperation<Screen>(){
            @Override
            public AsyncResult<Screen> execute(Context context, Map<String, String> parameters, String action) {
                // The action must have at least six characters: exactly six gives an empty name,
                // and fewer makes substring throw.
                String actionName = action.substring(LOCAL_COLON_LENTH);
                ViewUpdateController controller = new ViewUpdateController();
                Screen screen = controller.findScreen( actionName, Proxy.getInstance().getCurrentContainer());
                screen.setScreenIdentifier(actionName);
                screen.getSessionParameters().putAll(parameters);
                return new ProtocolAsyncResult<Screen>(screen);
            }
        };
    }
}
