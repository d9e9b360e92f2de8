/*
 * Treats the string result of an action as the name of another protocol action and runs it. On a
 * successful result it gets that protocol's action callback from the shared ProtocolsConfig,
 * builds a ProtocolAccessor and passes the action to the accessor's protocol handler, all against
 * the activity held in mContextActivity. A lookup or configuration failure is logged, and nothing
 * runs.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import logging.Logger;

import java.util.HashMap;

public class BBCodeRegisterActioncallback implements ActionCallback<String, BaseFragmentContainerActivity> {

	/**
	 * Set by the first constructor or by updateContextActivity; the no-argument constructor leaves
	 * it null until an update arrives.
	 */
	BaseFragmentContainerActivity mContextActivity;

	public BBCodeRegisterActioncallback(BaseFragmentContainerActivity context) {
		mContextActivity = context;
	}

	@Override
	public void updateContextActivity(BaseFragmentContainerActivity contextActivity) {
		mContextActivity = contextActivity;

	}

	public BBCodeRegisterActioncallback() {
	}

	@Override
	public void actionDone(AsyncResult<String> result) {

		// A null or error result ends the call without running anything.
		if (result != null && !result.containsError()) {
			ActionCallback actionCallback;
			ProtocolAccessor acessor;
			try {
				// The same action string picks the protocol, the callback and the handler; the
				// handler gets an empty parameter map and null as its last argument.
				actionCallback = ProtocolsConfig.getInstance().getProtocol(result.getResult())
						.getActionCallback(mContextActivity, result.getResult(), true);
				acessor = new ProtocolAccessor<>(result.getResult(), mContextActivity);
				acessor.getProtocolHandler().handle(mContextActivity, actionCallback, result.getResult(),
						new HashMap<String, String>(), null);

			} catch (ProtocolExecutorConfigException | InstantiationException | IllegalAccessException
					| ProtocolNotFoundException e) {
				Logger.error("BBCodeRegisterActioncallback", "Protocol not found. Action = " + result.getResult());
			}

		}

	}

}
