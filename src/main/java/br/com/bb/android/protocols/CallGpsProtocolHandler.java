/*
 * Opens a map at a coordinate taken from the protocol string's query, but only while a user
 * session is logged in. The query is parsed by position to get latitude, longitude and title. A
 * maps query URL is built from them and a view activity is started. The callback and the
 * parameters map are never used.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.user.configurations.UserConfigurationsDialog;

import java.util.Map;

import logging.Logger;
import session2.ApplicationSession;
import session2.ProtocolRequest;

public class CallGpsProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {
    @Override
    public void handle(Context context, ActionCallback<T, A> callback, String protocolString, Map<String, String> parameters, ProtocolRequest request) {
        String latitude;
        String longitude;
        String titulo;
        // Values are read by position, not by name: for "gps?lat=-15.7&lng=-47.9&titulo=Casa",
        // splitting on "?", "&" and "=" gives latitude "-15.7", longitude "-47.9" and title
        // "Casa". A string without "?", with fewer than three pairs or with a pair lacking a value
        // throws ArrayIndexOutOfBoundsException.
        String[] tempString = protocolString.split("\\?");
        String queryString = tempString[1];
        tempString = queryString.split("\\&");
        String[] latitu = tempString[0].split("\\=");
        latitude = latitu[1];
        latitu = tempString[1].split("\\=");
        longitude = latitu[1];
        // The title is read from the text after the first "=", so a value like "titulo=a=b" yields "a=b".
        titulo = tempString[2].split("\\=", 2)[1];
        // Parsing runs before this check, so malformed input throws even when no one is logged in.
        if (ApplicationSession.isLoggedIn()) {
            try {
                // With the example above, the query becomes "loc:-15.7,-47.9 (Casa)". The values
                // are concatenated without URL encoding.
                String mapsString = "https://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + titulo + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsString));
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                intent.setData(Uri.parse(mapsString));
                context.startActivity(intent);
            } catch (NumberFormatException e) {
                Logger.errorWithThrowable(UserConfigurationsDialog.class.getSimpleName(), "", e);
            }
        }
    }
}
