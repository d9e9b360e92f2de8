/*
 * Contract for parsing a screen JSON object into the logical Tela model.
 */
package br.com.bb.android.customs.builder;

import br.com.bb.mov.componentes.Tela;

import org.json.JSONException;
import org.json.JSONObject;

public interface BuilderLayout {

	public Tela buildTela(JSONObject json) throws JSONException;
	
}
