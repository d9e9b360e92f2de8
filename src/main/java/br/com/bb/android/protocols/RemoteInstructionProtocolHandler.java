/*
 * Starts a background ProtocolFetchTask for a protocol action and returns at once without calling
 * the callback. The action comes from the BBProtocol given at construction when it has one,
 * otherwise from the action passed to handle.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import requests.ProtocolFetchTask;

import session2.ProtocolRequest;

public class RemoteInstructionProtocolHandler<T,A extends Activity> implements ProtocolHandler<T, A>{

	public static final String TAG = RemoteInstructionProtocolHandler.class.getSimpleName();
	private BBProtocol mBBProtocol;
	
	public RemoteInstructionProtocolHandler(BBProtocol mBBProtocol) {
		this.mBBProtocol = mBBProtocol;
	}

	/**
	 * This constructor ignores its arguments and leaves mBBProtocol null, so handle always uses
	 * its own action argument.
	 */
	public RemoteInstructionProtocolHandler(Object...optionalParameters) {
	}

	@Override
	public void handle(Context currentContext,
			ActionCallback<T, A> callback, String action,
			Map<String, String> parameters, ProtocolRequest protocolRequest) {
		
		if(mBBProtocol != null && mBBProtocol.getAction() != null)
			new ProtocolFetchTask(currentContext, mBBProtocol.getAction()).execute();
		else
			new ProtocolFetchTask(currentContext, action).execute();
	}

}
