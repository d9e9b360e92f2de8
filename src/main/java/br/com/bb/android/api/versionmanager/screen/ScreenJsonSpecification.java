/*
 * Names the Screen table and the parameterized query that selects its rows by a version_id bound
 * to the placeholder, for callers of JsonSpecification.
 */
package br.com.bb.android.api.versionmanager.screen;

import br.com.bb.android.api.versionmanager.JsonSpecification;

public class ScreenJsonSpecification implements JsonSpecification {

	@Override
	public String getTableName() {
		return "Screen";
	}

	@Override
	public String getPreparedStatementJsonQuery() {
		return "SELECT * FROM Screen WHERE version_id = ?";
	}
}
