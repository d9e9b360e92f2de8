/*
 * Sets up a BBImageView once it is built. When its component declares that it causes an action,
 * the view is made clickable, focusable and enabled and gets an observer that runs that action on
 * click. The observer combines the component's action and protocol, the callback that
 * ProtocolsConfig returns for that pair, and the screen tree. If the protocol is not found or the
 * callback cannot be created, the error is logged and the view stays clickable with no observer.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;

import logging.Logger;

public class BBImageViewHandler implements ComponentHandlerInterface
{

    private static final String TAG = "BBImageViewHandler";

    @Override
    public void handleBehavior(final Context context, final BBViewComponent view, final ScreenTree screenTree)
    {
        final BBImageView imageView = (BBImageView) view;
		// Views whose component causes no action are left exactly as they were.
		if (imageView.getComponent().causeAction()) {
			imageView.setClickable(true);
			imageView.setFocusable(true);
			imageView.setEnabled(true);
			try {
				imageView
						.addObserver(
								BBObserverOnClickForAction.BUILDER
										.withAction(imageView.getComponent().getAction())
										.withProtocol(imageView.getComponent().getProtocol())
										.withCallbackRenderer(
												ProtocolsConfig.getInstance().getProtocol(
														imageView.getComponent().getAction(),
														imageView.getComponent().getProtocol())
														.getActionCallback(
																context,
																imageView.getComponent().getAction()))
										.withScreenTree(screenTree).build());
			} catch (InstantiationException e1) {
				// Each failure is only logged at debug level with the exception message, and
				// processing continues.
				Logger.debugChunked(TAG + "getActioncallback", ""
						+ e1.getMessage());
			} catch (IllegalAccessException e1) {
				Logger.debugChunked(TAG + "getActioncallback", ""
						+ e1.getMessage());
			} catch (ProtocolNotFoundException e1) {
				Logger.debugChunked(TAG + "getActioncallback", ""
						+ e1.getMessage());
			}
		}
    }

}
