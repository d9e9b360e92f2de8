/*
 * Configures an action button. A button marked to reload the screen gets a protocol of type
 * RELOAD; one is created if the button has none. A button that causes an action then gets a click
 * observer. The observer is built from the button's action and protocol, a callback that
 * ProtocolsConfig resolves from them, and the screen tree. If the lookup fails, the error is only
 * logged and the button is left without a click action.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBButton;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;

import logging.Logger;

public class BBButtonHandler implements ComponentHandlerInterface {

	private static final String TAG = "BBButtonHandler";
	private static final String PROTOCOL_RELOAD = "RELOAD";

	@Override
	public void handleBehavior(Context mContext, BBViewComponent component,
			ScreenTree screenTree) {

		// The cast throws ClassCastException if this handler is given any component other than a
		// BBButton.
		BBButton mBbButton = (BBButton) component;

		// This step must run before the observer is built, because the builder and the
		// ProtocolsConfig lookup below both read the protocol that it may replace or retype.
		if (mBbButton.getComponent().getReloadScreen()) {
			if ( mBbButton.getComponent().getProtocol() != null ) {
				mBbButton.getComponent().getProtocol().setType(PROTOCOL_RELOAD);
			} else {
				// The new protocol copies the button's action so that the RELOAD lookup below
				// still has an action to resolve.
				BBProtocol protocol = new BBProtocol();
				protocol.setType(PROTOCOL_RELOAD);
				protocol.setAction(mBbButton.getComponent().getAction());
				mBbButton.getComponent().setProtocol(protocol);
			}
		}

		// Adding on click listener that triggers the button's action.
		if (mBbButton.getComponent().causeAction()) {
			// If any of these exceptions is thrown, build() is never reached and no observer is
			// added.
			try {
				mBbButton.addObserver(BBObserverOnClickForAction.BUILDER
						.withAction(mBbButton.getComponent().getAction())
						.withProtocol(mBbButton.getComponent().getProtocol())
						.withCallbackRenderer(
								ProtocolsConfig.getInstance()
										.getProtocol(mBbButton.getComponent().getAction(), mBbButton.getComponent().getProtocol())
										.getActionCallback(mContext, mBbButton.getComponent().getAction()))
						.withScreenTree(screenTree).build());
			} catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
				Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
			}
		}
	}
}
