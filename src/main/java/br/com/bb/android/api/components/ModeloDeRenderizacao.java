package br.com.bb.android.api.components;

/**
 * Define os diferentes tipos (modelos) de renderização do componente
 */
public enum ModeloDeRenderizacao {
	
	/**
	 * Currently the only rendering model.
	 */
	INDICADORDEPROGRESSO_ETAPACOMPROGRESSO

}
