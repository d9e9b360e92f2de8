/*
 * Produces RemoteReloadProtocolHandler objects, each of which takes a JsonVersionManager. The
 * constructor stores one manager for the context-and-protocol overload, while the varargs overload
 * reads its manager from the first argument instead.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.protocols.RemoteReloadProtocolHandler;

public class RemoteReloadProtocolHandlerFactory implements ProtocolHandlerFactory {

	/**
	 * Set once by the constructor and passed to every handler from the context-and-protocol
	 * overload, so those handlers all share this instance.
	 */
	protected JsonVersionManager mJsonVersionManager = null;

	/**
	 * <b>OBS:</b> Vide comentário de 
	 * {@link RemoteProtocolHandlerFactory#RemoteProtocolHandlerFactory(JsonVersionManager)}
	 * @param jsonVersionManager
	 */
	public RemoteReloadProtocolHandlerFactory(JsonVersionManager jsonVersionManager) {
		mJsonVersionManager = jsonVersionManager;
	}

	@Override
	public RemoteReloadProtocolHandler newInstance(Object... args) {
		// Expects args[0] to be a JsonVersionManager. An empty array throws
		// ArrayIndexOutOfBoundsException, a different type throws ClassCastException, and the
		// stored field is never consulted here.
		return new RemoteReloadProtocolHandler<>(((JsonVersionManager)args[0]));
	}

	@Override
	public RemoteReloadProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		// The context and protocol are ignored, and a null manager given to the constructor passes
		// straight through to the handler.
		return new RemoteReloadProtocolHandler<>(mJsonVersionManager);
	}

}
