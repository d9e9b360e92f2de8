/*
 * Builds a selection list. The common fields are filled, every entry of opcoes becomes an Opcao,
 * and the text size is read last through the shared helper.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.ListaDeSelecao;
import br.com.bb.mov.componentes.Opcao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaDeSelecaoImpl implements BuilderComponent {

	/* (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderComponent#buildComponent(org.json.JSONObject)
	 */
	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		ListaDeSelecao listaDeSelecao = new ListaDeSelecao();
		UtilComponente.preencherComponente(componente,listaDeSelecao);
		// opcoes is required: getJSONArray throws JSONException when it is missing.
		JSONArray array = componente.getJSONArray(AtributoJSON.opcoes.toString());
		adicionarOpcoes(listaDeSelecao, array);
		listaDeSelecao.setTamanhoDoTexto(UtilComponente.obterTamanhoTexto(componente));
		return listaDeSelecao;
	}

	/**
	 * Each option copies valor, texto and evento only when they are present and not JSON null, and
	 * leaves the others unset. An entry that is not an object is logged and skipped, so for three
	 * entries with the second one malformed, the list gets two options.
	 */
	private void adicionarOpcoes(ListaDeSelecao lista,JSONArray array) 
	{
		for(int i = 0 ; i < array.length(); i++){
			try 
			{
				JSONObject json = array.getJSONObject(i);
				Opcao opcao = new Opcao();
				
				if(!json.isNull(AtributoJSON.valor.toString()))
					opcao.setValor(json.getString(AtributoJSON.valor.toString()));
				
				if(!json.isNull(ObjetoJSON.texto.toString()))
					opcao.setTexto(json.getString(ObjetoJSON.texto.toString()));
				
				
				if(!json.isNull(AtributoJSON.evento.toString()))
					opcao.setEvento(json.getString(AtributoJSON.evento.toString()));
				
				lista.add(opcao);
			} 
			catch (JSONException e) 
			{
				logger.log(e);
			}
		}
	}
}
