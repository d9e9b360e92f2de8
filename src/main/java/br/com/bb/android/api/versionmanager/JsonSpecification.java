/*
 * Names the table that holds JSON rows and the query that reads JSON by Version id.
 */
package br.com.bb.android.api.versionmanager;

public interface JsonSpecification {
	public abstract String getTableName();

	public abstract String getPreparedStatementJsonQuery();

}
