/*
 * Selects Version rows whose relativePath begins with 'servico', either every such row or only
 * those whose client_id is bound to the placeholder.
 */
package br.com.bb.android.api.versionmanager.service;

import br.com.bb.android.api.versionmanager.VersionSpecification;

public class ServiceVersionSpecification extends VersionSpecification {
	
	@Override
	public String getPreparedSelectAllQuery() {
		return "SELECT * FROM Version WHERE relativePath LIKE 'servico%'";
	}

	@Override
	public String getPreparedSelectAllByClientQuery() {
		return "SELECT * FROM Version WHERE client_id= ? AND relativePath LIKE 'servico%'";
	}	
}
