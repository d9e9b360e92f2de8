/*
 * Declares a single callback that receives a new data source string.
 */
package br.com.bb.android.api.components.event.listener;

public interface DataSourcePropertyChangeListener {

	public void onDataSourcePropertyChanged(String dataSource);
}
