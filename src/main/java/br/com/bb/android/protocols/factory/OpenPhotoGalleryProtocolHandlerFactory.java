/*
 * Creates OpenPhotoGalleryProtocolHandler instances. The context-and-protocol overload and the
 * varargs overload both build the same kind of handler through its no-argument constructor, so all
 * inputs are dropped.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenPhotoGalleryProtocolHandler;

public class OpenPhotoGalleryProtocolHandlerFactory implements ProtocolHandlerFactory {
	/* (non-Javadoc)
	 * @see br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory#newInstance(android.content.Context, br.com.bb.android.api.parser.BBProtocol)
	 */
	@Override
	public OpenPhotoGalleryProtocolHandler newInstance(final Context context,
			final BBProtocol protocol) {
		// Neither the context nor the protocol is handed on, and a new handler is made on each
		// call.
		return new OpenPhotoGalleryProtocolHandler<>();
	}

	/* (non-Javadoc)
	 * @see br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory#newInstance(java.lang.Object[])
	 */
	@Override
	public OpenPhotoGalleryProtocolHandler newInstance(Object... args) {
		// Gives the same result as the other overload, so callers holding only varargs still get a
		// handler.
		return new OpenPhotoGalleryProtocolHandler<>();
	}
}
