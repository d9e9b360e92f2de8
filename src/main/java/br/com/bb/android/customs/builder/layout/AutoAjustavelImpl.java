/*
 * Turns a screen's JSON object into an AutoAjustavel screen. buildTela reads each optional
 * attribute, and private helpers fill the session parameters, child components, title, shortcut,
 * offline flag and name. Every child component and the context menu are built through the shared
 * BuilderComponentFactory. The Global session is also written here: the testeira flag and the
 * footer flag chosen for this screen persist for whatever reads the session later.
 */
package br.com.bb.android.customs.builder.layout;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderLayout;
import br.com.bb.android.domain.MenuContexto;
import br.com.bb.android.dto.AutoAjustavel;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ExibirRodape;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.ExibirMenuDeRodape;
import br.com.bb.mov.componentes.OpcaoDeContexto;
import br.com.bb.mov.componentes.OrientacoesDeTela;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoAjustavelImpl implements BuilderLayout {

	/**
	 * Component factory singleton, resolved once in the constructor and used for children and
	 * context options.
	 */
	private BuilderComponentFactory factory;
	/**
	 * Session singleton that holds flags shared across screens.
	 */
	private Global global;
	
	private Logger logger = Logger.getInstancia();
	
	public AutoAjustavelImpl() {
		this.factory = BuilderComponentFactory.getInstancia();
		this.global = Global.getSessao();
	}
	
	@Override
	public Tela buildTela(final JSONObject tela) throws JSONException {
		AutoAjustavel autoAjustavel = new AutoAjustavel();
		
		// Only the key's presence counts; its value is never read. This path can turn the session
		// flag on but never off.
		if (! tela.isNull(AtributoJSON.testeira.toString())) {
			global.setExibirTesteira(true);
		}
		
		if (! tela.isNull(AtributoJSON.acheFacil.toString())) {
			autoAjustavel.setAcheFacil(tela.getString(AtributoJSON.acheFacil.toString()));
		}
		
		if (! tela.isNull(AtributoJSON.executaAposRenderizacao.toString())) {
			autoAjustavel.setExecutaAposRenderizacao(tela.getString(AtributoJSON.executaAposRenderizacao.toString()));
		}
		
		// Expects an array of two-element arrays, each holding a name and a value.
		if (! tela.isNull(AtributoJSON.parametrosDeSessao.toString())) {
			buildParametrosDeSessao(autoAjustavel, tela.getJSONArray(AtributoJSON.parametrosDeSessao.toString()));
		}
		
		if (! tela.isNull(ObjetoJSON.componentes.toString())) {
			buildComponentes(tela.getJSONArray(ObjetoJSON.componentes.toString()), autoAjustavel);
		}
		
		// Only the nested array at index 0 is read, and any later entries are ignored. An empty
		// outer array skips the block. Each name is upper-cased before OrientacoesDeTela.valueOf,
		// so an unknown name throws IllegalArgumentException.
		if (! tela.isNull(AtributoJSON.orientacoesSuportadas.toString()) && tela.getJSONArray(AtributoJSON.orientacoesSuportadas.toString()).length() > 0) {
			JSONArray theOrientacoesSuportadas = tela.getJSONArray(AtributoJSON.orientacoesSuportadas.toString()).getJSONArray(0);
			
			List<OrientacoesDeTela> orientacoesSuportadas = new ArrayList<OrientacoesDeTela>();
			for (int o = 0; o < theOrientacoesSuportadas.length(); o++) {
				orientacoesSuportadas.add(OrientacoesDeTela.valueOf(theOrientacoesSuportadas.getString(o).toUpperCase()));
			}
			autoAjustavel.setOrientacoesSuportadas(orientacoesSuportadas);
		}
		
		if (! tela.isNull(ObjetoJSON.opcoesDeContexto.toString())) {
			// The factory gets the whole screen object plus the key, and its result must be a
			// MenuContexto or the cast fails.
			MenuContexto menuContexto = (MenuContexto) factory.obterComponente(tela, ObjetoJSON.opcoesDeContexto.toString());
			for (OpcaoDeContexto contexto : menuContexto.toListOpcaoDeContexto()) {
				autoAjustavel.adicionaOpcaoDeContexto(contexto);
			}
		}
		
		if (! tela.isNull(AtributoJSON.acheFacil.toString())) {
			autoAjustavel.setAcheFacil(tela.getString(AtributoJSON.acheFacil.toString()));
		}
		
		// The text is compared without regard to case against the Sim and Nao names. Any other
		// text keeps the current session value. The result goes to both the session and the
		// screen, so later screens inherit it.
		if (! tela.isNull(AtributoJSON.exibirMenuDeRodape.toString())) {
			String flag = tela.getString(AtributoJSON.exibirMenuDeRodape.toString());
			ExibirMenuDeRodape flagExibirMenuRodape;
			if (flag.equalsIgnoreCase(ExibirRodape.Nao.toString())) {
				flagExibirMenuRodape = ExibirMenuDeRodape.Nao;
			} else if (flag.equalsIgnoreCase(ExibirRodape.Sim.toString())) {
				flagExibirMenuRodape = ExibirMenuDeRodape.Sim;
			} else {
				flagExibirMenuRodape = global.isExibirRodape();
			}
			global.setExibirRodape(flagExibirMenuRodape);
			autoAjustavel.setExibirMenuDeRodape(flagExibirMenuRodape);
		}
		
		// The title is always set, falling back to an empty string when absent; the other three
		// setters leave the field untouched in that case.
		setTitulo(autoAjustavel, tela);
		setAtalho(autoAjustavel, tela);
		setOffline(autoAjustavel, tela);
		setNome(autoAjustavel, tela);
		
		if (! tela.isNull(AtributoJSON.botaoVoltar.toString())) {
			autoAjustavel.setBotaoVoltar(tela.getBoolean(AtributoJSON.botaoVoltar.toString()));
		}
		
		return autoAjustavel;
	}

	/**
	 * Each entry is read inside its own try, so a malformed entry is logged and skipped while the
	 * rest are still added in array order. Entries without TIPO are skipped silently.
	 */
	private void buildComponentes(final JSONArray jsonArray, final AutoAjustavel autoAjustavel) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject componente = jsonArray.getJSONObject(i);
				if (! componente.isNull(AtributoJSON.TIPO.toString())) {
					Componente subComponente = factory.obterComponente(componente);
					autoAjustavel.adicionarComponente(subComponente);
				}
			} catch (JSONException e) {
				logger.log(e);
			}
		}
	}
	
	/**
	 * Each entry must be an array with the name at index 0 and the value at index 1. A short or
	 * non-array entry throws JSONException, which aborts buildTela.
	 */
	private void buildParametrosDeSessao(final Tela tela, final JSONArray jsonParametros) throws JSONException {
		for (int i = 0; i < jsonParametros.length(); i++) {
			JSONArray parametro = jsonParametros.getJSONArray(i);
			tela.addParametroDeSessao(parametro.getString(0), parametro.getString(1));
		}
	}
	
	private void setTitulo(final Tela tela, final JSONObject telaJson) throws JSONException {
		if (! telaJson.isNull(AtributoJSON.titulo.toString()))
			tela.setTitulo(telaJson.getString(AtributoJSON.titulo.toString()));
		else 
			tela.setTitulo("");
	}

	/**
	 * Boolean.valueOf(String) yields true only for "true" in any case; any other text gives false.
	 */
	private void setAtalho(final Tela tela, final JSONObject telaJson) throws JSONException {
		if (! telaJson.isNull(AtributoJSON.atalho.toString()))
			tela.setAtalho(Boolean.valueOf(telaJson.getString(AtributoJSON.atalho.toString())));
	}

	private void setOffline(final Tela tela, final JSONObject telaJson) throws JSONException {
		if (! telaJson.isNull(AtributoJSON.offline.toString()))
			tela.setOffline(Boolean.valueOf(telaJson.getString(AtributoJSON.offline.toString())));
	}
	
	private void setNome(final Tela tela, final JSONObject telaJson) throws JSONException {
		if (! telaJson.isNull(AtributoJSON.nome.toString()))
			tela.setNome(telaJson.getString(AtributoJSON.nome.toString()));
	}
	
}
