package br.com.bb.android.service;

import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.component.ListImpl;
import br.com.bb.android.customs.component.ListGenerico;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.ParseException;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.factory.BuilderLayoutFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.MenuDeRodape;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {

	/**
	 * Shared by every call; each parse replaces it, so the Conteiner returned to one caller can be
	 * swapped out by the next parse on any instance or the static path.
	 */
	private static Conteiner container;
	
	private static BuilderComponentFactory componentFactory = BuilderComponentFactory.getInstancia();
	private static Parse parse;
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	private Logger logger = Logger.getInstancia();
	
	/**
	 * Responsável por parsear o JSON no formato do modelo A
	 * @param json
	 * @return Conteiner
	 * @throws JSONException Exceção lançada caso haja problemas na estrutura do JSON.
	 */
	public static Conteiner parseData(final String json) throws JSONException, BaseException {
		return parseToConteiner(fromStringToJson(json));
	}

	/**
	 * Converter JSON de string para objeto JSON.
	 * @param json
	 * @return JSONObject
	 * @throws JSONException
	 */
	private static JSONObject fromStringToJson(final String json) throws JSONException {
		return new JSONObject(json);
	}

	/**
	 * Realiza a montagem de um componente a partir de uma string JSON.
	 * 
	 * @param stringJson
	 * @return {@link Componente}
	 * @throws BaseException
	 */
	public Componente parseJSONtoComponente(final String stringJson) throws BaseException {
		Componente componente = null;

		// A null string yields null, not an exception.
		if(stringJson != null){
			JSONObject json;
			try {
				json = fromStringToJson(stringJson);
				componente = buildComponente(json);
			} catch (Exception e) {
				// The caught exception goes to the log only; callers get a ParseException built
				// from string resources.
				logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), 
						Global.getSessao().getContextoAtual().getString(R.string.problema_parse), e);
				throw new ParseException(Global.getSessao().getContextoAtual().getString(R.string.erro), 
						Global.getSessao().getContextoAtual().getString(R.string.problema_parse));
			}
		}
		return componente;
	}

	/**
	 * Responsável por montar componente de menu de rodape.
	 * @param jsonObject
	 * @return {@link Componente}
	 * @throws JSONException
	 */
	public Componente parseJSONtoMenuRodape(JSONObject jsonObject) throws JSONException {
		Componente componente = null;

		// Builds nothing when "itens" is missing, null or serialized exactly as "[]"; an array
		// holding only whitespace or empty objects still gets built.
		if(jsonObject != null &&
				!jsonObject.isNull(ObjetoJSON.itens.toString()) &&
				!jsonObject.getString(ObjetoJSON.itens.toString()).equals("[]")
				){
			componente = buildComponente(jsonObject);
		}

		return componente;
	}

	/**
	 * Método responsável pela montagem dos componentes do objeto.
	 * @param objJson
	 * @return {@link Componente}
	 */
	private Componente buildComponente(final JSONObject objJson) {
		return componentFactory.obterComponente(objJson);
	}

	/**
	 * Synchronized on the singleton only, while parseData reaches the same static field without
	 * that lock, so the two paths can interleave.
	 */
	public synchronized Conteiner parseJSONtoConteiner(final JSONObject objJson) throws BaseException {
		try {
			JSONObject conteiner = null;
			if(objJson != null && !objJson.isNull(ObjetoJSON.conteiner.toString())){
				conteiner = objJson.getJSONObject(ObjetoJSON.conteiner.toString());
			}
			if(conteiner != null){
				buildContainer(conteiner);
			}else{
				// No "conteiner" object in the input means the session's current Conteiner is
				// returned instead of a new one.
				container = Global.getSessao().getConteiner();
			}
		} catch (Exception e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), 
					Global.getSessao().getContextoAtual().getString(R.string.problema_parse), e);
			throw new ParseException(Global.getSessao().getContextoAtual().getString(R.string.erro), 
					Global.getSessao().getContextoAtual().getString(R.string.problema_parse));
		}
		return container;
	}

	public ListGenerico parseJSONtoList(final JSONObject objJson, Context context) throws BaseException {
		BuilderComponent builderComponent = new ListImpl();
		try{

			ListGenerico l = (ListGenerico) builderComponent.buildComponent(objJson);
			// Imagem children are passed on for storage before the list is returned, so a storage
			// failure turns the whole parse into a ParseException.
			armazenarConteudoEmBanco(l, context);
			return l;

		} catch (Exception e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), 
					Global.getSessao().getContextoAtual().getString(R.string.problema_parse), e);
			throw new ParseException(Global.getSessao().getContextoAtual().getString(R.string.erro), 
					Global.getSessao().getContextoAtual().getString(R.string.problema_parse));
		}
	}

	/**
	 * Verifica se há imagens no ListGenerico para serem salvas em banco.
	 * @param listGenerico
	 * @throws ConectorException
	 */
	private void armazenarConteudoEmBanco(final ListGenerico listGenerico, Context context) throws ConectorException{
        for (Componente componente : listGenerico.getComponentes()) {
            if(componente instanceof Imagem){
                ImagemDTO dto = new ImagemDTO((Imagem) componente, context);
                gerenciadorImagem.atualizarImagemDeSegmentacao(dto);
            }
        }
	}

	
	/**
	 * Unlike parseJSONtoConteiner, a missing "conteiner" key throws JSONException here rather than
	 * falling back to the session.
	 */
	private static Conteiner parseToConteiner(final JSONObject jsonObj) throws JSONException, BaseException{
		JSONObject conteiner = jsonObj.getJSONObject(ObjetoJSON.conteiner.toString());
		buildContainer(conteiner);		
		return container;
	}
	
	/**
	 * Responsável por parsear o map checksum das telas
	 * @param map
	 * @return lista {@link Versionamento}
	 * @throws JSONException
	 */
	public static List<Versionamento> parseToMap(final JSONObject map) throws JSONException {

		JSONArray telasVersionsamento = map.getJSONArray(ObjetoJSON.map.toString());
		List<Versionamento> telas = new ArrayList<Versionamento>();

		// Each entry must be a two-element array: index 0 is the screen name, index 1 its hash; a
		// shorter entry throws JSONException.
		for(int i = 0; i < telasVersionsamento.length(); i++){
			JSONArray parametro = telasVersionsamento.getJSONArray(i);
			Versionamento vr = new Versionamento();
			vr.setNomeTela(parametro.getString(0));
			vr.setHashTela(parametro.getString(1));
			telas.add(vr);

		}		

		return telas;
	}
	
	/**
	 * Métodos responsável por montar o Conteiner que é a estrutura 
	 * principal do modelo A, esse tipo de estrutura JSON contem todos os atributos para a 
	 * montagem das telas com todos seus componentes.
	 * 
	 * @param jsonContainer
	 * @throws JSONException
	 * @throws BaseException 
	 */
	private static void buildContainer(final JSONObject jsonContainer) throws JSONException, BaseException {
		// The field is replaced before the screens are built, so a failure midway leaves a
		// partially filled Conteiner in place.
		container = new Conteiner();
		if(!jsonContainer.isNull(ObjetoJSON.telas.toString())){
			buildTelas(jsonContainer.getJSONArray(ObjetoJSON.telas.toString()));
		}
		// "deslizante" is applied only when it reads exactly "true" or "false" in lowercase; any
		// other value leaves the Conteiner default.
		if(!jsonContainer.isNull(AtributoJSON.deslizante.toString()) && 
				isBoolean(jsonContainer.getString(AtributoJSON.deslizante.toString()))){
			container.setDeslizante(Boolean.valueOf(jsonContainer.getString(AtributoJSON.deslizante.toString())));
		}
	}
	
	/**
	 * Verifica se o valor informado é do tipo booleano
	 * @param valor
	 * @return true or false
	 */
	private static boolean isBoolean(String valor){
		return (String.valueOf(true).equals(valor) || String.valueOf(false).equals(valor));
	}
	
	/**
	 * Método responsável pela montagem das telas do Modelo A
	 * @param telas
	 * @throws JSONException
	 * @throws BaseException 
	 */
	private static void buildTelas(final JSONArray telas) throws JSONException, BaseException {
		for (int i = 0; i < telas.length(); i++) {
			final JSONObject jsonTela = telas.getJSONObject(i);
			Tela tela = BuilderLayoutFactory.getInstancia().obterTela(jsonTela);
			try {
				if(!jsonTela.isNull(ObjetoJSON.menuDeRodape.toString())){
					// The footer menu is parsed through execute() followed by get(), which blocks
					// until that task finishes.
					ComponenteParserService componenteParserService = new ComponenteParserService(jsonTela.getJSONObject(ObjetoJSON.menuDeRodape.toString()));
					componenteParserService.execute();
					MenuDeRodape componente = (MenuDeRodape) componenteParserService.get();
					//se nulo não será atribuido à sessão
					if(componente != null){
						Global.getSessao().setMenuDeRodape(componente);
					}
					tela.setMenuDeRodape(componente);
				}
				
				container.add(tela);
			} catch (IllegalArgumentException e) {
				throw new BaseException(e.getMessage());
			}catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				Logger.getInstancia().erro(Global.getSessao().getContextoAtual().getString(R.string.erro), 
						Global.getSessao().getContextoAtual().getString(R.string.problema_parse), e);
				throw new ParseException(Global.getSessao().getContextoAtual().getString(R.string.erro), 
						Global.getSessao().getContextoAtual().getString(R.string.problema_parse));
			}catch (ExecutionException e) {
				Logger.getInstancia().erro(Global.getSessao().getContextoAtual().getString(R.string.erro), 
						Global.getSessao().getContextoAtual().getString(R.string.problema_parse), e);
				throw new ParseException(Global.getSessao().getContextoAtual().getString(R.string.erro), 
						Global.getSessao().getContextoAtual().getString(R.string.problema_parse));
			}
		}
	}

	/**
	 * Retorna uma instância única da classe Parse.
	 * 
	 * @return {@link Parse}
	 */
	public static Parse getInstance() {
		// Lazy creation without locking, so concurrent first calls may create more than one
		// instance.
		if (parse == null) {
			parse = new Parse();
		}
		return parse;
	}
}
