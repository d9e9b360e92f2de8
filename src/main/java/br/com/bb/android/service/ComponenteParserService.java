/*
 * A background task that builds a footer-menu Componente from the JSON given to the constructor,
 * using Parse.parseJSONtoMenuRodape. The keys passed to execute are ignored.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponenteParserService extends AsyncTask<String, Void, Componente> {

	private Conector conector = Conector.getInstance();
	private Parse parse = Parse.getInstance();
	private Activity activity;
	private JSONObject menuJSON;
	
	/**
	 * This constructor leaves menuJSON null, and that null is what doInBackground passes to the
	 * parser.
	 */
	public ComponenteParserService(Activity activity){
		this.activity = activity;
	}
	public ComponenteParserService(JSONObject menuJSON){
		this.menuJSON = menuJSON;
	}
	
	@Override
	protected Componente doInBackground(String... keys) {
		
		Componente componente = null;
		try {
			componente = parse.parseJSONtoMenuRodape(menuJSON);
		} catch (JSONException e) {
			// A JSON error is logged, and the task then returns null.
			Logger.getInstancia().erro("", "", e);
		}
		return componente;
	}
	
}
