/*
 * Turns a titularity JSON response into its list of segmented client accounts by reading it as
 * AccountTitularity through the shared mapper. Any exception during reading or navigation yields
 * null instead of a list.
 */
package app.login2;

import br.com.bb.android.login.AccountTitularity;
import br.com.bb.android.util.parser.ResponseParser;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;

public class AccountTitularityParser extends ResponseParser<ArrayList<SegmentedClientAccount>> {

	@Override
	public ArrayList<SegmentedClientAccount> parse(String jsonResponse) {
		try {
			AccountTitularity titularidade = ResponseParser.OBJECT_MAPPER.readValue(jsonResponse, AccountTitularity.class);
			return titularidade.getTitularidade().getAccountUserList();
		} catch (Exception e) {
		}
		return null;
	}
	
	
}
