package br.com.bb.android.api.components.event;

/**
 * Evento de alteração na fonte de dados utilizada na aplicação.
 */
public interface BBEventDataSourceChangeListener {
	/**
	 * Called with the new data source name.
	 */
	public void onDataSourceChange(String dataSource);
}
