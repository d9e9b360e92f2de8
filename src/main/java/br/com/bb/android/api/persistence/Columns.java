/*
 * Exposes a set of column names as a String array.
 */
package br.com.bb.android.api.persistence;

public interface Columns {
	public String[] toStringArray();
}
