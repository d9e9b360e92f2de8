package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.protocols.RemoteProtocolHandler;

/**
 * Esta classe permite instanciar objetos de {@link RemoteProtocolHandler}
 */
public class RemoteProtocolHandlerFactory implements ProtocolHandlerFactory {

	/**
	 * Shared by every handler built through the Context/BBProtocol overload. It may stay null if
	 * the constructor receives null.
	 */
	protected JsonVersionManager mJsonVersionManager = null;

	/**
	 * Este construtor recebe uma instancia do JsonVersionManager para isntanciar uma classe RemoteProtocolHandler passando este objeto como parâmetro para o método newInstance(Context, BBProtocol)
	 */
	public RemoteProtocolHandlerFactory(JsonVersionManager jsonVersionManager) {
		// Kept for later newInstance(Context, BBProtocol) calls, which supply no manager of their
		// own.
		mJsonVersionManager = jsonVersionManager;
	}

	/**
	 * Uses the manager passed in args, not the stored field.
	 */
	@Override
	public RemoteProtocolHandler newInstance(Object... args) {
		// args[0] must be a JsonVersionManager. An empty array throws
		// ArrayIndexOutOfBoundsException; any other type throws ClassCastException.
		return new RemoteProtocolHandler<>(((JsonVersionManager)args[0]));
	}

	@Override
	public RemoteProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		// Context and protocol are ignored; the manager given at construction is reused.
		return new RemoteProtocolHandler<>(mJsonVersionManager);
	}

}
