/*
 * Builds MenuActionProtocolHandler objects that all receive the same JsonVersionManager. That
 * manager is passed to the superclass constructor and read back as mJsonVersionManager.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.protocols.MenuActionProtocolHandler;

public class MenuActionProtocolHandlerFactory extends RemoteProtocolHandlerFactory {

    public MenuActionProtocolHandlerFactory(final JsonVersionManager jsonVersionManager) {
        super(jsonVersionManager);
    }

    @Override
    public MenuActionProtocolHandler newInstance(final Context activityContext, final BBProtocol protocol) {
        // Each handler gets that shared manager plus the parsed protocol, and the context goes
        // unused.
        return new MenuActionProtocolHandler(mJsonVersionManager, protocol);
    }

    @Override
    public MenuActionProtocolHandler newInstance(final Object... objects) {
        // Returns null for any arguments, so only the protocol path yields a handler.
        return null;
    }
}
