/*
 * Supplies Version-table queries. The two fixed ones match by relativePath, with or without
 * client_id, and subclasses provide the select-all and select-by-client queries.
 */
package br.com.bb.android.api.versionmanager;

public abstract class VersionSpecification {

	public String getPreparedStatementQuery() {
		return "SELECT * FROM Version WHERE relativePath = ? AND client_id=?";
	}

	public String getPreparedStatementSharedVersionQuery() {
		return "SELECT * FROM Version WHERE relativePath = ? ";
	}

	public abstract String getPreparedSelectAllQuery();

	public abstract String getPreparedSelectAllByClientQuery();

}
