/*
 * Builds one context menu option by filling a new OpcaoMenuContexto through the shared component
 * helper. No other JSON field is read here, and the filled instance itself is returned.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.domain.OpcaoMenuContexto;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Builder de opção de menu de contexto.
 *
 */
public class OpcaoMenuContextoImpl implements BuilderComponent
{
	/* (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderComponent#buildComponent(org.json.JSONObject)
	 */
	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		OpcaoMenuContexto menuContexto = new OpcaoMenuContexto();
		UtilComponente.preencherComponente(componente,menuContexto);
		
		return menuContexto;
	}
}
