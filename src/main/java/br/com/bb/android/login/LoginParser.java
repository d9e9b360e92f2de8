package br.com.bb.android.login;

import br.com.bb.android.api.parser.RootUnwrappedParser;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.IOException;

/**
 * Realiza o parse da resposta referente aos dados cadastrais do usuário. 
 *
 */
public class LoginParser extends RootUnwrappedParser<SegmentedClientAccount> {

	/**
	 * Maps the whole JSON body straight onto SegmentedClientAccount with the shared mapper;
	 * mapping failures surface as IOException.
	 */
	public SegmentedClientAccount parse(final String jsonContent)
			throws IOException {
		return OBJECT_MAPPER.readValue(jsonContent, SegmentedClientAccount.class);
	}
}
