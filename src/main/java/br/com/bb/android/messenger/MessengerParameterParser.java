/*
 * Turns JSON text into a MessengerParameter and back, using the OBJECT_MAPPER inherited from
 * RootUnwrappedParser. parse reads the text as that class, and serialize writes the object out as
 * a JSON string.
 */
package br.com.bb.android.messenger;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Parser do Mensageiro
 * 
 */
public class MessengerParameterParser extends RootUnwrappedParser<MessengerParameter>{

	@Override
	public MessengerParameter parse(String jsonContent)
			throws JsonParseException, JsonMappingException, IOException {
		
		return OBJECT_MAPPER.readValue(jsonContent, MessengerParameter.class);
	}

	public String serialize(MessengerParameter messengerParameter)
			throws JsonParseException, JsonMappingException, IOException {
		
		return OBJECT_MAPPER.writeValueAsString(messengerParameter);
	}

}
