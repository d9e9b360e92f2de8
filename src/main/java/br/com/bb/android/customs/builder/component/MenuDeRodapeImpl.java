/*
 * Builds a footer menu whose items are each built by the component factory from the itens array.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.ItemDeMenuDeRodape;
import br.com.bb.mov.componentes.MenuDeRodape;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDeRodapeImpl implements BuilderComponent 
{
	BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();

	public Componente buildComponent(JSONObject componente) throws JSONException 
	{
		MenuDeRodape menuDeRodape = new MenuDeRodape();
		
		// When itens is absent or null, the menu is returned with no item list set.
		if(!componente.isNull(ObjetoJSON.itens.toString()))
		{
			JSONArray arrayItens = componente.getJSONArray(ObjetoJSON.itens.toString());
			
			List<ItemDeMenuDeRodape> itensDeMenuDeRodape = new ArrayList<ItemDeMenuDeRodape>();
			// There is no per-item catch, so one bad item stops the whole menu with a
			// JSONException. A factory result that is not an ItemDeMenuDeRodape throws
			// ClassCastException. Items keep their array order.
			for (int i = 0; i < arrayItens.length(); i++) 
			{
				JSONObject item = arrayItens.getJSONObject(i);
				ItemDeMenuDeRodape itemDeMenuDeRodape = (ItemDeMenuDeRodape) factory.obterComponente(item);
				itensDeMenuDeRodape.add(itemDeMenuDeRodape);
			}
			menuDeRodape.setItens(itensDeMenuDeRodape);
			return menuDeRodape;
		}
		
		return menuDeRodape;
	}

}
