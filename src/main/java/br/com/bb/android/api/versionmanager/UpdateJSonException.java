/*
 * Checked exception that update implementations of UpdateVersionEntryOnTable throw. It carries the
 * table, JSON, version id and DAO of the failed write, and the catching transaction deletes the
 * row with that id from that table.
 */
package br.com.bb.android.api.versionmanager;

import br.com.bb.android.api.persistence.JsonVersionDAO;

public class UpdateJSonException extends Exception {

	private static final long serialVersionUID = 6688616548320668066L;
	private String mJSon = "";
	private String mTable = "";
	private String mVersionId = "";
	private JsonVersionDAO mDao;

	public UpdateJSonException(String table, String json, String versionId,
			JsonVersionDAO dao) {
		mJSon = json;
		mVersionId = versionId;
		mDao = dao;
		mTable = table;
	}

	public JsonVersionDAO getDao() {
		return mDao;
	}

	public String getJson() {
		return mJSon;
	}
	
	public String getTable() {
		return mTable;
	}

	public String getVersionId() {
		return mVersionId;
	}
}
