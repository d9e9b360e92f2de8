/*
 * Builds a Cortina from the imagens array, with each entry built by the component factory as an
 * Imagem and added in array order.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessoesImpl implements BuilderComponent
{
	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		Cortina sessoes = new Cortina();
		
		// A missing imagens array throws JSONException to the caller.
		JSONArray jsonComponentes = componente.getJSONArray(ObjetoJSON.imagens.toString());
		
		for(int i=0; i<jsonComponentes.length(); i++)
		{
			// A JSONException on an entry is logged and that entry is skipped. A non-Imagem
			// result, however, throws ClassCastException, which is not caught.
			try
			{
				JSONObject componenteJson = jsonComponentes.getJSONObject(i);
				BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();
				Imagem subComponente = (Imagem) factory.obterComponente(componenteJson);
				sessoes.add(subComponente);
			}
			catch (JSONException e) 
			{
				logger.log(e);
			}
		}
		
		return sessoes;
	}

}
