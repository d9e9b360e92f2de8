/*
 * Builds a footer menu item from a nested imagem object. The factory builds that image, whose
 * origin and hash seed the item, and then the optional acao and protocol are copied.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.ItemDeMenuDeRodape;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDeMenuDeRodapeImpl implements BuilderComponent {
	
	
	/**
	 * Package-visible factory singleton, used to build the nested image.
	 */
	BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();
	
	
	
	public Componente buildComponent(JSONObject componente) throws JSONException {
		ItemDeMenuDeRodape itemDeMenuDeRodape=null;
		
		// Without an imagem entry the method returns null. acao and protocolo are read only when
		// the image exists.
		if(!componente.isNull(ObjetoJSON.imagem.toString())){
			
			JSONObject jsonObject = componente.getJSONObject(ObjetoJSON.imagem.toString());
          // The cast throws ClassCastException if the factory returns anything other than an
          // Imagem for this object.
          Imagem imagem = (Imagem)factory.obterComponente(jsonObject);
         
           itemDeMenuDeRodape = new ItemDeMenuDeRodape(imagem.getOrigem(), imagem.getHash());
			
			if(!componente.isNull(AtributoJSON.acao.toString())){
			         itemDeMenuDeRodape.setAcao(componente.getString(AtributoJSON.acao.toString()));
			}
			
			// The protocol is a JSON string that is parsed only to read TIPO; the raw string goes
			// to the factory.
			if (!componente.isNull(AtributoJSON.protocolo.toString())) {
				String json = componente.getString(AtributoJSON.protocolo.toString());
				JSONObject objetoJson = new JSONObject(json);
				String tipo = objetoJson.getString(AtributoJSON.TIPO.toString());
				Protocolo protocolo = ProtocoloFactory.getInstance().obterProtocolo(tipo, json);
				itemDeMenuDeRodape.setProtocolo(protocolo);
			       }
		}
		
		return itemDeMenuDeRodape;
	}

}
