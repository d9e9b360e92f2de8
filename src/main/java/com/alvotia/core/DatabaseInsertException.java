/*
 * Exception carrying the name of the table whose insert failed. Its message is built from that
 * name, and equality and hash code use only the table name, null included.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public class DatabaseInsertException extends AlvotiaException {

	private final String tableName;

	public DatabaseInsertException(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	@Override
	public boolean equals(Object object) {

		if (this == object) {
			return true;
		}

		// Comparing getClass means instances of a subclass never equal instances of this class.
		if ((object == null) || (getClass() != object.getClass())) {
			return false;
		}

		DatabaseInsertException that = (DatabaseInsertException) object;

		return tableName != null
				? tableName.equals(that.tableName) : that.tableName == null;

	}

	@Nullable
	@Override
	public String getMessage() {
		return "Database error while inserting in table: " +
				tableName;
	}

	@Override
	public int hashCode() {
		return tableName != null ? tableName.hashCode() : 0;
	}

}
