package br.com.bb.android.customs.builder;

import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one JSON object of a screen definition into its Componente model.
 */
public interface BuilderComponent {

	/**
	 * Interface fields are implicitly static and final, so all builders share this logger.
	 */
	Logger logger = Logger.getInstancia();

	/**
	 * Método responsável por construir os componentes lógicos das Telas
	 */
	public Componente buildComponent(JSONObject componente) throws JSONException;

}
