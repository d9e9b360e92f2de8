/*
 * Parses a JSON titularity response into the list of client accounts under its titularidade
 * section, returning null instead of throwing when the content cannot be mapped or that section is
 * absent, since the resulting NullPointerException is caught too.
 */
package br.com.bb.android.login;

import br.com.bb.android.api.parser.RootWrappedParser;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;

public class TitularityParser extends RootWrappedParser<ArrayList<SegmentedClientAccount>>{

	@Override
	public ArrayList<SegmentedClientAccount> parse(String content) {
		ArrayList<SegmentedClientAccount> mClientAccounts = null;

		try {
			AccountTitularity accountTitularity = OBJECT_MAPPER.readValue(content,
					AccountTitularity.class);
				mClientAccounts = accountTitularity.getTitularidade().getAccountUserList();
		} catch (Exception e) {
			// unparseable content yields null
		}

		return mClientAccounts;
	}

}
