/*
 * Selects Version rows whose relativePath begins with 'tela', either every such row or only those
 * whose client_id is bound to the placeholder.
 */
package br.com.bb.android.api.versionmanager.screen;

import br.com.bb.android.api.versionmanager.VersionSpecification;

public class ScreenVersionSpecification extends VersionSpecification {
		
	@Override
	public String getPreparedSelectAllQuery() {
		return "SELECT * FROM Version WHERE relativePath LIKE 'tela%'";
	}

	@Override
	public String getPreparedSelectAllByClientQuery() {
		return "SELECT * FROM Version WHERE client_id= ? AND relativePath LIKE 'tela%'";
	}	
}
