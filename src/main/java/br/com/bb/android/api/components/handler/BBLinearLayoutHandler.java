/*
 * Gives a BBLinearLayout its click action and touch feedback. handleBehavior first attaches an
 * on-click observer when the component declares an action, then picks a touch listener from the
 * action and segmented flags. Neither touch listener consumes the event, so ordinary click
 * dispatch still happens.
 */
package br.com.bb.android.api.components.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;

import logging.Logger;

/**
 * Handler para BBLinearLayout
 */
public class BBLinearLayoutHandler implements ComponentHandlerInterface {

	private static final String TAG = "BBLinearLayoutHandler";

	private void handleActionBehavior(Context context, ScreenTree screenTree,
			final BBLinearLayout bbLinearLayout) {
		// Layouts without an action are left unclickable by this handler.
		if (bbLinearLayout.getComponent().causeAction()) {
			bbLinearLayout.setEnabled(true);
			bbLinearLayout.setClickable(true);
			try {

				// The observer is built from the component's action and protocol, the action
				// callback that ProtocolsConfig resolves for them, and the screen tree.
				bbLinearLayout.addObserver(BBObserverOnClickForAction.BUILDER
						.withAction(bbLinearLayout.getComponent().getAction())
						.withProtocol(
								bbLinearLayout.getComponent().getProtocol())
						.withCallbackRenderer(
								ProtocolsConfig
										.getInstance()
										.getProtocol(
												bbLinearLayout.getComponent()
														.getAction(),
												bbLinearLayout.getComponent()
														.getProtocol())
										.getActionCallback(context,
												bbLinearLayout.getComponent()
														.getAction()))
						.withScreenTree(screenTree).build());

			} catch (InstantiationException e) {
				// If the protocol lookup or callback creation fails, the error is only logged and
				// no click observer is attached.
				Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
			}

			catch (IllegalAccessException e) {
				Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
			} catch (ProtocolNotFoundException e) {
				Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
			}
		}
	}

	/**
	 * Altera o fundo do layout caso seja tocado
	 * 
	 * @param context
	 * @param bbLinearLayout
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void handleDefaultUIBehavior(Context context,
			final BBLinearLayout bbLinearLayout) {
		bbLinearLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event, not just the first, sets the background to fully transparent.
				bbLinearLayout.setBackgroundColor(0x00000000);
				// Returning false leaves the event unconsumed, so the registered click still
				// fires.
				return false;
			}
		});
	}

	/**
	 * Registra um listener de toque que não consome o evento
	 * 
	 * @param context
	 * @param bbLinearLayout
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void handleSegmentedUIBehavior(Context context,
			final BBLinearLayout bbLinearLayout) {
		bbLinearLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	private void handleVisualBehavior(Context context,
			BBLinearLayout bbLinearLayout) {
		// A layout that is neither segmented nor has an action gets no touch listener.
		if (bbLinearLayout.getComponent().causeAction()
				&& !bbLinearLayout.isSegmented()) {
			handleDefaultUIBehavior(context, bbLinearLayout);
		} else if (bbLinearLayout.isSegmented()) {
			handleSegmentedUIBehavior(context, bbLinearLayout);
		}
	}

	@Override
	public void handleBehavior(Context context,
			BBViewComponent bbViewComponent, ScreenTree screenTree) {
		BBLinearLayout bbLinearLayout = (BBLinearLayout) bbViewComponent;
		handleActionBehavior(context, screenTree, bbLinearLayout);
		handleVisualBehavior(context, bbLinearLayout);
	}

}
