/*
 * Builds an Oferta screen from JSON. It copies each optional attribute straight from the screen
 * object and settles the footer flag together with the Global session. It then wraps every entry
 * of the required imagens array in a new Cortina attached to the screen. Only the component
 * factory is kept as a field, and the session is fetched when the footer flag needs it.
 */
package br.com.bb.android.customs.builder.layout;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderLayout;
import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.customs.layout.Oferta;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ExibirRodape;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.ExibirMenuDeRodape;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.Tela;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfertaImpl implements BuilderLayout {
	
	private BuilderComponentFactory factory;
	
	public OfertaImpl() {
		this.factory = BuilderComponentFactory.getInstancia();
	}
	
	@Override
	public Tela buildTela(final JSONObject tela) throws JSONException {
		Oferta oferta = new Oferta();
		
		// Each entry is a two-element array holding a name and a value, and a malformed entry
		// aborts the build with JSONException.
		if (! tela.isNull(AtributoJSON.parametrosDeSessao.toString())) {
			buildParametrosDeSessao(oferta, tela.getJSONArray(AtributoJSON.parametrosDeSessao.toString()));
		}
		
		if (! tela.isNull(AtributoJSON.executaAposRenderizacao.toString())) {
			oferta.setExecutaAposRenderizacao(tela.getString(AtributoJSON.executaAposRenderizacao.toString()));
		}
		
		if (! tela.isNull(AtributoJSON.acheFacil.toString())) {
			oferta.setAcheFacil(tela.getString(AtributoJSON.acheFacil.toString()));
		}
		
		// Unlike AutoAjustavelImpl, an absent title leaves the field unset rather than empty.
		if (! tela.isNull(AtributoJSON.titulo.toString())) {
			oferta.setTitulo(tela.getString(AtributoJSON.titulo.toString()));
		}
		
		// Boolean.valueOf(String) gives true only for "true" in any case; any other text becomes
		// false.
		if (! tela.isNull(AtributoJSON.atalho.toString())) {
			oferta.setAtalho(Boolean.valueOf(tela.getString(AtributoJSON.atalho.toString())));
		}
		
		if (! tela.isNull(AtributoJSON.offline.toString())) {
			oferta.setOffline(Boolean.valueOf(tela.getString(AtributoJSON.offline.toString())));
		}
		
		if (! tela.isNull(AtributoJSON.nome.toString())) {
			oferta.setNome(tela.getString(AtributoJSON.nome.toString()));
		}
		
		if (! tela.isNull(AtributoJSON.acheFacil.toString())) {
			oferta.setAcheFacil(tela.getString(AtributoJSON.acheFacil.toString()));
		}
		
		// Case-insensitive match on the Sim and Nao names. Any other text keeps the session's
		// current flag, and the chosen value is written back to the session so later screens see
		// it.
		if (! tela.isNull(AtributoJSON.exibirMenuDeRodape.toString())) {
			String flag = tela.getString(AtributoJSON.exibirMenuDeRodape.toString());
			ExibirMenuDeRodape flagExibirMenuRodape;
			if (flag.equalsIgnoreCase(ExibirRodape.Nao.toString())) {
				flagExibirMenuRodape = ExibirMenuDeRodape.Nao;
			} else if (flag.equalsIgnoreCase(ExibirRodape.Sim.toString())) {
				flagExibirMenuRodape = ExibirMenuDeRodape.Sim;
			} else {
				flagExibirMenuRodape = Global.getSessao().isExibirRodape();
			}
			Global.getSessao().setExibirRodape(flagExibirMenuRodape);
			oferta.setExibirMenuDeRodape(flagExibirMenuRodape);
		}
		
		// The imagens key is required: a missing array throws JSONException. Each entry goes to
		// the factory with no key and must come back as an Imagem, or the cast fails. Images keep
		// their array order in the cortina, and an empty array yields an empty cortina.
		Cortina cortina = new Cortina();
		JSONArray jsonComponentes = tela.getJSONArray(ObjetoJSON.imagens.toString());
		for (int i = 0; i < jsonComponentes.length(); i++) {
			JSONObject componenteJson = jsonComponentes.getJSONObject(i);
			Imagem subComponente = (Imagem) factory.obterComponente(componenteJson);
			cortina.add(subComponente);
		}
		oferta.setCortina(cortina);
		
		// getBoolean accepts a JSON boolean or the strings true and false, and throws
		// JSONException for other values.
		if (! tela.isNull(AtributoJSON.botaoVoltar.toString())) {
			oferta.setBotaoVoltar(tela.getBoolean(AtributoJSON.botaoVoltar.toString()));
		}
		
		return oferta;
	}

	private void buildParametrosDeSessao(final Tela tela, final JSONArray jsonParametros) throws JSONException {
		for (int i = 0; i < jsonParametros.length(); i++) {
			JSONArray parametro = jsonParametros.getJSONArray(i);
			tela.addParametroDeSessao(parametro.getString(0), parametro.getString(1));
		}
	}
}
