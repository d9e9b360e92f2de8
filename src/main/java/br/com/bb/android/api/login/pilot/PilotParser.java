/*
 * Reads a Pilot from JSON text or from a stream with the shared OBJECT_MAPPER inherited from
 * RootUnwrappedParser. Both overloads bind straight to Pilot.class, so any handling of the
 * servicoPiloto root comes from that mapper's settings.
 */
package br.com.bb.android.api.login.pilot;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.InputStream;

public class PilotParser extends RootUnwrappedParser<Pilot> {

    @Override
    public Pilot parse(String jsonContent) throws JsonParseException, JsonMappingException,
            IOException {
        return OBJECT_MAPPER.readValue(jsonContent, Pilot.class);
    }

    @Override
    public Pilot parse(InputStream jsonContent) throws JsonParseException, JsonMappingException,
            IOException {
        return OBJECT_MAPPER.readValue(jsonContent, Pilot.class);
    }

}
