/*
 * Names the Service table and the parameterized query that selects its rows by a version_id bound
 * to the placeholder, for callers of JsonSpecification.
 */
package br.com.bb.android.api.versionmanager.service;

import br.com.bb.android.api.versionmanager.JsonSpecification;

public class ServiceJsonSpecification implements JsonSpecification {

	@Override
	public String getTableName() {
		return "Service";
	}

	@Override
	public String getPreparedStatementJsonQuery() {
		return "SELECT * FROM Service WHERE version_id = ?";
	}
}
