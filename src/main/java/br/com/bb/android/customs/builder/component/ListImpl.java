/*
 * Builds a generic list by handing each element of the list array to the component factory and
 * adding the results in array order.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.component.ListGenerico;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListImpl implements BuilderComponent 
{
	private BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();
	
	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		ListGenerico listGenerico = new ListGenerico();
		
		// getJSONArray throws when list is absent or is not an array, so that failure reaches the
		// caller.
		JSONArray jsonComponentes = componente.getJSONArray(ObjetoJSON.list.toString());
		
		for(int i=0; i<jsonComponentes.length(); i++)
		{
			// A JSONException on one element is logged and that element is skipped, so the
			// remaining elements still load.
			try
			{
				JSONObject componenteJson = jsonComponentes.getJSONObject(i);
				Componente subComponente = factory.obterComponente(componenteJson);
				listGenerico.addComponente(subComponente);
			}
			catch (JSONException e) 
			{
				logger.log(e);
			}
		}
		
		return listGenerico;
	}

}
