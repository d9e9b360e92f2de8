/*
 * Abstract base for screen controllers. It fetches JSON from the server through Conector or from
 * local menu storage, turns it into a Conteiner through Parse, and hands the result to the Render
 * that each subclass passes to the constructor. Subclasses store the parsed result with
 * setConteiner and read it back through getConteiner, which prefers the session's current
 * container once the session stack holds entries. Session helpers read and write the profile and
 * the mandatory nickname on Global.
 */
package br.com.bb.android.controller;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.dao.ApelidoDAO;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.dto.Apelido;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.service.Conector;
import br.com.bb.android.service.Parse;
import br.com.bb.android.service.Render;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Conteiner;

import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manipula acesso a dados de {@link Conteiner}.
 *
 */
public	abstract class BaseController {

	private			Conteiner	conteiner;
	/**
	 * The session is captured once at construction, while the profile and nickname helpers below
	 * call Global.getSessao() again on every use.
	 */
	private			Global		global			= Global.getSessao();
	protected		Logger		logger			= Logger.getInstancia();

	private final 	Conector	conector		= Conector.getInstance();
	private final 	Parse		parse			= Parse.getInstance();
	private final 	Render		render;

	public BaseController(Render render) {
		this.render = render;
	}

	public Conteiner getConteiner() {
		// With a non-empty stack, the session's container replaces the cached one; otherwise the
		// last value given to setConteiner is returned, or null if none was set.
		if (global.getPilha() != null && !global.getPilha().isEmpty()) {
			conteiner = global.getConteiner();
		}
		return conteiner;
	}
	protected void setConteiner(Conteiner conteiner) {
		this.conteiner = conteiner;
	}
	protected JSONObject requestObjectJSON (String acao, Activity activity) throws BaseException, SocketTimeoutException{
		JSONObject result = null;
		try {
			String strJSON = conector.postRequest(acao, null, activity);
			// Returns null for a null response, for text lacking the conteiner key, or for
			// malformed JSON, whose JSONException is swallowed; connection errors still propagate
			// to the caller.
			result = (strJSON != null && strJSON.contains(ObjetoJSON.conteiner.toString()))? new JSONObject(strJSON) : null;
		}catch (JSONException e) {
			/*Tratamento local será realizado. Por isso segue vazio o catch para nao fechar o APP*/
		}
		return result;
	}
	protected JSONObject requestMapJSON (String acao, Activity activity) throws BaseException, SocketTimeoutException{
		JSONObject result = null;
		try {
			String strJSON = conector.postRequest(acao, null, activity);
			// Applies the same filter as requestObjectJSON but keyed on map, for map-style
			// responses such as the versioning list.
			result = (strJSON != null && strJSON.contains(ObjetoJSON.map.toString()))? new JSONObject(strJSON) : null;
		}catch (JSONException e) {
			/*Tratamento local será realizado. Por isso segue vazio o catch para nao fechar o APP*/
		}
		return result;
	}
	protected JSONObject requestObjectJSONLocal (Activity activity) throws BaseException{
		JSONObject result = null;
		try {
			// Reads the stored menu for the current session profile, so no network is used; the
			// null rules are the same as in the server variant.
			String strJSON = MenuTelasDAO.getMenuIconico(activity.getApplication(), getPerfil());
			result = (strJSON != null && strJSON.contains(ObjetoJSON.conteiner.toString()))? new JSONObject(strJSON) : null;
		}catch (JSONException e) {
			/*Tratamento local será realizado. Por isso segue vazio o catch para nao fechar o APP*/
		}
		return result;
	}
	protected String requestObjectString (String acao, Activity activity) throws JSONException, ConectorException, SocketTimeoutException {
		return conector.postRequest(acao, null, activity);
	}
	protected Conteiner parseJSONtoConteiner (JSONObject conteiner) throws BaseException{
		return parse.parseJSONtoConteiner(conteiner);
	}
	public List<Versionamento> parseToMap(JSONObject result) throws  JSONException {
		return Parse.parseToMap(result);
	}
	protected void renderConteiner (Conteiner conteiner, boolean voltar, String tela, BaseActivity activity) throws BaseException {
		render.renderizaConteiner(conteiner, voltar, tela, activity);
	}
	protected void renderConteinerSemFundo (Conteiner conteiner, boolean voltar, String tela, BaseActivity activity) throws BaseException {
		render.renderizaConteinerSemFundo(conteiner, voltar, tela, activity);
	}

	/**
	 * Define a carga de uma activity.
	 * @param activity
	 * @throws BaseException 
	 */
	public abstract void carregarActivity(BaseActivity activity) throws BaseException;
	public abstract void carregarActivity(BaseActivity activity, String urlActivity);
	public abstract void carregarActivitySemFundo(BaseActivity activity) throws BaseException;
	/**
	 * Define a carga dos dados de um {@link Conteiner}.
	 * @throws ConectorException 
	 */
	public abstract void carregarConteiner(BaseActivity activity, String urlConteiner) throws ConectorException;

	protected Perfil getPerfil() {
		return Global.getSessao().getPerfil();
	}

	protected void setPerfil(Perfil perfil) {
		Global.getSessao().setPerfil(perfil);
	}

	protected void setApelidoObrigatorio(String apelido) {
		Global.getSessao().setApelidoObrigatorio(apelido);
	}

	protected String getApelidoObrigatorio() {
		return Global.getSessao().getApelidoObrigatorio();
	}

	protected String leApelido(Context ctx) {
		String mApelido = null;

		// Null when no nickname record is stored.
		Apelido apelido  = new ApelidoDAO().lerApelido(ctx);
		
		if (apelido != null) {
			mApelido = apelido.getApelido();
		}

		return mApelido;
	}
	
	protected boolean isLogado(Context ctx){
		boolean mRespostaLogado;
		
		// True only when a profile exists, the device is connected and the session flags a login;
		// for example, being offline with a profile still gives false.
		if(getPerfil() != null && isConectado(ctx)){
		    
			mRespostaLogado = Global.getSessao().isLogado();
		    
		}else{
		    mRespostaLogado = false;
		}
		return mRespostaLogado;
	}
	
	protected boolean isConectado (Context ctx){
		return Utils.estaConectado(ctx);
	}

	protected boolean temPerfil(Context ctx) {
		// The context is not used; only the session profile is checked.
		return getPerfil() != null;
	}
}
