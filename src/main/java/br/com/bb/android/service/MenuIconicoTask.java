/*
 * Fetches the icon-menu container in the background, parses it into the session and saves the raw
 * JSON through MenuTelasDAO.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.bb.android.Global;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.utils.Logger;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuIconicoTask extends AsyncTask<Activity, Void, Void> {
	private Conector conector = Conector.getInstance();
	private Logger logger = Logger.getInstancia();

	/**
	 * Counts attempts per task instance; starting at 3, it allows three attempts in all. Timeouts
	 * bring it to 2 and then 1, which both retry; the third timeout brings it to 0, which stops.
	 */
	private int nTentativas = 3;
	private Global global = Global.getSessao();

	@Override
	protected Void doInBackground(Activity... contexto) {

		buscarMenu(contexto[0]);

		return null;
	}


	private void buscarMenu(Activity contexto){
		String jsonConteiner;
		try {
			jsonConteiner = conector.requestConteinerAplicativos(global.getParametrosApp().get("urlMenuIconico"), null, contexto);
			Parse.getInstance().parseJSONtoConteiner(new JSONObject(jsonConteiner));
			// The flag is set only after parsing succeeds. Any failure skips both the flag and the
			// save.
			global.setCarregouTela(true);	
			MenuTelasDAO.atualizaMenuConteiner(contexto, jsonConteiner);
		} catch (SocketTimeoutException e) {
			if (--nTentativas > 0){
				// Retries synchronously by recursion on the same background thread.
				doInBackground(new Activity[]{contexto});
			}
		} catch (ConectorException e) {
			logger.erro("", "", e);
		} catch (BaseException e) {
			logger.erro("", "", e);
		} catch (JSONException e) {
			logger.erro("", "", e);
		}	
	}
	
}
