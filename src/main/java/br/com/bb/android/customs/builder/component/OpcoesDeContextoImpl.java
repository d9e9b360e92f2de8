/*
 * Builds a context menu from the opcoesDeContexto array, turning each entry into an option through
 * the component factory.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.domain.MenuContexto;
import br.com.bb.android.domain.OpcaoMenuContexto;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Builder de opções de contexto.
 *
 */
public class OpcoesDeContextoImpl implements BuilderComponent
{
	private BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();
	
	public Componente buildComponent(JSONObject componente) throws JSONException 
	{
		MenuContexto menuContexto = new MenuContexto();
		
		// When opcoesDeContexto is absent or null, an empty MenuContexto with no option list set
		// is returned.
		if(!componente.isNull(ObjetoJSON.opcoesDeContexto.toString()))
		{
			JSONArray arrayOpcoesDeContexto = componente.getJSONArray(ObjetoJSON.opcoesDeContexto.toString());
			
			List <OpcaoMenuContexto> opcaoMenuContextos = new ArrayList<OpcaoMenuContexto>();
			
			for (int i = 0; i < arrayOpcoesDeContexto.length(); i++) 
			{
				JSONObject  opcao = arrayOpcoesDeContexto.getJSONObject(i);
				// The opcaoMenuContexto name is passed to the factory along with each entry. There
				// is no per-entry catch, so one malformed entry aborts the build with a
				// JSONException, and a result of another type fails the cast with
				// ClassCastException.
				OpcaoMenuContexto opcaoMenuContexto  = (OpcaoMenuContexto) factory.obterComponente(opcao,ObjetoJSON.opcaoMenuContexto.toString());
				opcaoMenuContextos.add(opcaoMenuContexto);
			}
			
			menuContexto.setOpcaoMenuContextos(opcaoMenuContextos);
			
			return menuContexto;
		}
		
		return menuContexto;
	}
}
