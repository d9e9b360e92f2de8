/*
 * Keeps the label-to-path map in one eagerly created, process-wide instance. containsData treats
 * null and empty alike, and getData returns the stored map itself.
 */
package br.com.bb.android.easyfind;

import java.util.LinkedHashMap;

public class EasyFindDataSource {

	private static final EasyFindDataSource sEasyFindDataSource = new EasyFindDataSource();
	private LinkedHashMap<String, String> mMapEasyFind;
	
	private EasyFindDataSource() {}
	
	public static EasyFindDataSource getInstance() {
		return sEasyFindDataSource;
	}
	
	public boolean containsData() {
		return mMapEasyFind != null && !mMapEasyFind.isEmpty();
	}
	
	public LinkedHashMap<String, String> getData() {
		return mMapEasyFind;
	}
	
	public void setData(LinkedHashMap<String, String> mapEasyFind) {
		this.mMapEasyFind = mapEasyFind;
	}
	
}
