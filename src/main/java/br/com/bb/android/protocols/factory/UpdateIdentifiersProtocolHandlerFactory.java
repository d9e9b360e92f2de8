/*
 * Implements ProtocolHandlerFactory for UpdateIdentifiersProtocolHandler. Both overloads return
 * null whatever is passed, so no handler comes from this class.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.UpdateIdentifiersProtocolHandler;

public class UpdateIdentifiersProtocolHandlerFactory implements
		ProtocolHandlerFactory {

	@Override
	public UpdateIdentifiersProtocolHandler newInstance(
			final Object... args) {
		// The varargs are never read, and the result is null even when the array is empty.
		return null;
	}

	@Override
	public UpdateIdentifiersProtocolHandler newInstance(
			final Context context, final BBProtocol protocol) {
		return null;
	}
}
