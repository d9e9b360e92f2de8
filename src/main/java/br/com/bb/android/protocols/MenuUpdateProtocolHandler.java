/*
 * Reloads the full drawer menu when asked, but only for one activity type. Neither constructor
 * starts work. The callback and action arguments are ignored, and no result is passed back to any
 * callback.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.international.ui.BBInternationalTransactionalActivity;

import java.util.Map;

import session2.ProtocolRequest;

public class MenuUpdateProtocolHandler<T extends Activity> implements ProtocolHandler<Screen, T> {

	private final BBProtocol mProtocol;

	private ActionCallback mActionCallback;

	/**
	 * Accepts any arguments and keeps none of them, so the protocol stays null and no callback is
	 * stored.
	 */
	public MenuUpdateProtocolHandler(Object... args) {
		mProtocol = null;
	}
	
	public MenuUpdateProtocolHandler(BBProtocol protocol, ActionCallback callback) {
		mProtocol = protocol;
		mActionCallback = callback;
	}

	@Override
    public void handle(Context context, ActionCallback<Screen, T> callback, String action, Map<String, String> parameters, ProtocolRequest originalRequest) {

        // Any other kind of context falls through with no effect; the menu lives behind this
        // activity's drawer controller.
        if (context instanceof BBInternationalTransactionalActivity){
            ((BBInternationalTransactionalActivity)context).getSmartphoneDrawerController().reloadFullMenu();
        }

    }
}
