package br.com.bb.android.notifications;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parser responsável por gerar instancia de Notification a partir de uma
 * string ou stream no formato json.
 *
 * @see "Notification"
 */
public class NotificationParser extends RootUnwrappedParser<Notification> {
    @Override
    public Notification parse(String data) throws JsonParseException, JsonMappingException, IOException {
        // Reads the JSON as a bare Notification object, using the shared mapper from
        // RootUnwrappedParser.
        return OBJECT_MAPPER.readValue(data,Notification.class);
    }

    @Override
    public Notification parse(InputStream data) throws JsonParseException, JsonMappingException, IOException {
        // Same mapping as parse(String), read from a stream.
        return OBJECT_MAPPER.readValue(data, Notification.class);
    }
}
