/*
 * Converts JSON text to and from LancamentosFuturosParameter using the OBJECT_MAPPER inherited
 * from RootUnwrappedParser; the service passes an instance to ServiceManager to parse the
 * response.
 */
package br.com.bb.android.lancamentosfuturos;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class LancamentosFuturosParameterParser extends RootUnwrappedParser<LancamentosFuturosParameter> {


    @Override
    public LancamentosFuturosParameter parse(String jsonContent)
            throws JsonParseException, JsonMappingException, IOException {
        // Malformed JSON surfaces as the declared Jackson exceptions rather than as a null result.
        return OBJECT_MAPPER.readValue(jsonContent, LancamentosFuturosParameter.class);
    }

    public String serialize(LancamentosFuturosParameter lancamentosFuturosParameter)
            throws JsonParseException, JsonMappingException, IOException {
        return OBJECT_MAPPER.writeValueAsString(lancamentosFuturosParameter);
    }
}
