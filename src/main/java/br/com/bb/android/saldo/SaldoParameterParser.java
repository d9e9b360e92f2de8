package br.com.bb.android.saldo;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Faz o parser do json de retorno da requisicao da consulta de saldo e o popula em um {@link SaldoParameter} 
 */
public class SaldoParameterParser extends RootUnwrappedParser<SaldoParameter>{

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public SaldoParameter parse(String xml) throws JsonParseException,
			JsonMappingException, IOException {
		// The name says xml, but the text is read as JSON by the shared mapper; malformed input
		// throws JsonParseException or JsonMappingException.
		return OBJECT_MAPPER.readValue(xml, SaldoParameter.class);
	}

	/** 
	 * Serializa o {@link SaldoParameter} informado.
	 */
	public String serialize(SaldoParameter from) throws JsonParseException,
			JsonMappingException, IOException {
		// Writes the object back with the same shared mapper that parse uses.
		return OBJECT_MAPPER.writeValueAsString(from);
	}

}
