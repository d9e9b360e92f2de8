/*
 * Handles actions of the form "marcarComoLido?id=<value>". It removes the prefix, puts the rest in
 * a map under "id" and passes the map to handleValues, which subclasses implement. The callback
 * and parameters are unused, and exceptions are logged, not thrown, so the caller gets no result
 * either way.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import session2.ProtocolRequest;

public abstract class MarkAsReadProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    private static final String TAG = MarkAsReadProtocolHandler.class.getSimpleName();

    private void handleProtocolPattern(final String action, Context context) {
        final String ID_TAG = "id";
        final String PREFIX_ACTION = "marcarComoLido?" + ID_TAG + "=";

        try {
            // replace removes every occurrence, so "marcarComoLido?id=42" gives "42". An action
            // without the prefix is passed whole as the id.
            String id = action.replace(PREFIX_ACTION, "");

            Map<String, String> values = new HashMap<String, String>();
            values.put(ID_TAG, id);

            handleValues(values, context);

        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "handleProtocolPattern", e);
        }
    }

    public abstract void handleValues(Map<String, String> values, Context context);

    @Override
    public void handle(Context context, ActionCallback<T, A> viewHolder, String action, Map<String, String> parameters, ProtocolRequest request) {
        try {
            handleProtocolPattern(action, context);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "handle", e);
        }
    }


}
