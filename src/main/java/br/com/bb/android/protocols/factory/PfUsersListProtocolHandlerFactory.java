/*
 * Creates PfUsersListProtocolHandler instances typed to an Activity subclass A. Both overloads
 * return a new handler built without arguments.
 */
package br.com.bb.android.protocols.factory;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.PfUsersListProtocolHandler;

/**
 * A only sets the generic type of the returned handler, and the factory itself holds no Activity
 * or other state.
 */
public class PfUsersListProtocolHandlerFactory<A extends Activity> implements
		ProtocolHandlerFactory {

	@Override
	public PfUsersListProtocolHandler<A> newInstance(Context context, BBProtocol protocol) {
		return new PfUsersListProtocolHandler<A>();
	}

	@Override
	public PfUsersListProtocolHandler<A> newInstance(Object... objects) {
		return new PfUsersListProtocolHandler<A>();
	}

}
