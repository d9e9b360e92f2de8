package br.com.bb.android.connector.lib.util;

import java.util.Map;

/**
 * Utilize esta interface caso alguém precise obter parâmetros
 *
 */
public interface DinamicParameters {

	/**
	 * Nessa classe que deve estar a lógica de como obter os parâmetros solicitados
	 * @return {@link Map} - o {@link Map} de parâmetros
	 */
	public Map<String, String> getParameters ();
	
}
