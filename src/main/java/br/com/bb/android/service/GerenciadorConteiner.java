/*
 * Loads the default applications into the local icon-menu store, through a lazily created single
 * instance that holds the Conector and the MenuIconicoDAO. carregarAplicativosDefault does nothing
 * when the DAO reports the defaults as configured. Otherwise it posts to the "urlAppsPadrao" app
 * parameter, reads the app codes from the response's "list" array and saves each code not yet
 * stored. JSON errors are logged, while connector and timeout errors reach the caller.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.utils.Logger;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GerenciadorConteiner{
	
	private static GerenciadorConteiner gerenciadorConteiner;
	private Conector conector;
	private MenuIconicoDAO menuIconicoDAO;
	
	private GerenciadorConteiner(){
		conector = Conector.getInstance();
		menuIconicoDAO = MenuIconicoDAO.getInstance();
	}
	
	public static GerenciadorConteiner getInstancia(){
		if(gerenciadorConteiner==null)
			gerenciadorConteiner=new GerenciadorConteiner();
		return gerenciadorConteiner;
	}
	
	public void carregarAplicativosDefault(Activity activity) throws ConectorException, SocketTimeoutException{
		try {
			if(!menuIconicoDAO.aplicativosDefaultConfigurados(activity.getApplicationContext())){
				String urlAppDefault = Global.getSessao().getParametrosApp().get("urlAppsPadrao");
				String jsonAppsDefault = conector.postRequest(urlAppDefault, null, activity);
				JSONObject jsonObjectMenuApps = new JSONObject(jsonAppsDefault);
				// A missing or null "list" leaves the store unchanged without an error.
				if(!jsonObjectMenuApps.isNull(ObjetoJSON.list.toString())){
					JSONArray jsonArray = jsonObjectMenuApps.getJSONArray(ObjetoJSON.list.toString());				
					for (int i=0; i<jsonArray.length(); i++) {
						// A non-string element throws ClassCastException, which the JSONException
						// handler does not catch.
						String codigoAplicacao = (String) jsonArray.get(i);
						
						salvarAplicacaoDefault(codigoAplicacao, activity.getApplication());
					}
				}
			}		
		} catch (JSONException e) {
			Logger.getInstancia().erro(activity.getString(R.string.erro), activity.getString(R.string.erro_parser), e);
		}	
	}
	
	private void salvarAplicacaoDefault(String codigoAplicacao, Context application) {
		// Repeated or already stored codes are not saved twice.
		if(!menuIconicoDAO.existeAplicativo(codigoAplicacao, application)){
			menuIconicoDAO.salvarAplicativo(codigoAplicacao, application);			
		}			
	}
}
