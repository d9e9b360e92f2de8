package br.com.bb.android.service;

import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;

import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreenchimentoDeTela {
	
	/**
	 * Static holder for the current call's parameters; two calls running at once overwrite each
	 * other's list.
	 */
	private static List<BasicNameValuePair> parametros = null;
	
	private PreenchimentoDeTela(){
		
	}
	
	/**
	 * Método responsável por preencher uma tela com os parâmetros dinâmicos da ação.
	 * 
	 * @param jsonString
	 * @param params
	 * @return tela preenchida.
	 * @throws JSONException
	 */
	public static String preencheTelaComOsParametrosAcao(final String jsonString, final List<BasicNameValuePair> params) throws JSONException {
		// Must be set before the walk, since executaPreenchimento reads this field instead of a
		// passed argument.
		parametros = params; 
		JSONObject jsonObject = new JSONObject(jsonString);
		percorreTelas(jsonObject);
		return jsonObject.toString();
	}
	
	/**
	 * Percorre todas as telas vinculadas ao conteiner
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 */
	private static void percorreTelas(JSONObject jsonObject) throws JSONException {
		// getJSONObject throws when "conteiner" is missing, so the null check below never runs for
		// that case.
		final JSONObject jsonConteiner = jsonObject.getJSONObject(ObjetoJSON.conteiner.toString());
		JSONArray arrayTelas = null;
		
		if (jsonConteiner != null && !jsonConteiner.isNull(ObjetoJSON.telas.toString())) {
			arrayTelas = jsonConteiner.getJSONArray(ObjetoJSON.telas.toString());
		}
		if(arrayTelas != null){
			// Walks conteiner → telas → sessoes → celulas → componentes; a missing or null level
			// is skipped rather than treated as an error.
			for(int i = 0; i < arrayTelas.length(); i++){
				JSONObject jsonTela = arrayTelas.getJSONObject(i);			
				percorreSessoes(jsonTela);
			}
		}
	}
	
	/**
	 * Percorre as sessões vinculadas a uma tela. 
	 * 
	 * @param jsonTela
	 * @throws JSONException
	 */
	private static void percorreSessoes(JSONObject jsonTela) throws JSONException {
		JSONArray arraySessoes = null;
		
		if (jsonTela != null && !jsonTela.isNull(ObjetoJSON.sessoes.toString())) {
			arraySessoes = jsonTela.getJSONArray(ObjetoJSON.sessoes.toString());
		}

		if(arraySessoes != null){
			for(int j = 0; j < arraySessoes.length(); j++){
				JSONObject jsonSessao = arraySessoes.getJSONObject(j);
				percorreCelulas(jsonSessao);				
			}
		}
	}
	
	/**
	 * Percorre as células presentes em uma sessão.
	 * 
	 * @param jsonSessao
	 * @throws JSONException
	 */
	private static void percorreCelulas(JSONObject jsonSessao) throws JSONException{
		JSONArray arrayCelulas = null;
		if (jsonSessao != null && !jsonSessao.isNull(ObjetoJSON.celulas.toString())) {
			arrayCelulas = jsonSessao.getJSONArray(ObjetoJSON.celulas.toString());
		}
		
		if(arrayCelulas != null){
			for(int k = 0; k < arrayCelulas.length(); k++){
				final JSONObject jsonCelula = arrayCelulas.getJSONObject(k);
				percorreComponentes(jsonCelula);
			}
		}
	}
	
	/**
	 * Percorre os componentes presentes em uma célula.
	 * 
	 * @param jsonCelula
	 * @throws JSONException
	 */
	private static void percorreComponentes(JSONObject jsonCelula) throws JSONException {
		JSONArray arrayComponentes = null;
		if (jsonCelula != null && !jsonCelula.isNull(ObjetoJSON.componentes.toString())) {
			arrayComponentes = jsonCelula.getJSONArray(ObjetoJSON.componentes.toString());
		}
		
		if(arrayComponentes != null){
			for(int l = 0; l < arrayComponentes.length(); l++){
				JSONObject jsonComponente = arrayComponentes.getJSONObject(l);
				if(jsonComponente != null){
					executaPreenchimento(jsonComponente, parametros);
				}
			}
		}
	}
	
	/**
	 * Insere o valor de um parâmetro para um componente cujo nome é idêntico.
	 * 
	 * @param componente
	 * @param params
	 * @throws JSONException
	 */
	private static void executaPreenchimento(JSONObject componente, List<BasicNameValuePair> params) throws JSONException{
		String nomeComponente;
		if(!componente.isNull(AtributoJSON.nome.toString())){
			nomeComponente = componente.getString(AtributoJSON.nome.toString());
			Iterator<BasicNameValuePair> iterator = params.iterator();
			while(iterator.hasNext()){
				BasicNameValuePair parametro = iterator.next();
				// Names compare ignoring case and the first match wins, so for duplicate parameter
				// names only the earliest value is used.
				if(parametro.getName().equalsIgnoreCase(nomeComponente)){
					// Overwrites any existing "valor"; components with no matching parameter are
					// left as they are.
					componente.put(AtributoJSON.valor.toString(), parametro.getValue());
					break;
				}
			}
		}
	}
}
