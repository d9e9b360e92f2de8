package br.com.bb.android.nfc;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public class NfcAccountParameterParser extends RootUnwrappedParser<NfcAccountParameter> {

	@Override
	public NfcAccountParameter parse(String userJson) throws JsonParseException, JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(userJson, NfcAccountParameter.class);
	}

	/**
	 * Writes the fields with their JSON property names under the class name as root, the format parse
	 * reads back.
	 */
	public String serialize(NfcAccountParameter nfcAccountParameter) throws JsonParseException, JsonMappingException, IOException {
		return OBJECT_MAPPER.writer(SerializationFeature.WRAP_ROOT_VALUE).writeValueAsString(nfcAccountParameter);
	}
}
