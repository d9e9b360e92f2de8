/*
 * Deserializes a Facebank notification payload into a FacebankNotification with the OBJECT_MAPPER
 * inherited from RootUnwrappedParser, one overload taking a string and one a stream. Parse,
 * mapping and I/O errors are thrown to the caller rather than handled here.
 */
package br.com.bb.android.notifications.facebank;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.InputStream;

public class FacebankNotificationParser extends RootUnwrappedParser<FacebankNotification> {

    /* ------------------------------------------------------------------------
     * INTERFACE METHODS
     * ------------------------------------------------------------------------ */

    @Override
    public FacebankNotification parse(String jsonContent) throws JsonParseException,
            JsonMappingException, IOException {
        return OBJECT_MAPPER.readValue(jsonContent, FacebankNotification.class);
    }

    @Override
    public FacebankNotification parse(InputStream jsonContent)
            throws JsonParseException, JsonMappingException, IOException {
        return OBJECT_MAPPER.readValue(jsonContent, FacebankNotification.class);
    }

}
