/*
 * Turns a component JSON into a Componente by looking up a builder class name for the component
 * type, loading that class by reflection, creating a fresh instance on every call and delegating
 * to its buildComponent. The type-to-class table is static but is only filled by the private
 * constructor, so lookups go through getInstancia, which creates the single instance on first use.
 * Empty or unmapped names fall back to the ErroImpl builder through validaNomeImpl. Loading and
 * JSON failures are logged and turn into a null result instead of an exception.
 */
package br.com.bb.android.factory;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.json.TipoTelaJSON;
import br.com.bb.android.utils.RenderImplEnum;
import br.com.bb.mov.componentes.Componente;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuilderComponentFactory extends BaseFactory {

	/**
	 * Maps a type string to a fully qualified builder class name; values are built as PACKAGE plus
	 * a simple class name, and a repeated key would replace the earlier entry.
	 */
	private static final Map<String, String> mapBuilderImpl = new HashMap<String, String>();
	private static final Map<String, BuilderComponent> mapComponentImpl = new HashMap<String, BuilderComponent>();
	/**
	 * Ends with a dot so that appending a simple class name, such as ERRO, gives a loadable name
	 * like br.com.bb.android.customs.builder.component.ErroImpl.
	 */
	private static final String PACKAGE = "br.com.bb.android.customs.builder.component.";
	private static BuilderComponentFactory builderFactory;
	/**
	 * Serves both as a map key and as the simple name of the fallback builder class.
	 */
	private static final String ERRO = "ErroImpl";

	private BuilderComponentFactory() {
		super();
		populaMapa();
	}

	public static BuilderComponentFactory getInstancia() {
		if (builderFactory == null) {
			builderFactory = new BuilderComponentFactory();
		}
		return builderFactory;
	}

	private void populaMapa() {
		mapBuilderImpl.put(ERRO, PACKAGE + ERRO);
		mapBuilderImpl.put(ObjetoJSON.botao.toString(), PACKAGE + RenderImplEnum.BotaoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.botaoRadio.toString(), PACKAGE + RenderImplEnum.BotaoRadioImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.campoDeTexto.toString(), PACKAGE + RenderImplEnum.CampoDeTextoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.divisao.toString(), PACKAGE + RenderImplEnum.DivisaoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.listaDeSelecao.toString(), PACKAGE + RenderImplEnum.ListaDeSelecaoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.seletorDeData.toString(), PACKAGE + RenderImplEnum.SeletorDeDataImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.texto.toString(), PACKAGE + RenderImplEnum.TextoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.cortina.toString(), PACKAGE + RenderImplEnum.CortinaImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.imagem.toString(), PACKAGE + RenderImplEnum.ImagemImpl.toString());
		// The one key taken from the screen types rather than from the object types.
		mapBuilderImpl.put(TipoTelaJSON.oferta.toString(), PACKAGE + RenderImplEnum.OfertaImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.icone.toString(), PACKAGE + RenderImplEnum.IconeImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.iconeDeNotificacao.toString(), PACKAGE + RenderImplEnum.IconeDeNotificacaoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.caixaDePerfil.toString(), PACKAGE + RenderImplEnum.CaixaDePerfilImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.foto.toString(), PACKAGE + RenderImplEnum.FotoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.comutador.toString(), PACKAGE + RenderImplEnum.ComutadorImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.caixaDeSelecao.toString(), PACKAGE + RenderImplEnum.CaixaDeSelecaoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.celulaSocial.toString(), PACKAGE + RenderImplEnum.CelulaSocialImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.caixaDeExclusao.toString(), PACKAGE + RenderImplEnum.CaixaDeExclusaoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.opcaoMenuContexto.toString(), PACKAGE + RenderImplEnum.OpcaoMenuContextoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.opcoesDeContexto.toString(), PACKAGE + RenderImplEnum.OpcoesDeContextoImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.menuDeRodape.toString(), PACKAGE + RenderImplEnum.MenuDeRodapeImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.itemDeMenuDeRodape.toString(), PACKAGE + RenderImplEnum.ItemDeMenuDeRodapeImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.barraDeslizante.toString(), PACKAGE +  RenderImplEnum.BarraDeslizanteImpl.toString());
	}

	public Componente obterComponente(final JSONObject componenteJson) {
		BuilderComponent buildImpl;
		Componente componente;
		String nomeImpl;

		buildImpl = null;
		componente = null;
		try {
			// A JSON without the tipo attribute makes getString throw JSONException, which is
			// caught below and yields null.
			nomeImpl = mapBuilderImpl.get(componenteJson.getString(AtributoJSON.TIPO.toString()));
			// The class must have an accessible no-argument constructor; a class that is not a
			// BuilderComponent fails the cast with a ClassCastException, which none of the catches
			// handle.
			buildImpl = (BuilderComponent) Class.forName(validaNomeImpl(nomeImpl)).newInstance();

			if (buildImpl != null) { // Se encontrar a implementação do objeto
				// A JSONException thrown while building is caught by the same handler as a missing
				// tipo.
				componente = buildImpl.buildComponent(componenteJson);
			} else {
				componente = null;
			}

		} catch (IllegalAccessException e) {
			// Every catch only logs, so componente keeps its initial null.
			getLogger().log(e);
		} catch (InstantiationException e) {
			getLogger().log(e);
		} catch (ClassNotFoundException e) {
			getLogger().log(e);
		} catch (JSONException e) {
			getLogger().log(e);
		}
		return componente;
	}

	/**
	 * Returns the name unchanged when it has text; for null or empty it returns the ErroImpl name,
	 * for example when tipo is a value with no map entry.
	 */
	private String validaNomeImpl(String nomeImpl) {
		String saida = nomeImpl;
		if (saida == null || "".equals(saida)) {
			saida = PACKAGE + ERRO;
		}
		return saida;
	}
	
	/**
	 * Looks up by the given name instead of the JSON "tipo". Like the other overload it uses
	 * validaNomeImpl, so an unmapped name resolves to the ErroImpl class name.
	 */
	public Componente obterComponente(final JSONObject componenteJson, String nomeComponente) {
		BuilderComponent buildImpl;
		Componente componente;
		String nomeImpl;

		buildImpl = null;
		componente = null;
		try {
			// A null nomeComponente also gives a null lookup and so the ErroImpl builder.
			nomeImpl = mapBuilderImpl.get(nomeComponente);
			buildImpl = (BuilderComponent) Class.forName(validaNomeImpl(nomeImpl)).newInstance();

			if (buildImpl != null) { // Se encontrar a implementação do objeto
				componente = buildImpl.buildComponent(componenteJson);
			} else {
				componente = null;
			}

		} catch (IllegalAccessException e) {
			getLogger().log(e);
		} catch (InstantiationException e) {
			getLogger().log(e);
		} catch (ClassNotFoundException e) {
			getLogger().log(e);
		} catch (JSONException e) {
			getLogger().log(e);
		}
		return componente;
	}

}
