/*
 * Declares how ProtocolHandler instances are created, either from loose arguments or from an
 * Android context plus a BBProtocol.
 */
package br.com.bb.android.api.protocol.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolHandler;

public interface ProtocolHandlerFactory {

	ProtocolHandler newInstance(Object... objects);

	ProtocolHandler newInstance(Context context, BBProtocol bbProtocol);

}
