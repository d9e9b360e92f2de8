/*
 * Wires up a text field. Watchers apply the component's mask and input rule, report value changes,
 * and validate when focus is lost. Fields on form screens also get the form's paste handler. When
 * the component has a protocol or an action, an observer is added for the IME done key, built with
 * a callback resolved through ProtocolsConfig.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import br.com.bb.android.api.components.BBDatePicker;
import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.KeyboardType;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.BBComponentValueChangeWatcherListener;
import br.com.bb.android.api.components.event.BBImeActionDoneObserver;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.util.parser.InputRule;

import logging.Logger;

import app.http2.ViewHelper;

public class BBEditTextHandler implements ComponentHandlerInterface {

	private static final String TAG = "BBEditTextHandler";

	@Override
	public void handleBehavior(Context mContext, BBViewComponent component,
							   ScreenTree screenTree) {

		final BBEditText bbEditeText = (BBEditText) component;

		// The formatter is added before the change listener. TextView calls its watchers in the
		// order they were added, so the listener sees text that has already been formatted.
		bbEditeText.addTextChangedListener(new BBEditTextWatcherFormatter(bbEditeText));
		bbEditeText.addTextChangedListener(new BBComponentValueChangeWatcherListener(bbEditeText));

		ViewHelper.setOnFocusChange(bbEditeText, new BBEditTextFocusChangeValidator(bbEditeText, screenTree.getScreenFormValidator()));

		// Date pickers are left out, and only a ScreenForm supplies a paste handler.
		if (!(bbEditeText instanceof BBDatePicker) && screenTree instanceof ScreenForm) {
			bbEditeText.setBBPasteEditTextHandler(((ScreenForm) screenTree).getBbPasteEditTextHandler());
		}

		// Either a protocol or an action is enough to register the done-key observer.
		if (component.getComponent().hasProtocol() || component.getComponent().causeAction()) {
			try {
				bbEditeText.addObserver(BBImeActionDoneObserver.BUILDER
						.withAction(component.getComponent().getAction())
						.withProtocol(component.getComponent().getProtocol())
						.withCallbackRenderer(
								ProtocolsConfig.getInstance()
										.getProtocol(bbEditeText.getComponent().getAction(), bbEditeText.getComponent().getProtocol())
										.getActionCallback(mContext, bbEditeText.getComponent().getAction()))
						.withScreenTree(screenTree).build());
				// The validator is attached only after the observer was added. If the protocol
				// lookup throws, neither is set and the error is only logged.
				bbEditeText.setScreenFormValidator(screenTree.getScreenFormValidator());
			} catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
				Logger.debugChunked(TAG + "getActioncallback", "" + e.getMessage());
			}
		}
	}

	/**
	 * Supplies the formatter with the field's mask, input rule and keyboard type, read from the
	 * component each time they are asked for.
	 */
	private class BBEditTextWatcherFormatter extends BBTextWatcherFormatter {

		private BBEditText mBBEditText;

		public BBEditTextWatcherFormatter(BBEditText pBBEditText) {
			this.mBBEditText = pBBEditText;
		}

		@Override
		public InputRule getRule() {
			return mBBEditText.getComponent().getRule();
		}

		@Override
		protected String getMask() {
			return mBBEditText.getComponent().getMask();
		}

		@Override
		public void setSelection(int pPosition) {
			mBBEditText.setSelection(pPosition);
		}

		/**
		 * Returns true together with a null next field from getNextFocus.
		 */
		@Override
		public boolean isToPassFocus() {
			return true;
		}

		@Override
		protected EditText getNextFocus() {
			return null;
		}

		@Override
		public KeyboardType getKeyboardType() {
			return KeyboardType.retrieveKeyboardType(mBBEditText.getComponent().getKeyboardType());
		}

		@Override
		public View getView() {
			return mBBEditText;
		}
	}

	/**
	 * Runs form validation on the field's text when the field loses focus.
	 */
	private class BBEditTextFocusChangeValidator extends BBFocusChangeValidator {
		private BBEditText mBBEditText;
		private ScreenFormValidator mScreenFormValidator;

		public BBEditTextFocusChangeValidator(BBEditText pBBEditText, ScreenFormValidator pScreenFormValidator) {
			super(pBBEditText, pBBEditText.getErrorView());
			this.mBBEditText = pBBEditText;
			this.mScreenFormValidator = pScreenFormValidator;
		}

		@Override
		protected ScreenFormValidator getScreenFormValidator() {
			return mScreenFormValidator;
		}

		@Override
		protected String obtainValue() {
			// Returns "" for null or empty text, so validators never receive null.
			return mBBEditText.getText() != null && mBBEditText.getText().length() != 0 ? mBBEditText.getText().toString() : "";
		}
	}
}
