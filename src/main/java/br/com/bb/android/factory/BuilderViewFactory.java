/*
 * Creates the Android View for a Componente: UtilComponente supplies the component's name, the
 * static table maps it to a renderer class in the view package, and a new renderer instance builds
 * the view from the component, activity, local action, back flag and protocol. The table is filled
 * only by the private constructor, reached through getInstancia on first use. A null component, an
 * unmapped name or a failed class load all end in a null View, with errors logged.
 */
package br.com.bb.android.factory;

import android.view.View;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.utils.RenderImplEnum;
import br.com.bb.mov.componentes.Componente;

import java.util.HashMap;
import java.util.Map;

public final class BuilderViewFactory extends BaseFactory {
	/**
	 * Keys are component names as returned by UtilComponente.obterNomeComponente, values are fully
	 * qualified renderer class names.
	 */
	private static final Map<String, String> mapBuilderImpl = new HashMap<String, String>();
	private static final Map<String, BuilderView> mapRenderImpl = new HashMap<String, BuilderView>();
	private static final String PACKAGE = "br.com.bb.android.customs.builder.view.";
	private static BuilderViewFactory builderFactory;

	private BuilderViewFactory() {
		super();
		populaMapa();
	}

	public static BuilderViewFactory getInstancia() {
		if (builderFactory == null) {
			builderFactory = new BuilderViewFactory();
		}
		return builderFactory;
	}

	private void populaMapa() {
		// The error renderer is registered under the key erro, in lower case.
		mapBuilderImpl.put("Erro".toLowerCase(), PACKAGE + RenderImplEnum.ErroRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.cortina.toString(), PACKAGE +RenderImplEnum.CortinaRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.imagem.toString(), PACKAGE +RenderImplEnum.ImageRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.texto.toString(), PACKAGE +RenderImplEnum.TextoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.divisao.toString(), PACKAGE +RenderImplEnum.DivisaoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.listaDeSelecao.toString(), PACKAGE +RenderImplEnum.ListaDeSelecaoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.seletorDeData.toString(), PACKAGE +RenderImplEnum.SeletorDeDatasRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.campoDeTexto.toString(), PACKAGE +RenderImplEnum.CampoDeTextoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.botao.toString(), PACKAGE +RenderImplEnum.BotaoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.caixaDePerfil.toString(), PACKAGE +RenderImplEnum.CaixaDePerfilRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.icone.toString(), PACKAGE +RenderImplEnum.IconeRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.iconeDeNotificacao.toString(), PACKAGE +RenderImplEnum.IconeDeNotificacaoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.foto.toString(), PACKAGE +RenderImplEnum.FotoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.caixaDeSelecao.toString(), PACKAGE +RenderImplEnum.CaixaDeSelecaoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.comutador.toString(), PACKAGE +RenderImplEnum.ComutadorRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.caixaDeExclusao.toString(), PACKAGE +RenderImplEnum.CaixaDeExclusaoRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.menuDeRodape.toString(), PACKAGE +RenderImplEnum.MenuDeRodapeRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.itemDeMenuDeRodape.toString(), PACKAGE +RenderImplEnum.ItemDeMenuDeRodapeRenderImpl.toString());
		mapBuilderImpl.put(ObjetoJSON.barraDeslizante.toString(), PACKAGE +RenderImplEnum.BarraDeslizanteRenderImpl.toString());
	}

	public View obterView(final Componente componente, BaseActivity activity, String acaoLocal, boolean acaoVoltar, Protocolo protocoloDoComponente) {
		BuilderView buildImpl = null;
		String nomeImpl;

		// Skips the lookup entirely for a null component, returning null without logging.
		if (componente != null) {
			try {
				String nomeComponente;
				nomeComponente = UtilComponente.obterNomeComponente(componente);
				// Unlike BuilderComponentFactory there is no fallback here: an unmapped name gives
				// null, Class.forName(null) throws NullPointerException, and the catch below logs
				// it, so the result is a null View rather than the error renderer.
				nomeImpl = mapBuilderImpl.get(nomeComponente);
				// A fresh renderer is created on every call; the class needs an accessible
				// no-argument constructor.
				buildImpl = (BuilderView) Class.forName(nomeImpl).newInstance();

			} catch (IllegalAccessException e) {
				getLogger().log(e);
			} catch (InstantiationException e) {
				getLogger().log(e);
			} catch (ClassNotFoundException e) {
				getLogger().log(e);
			}catch(NullPointerException e){
				getLogger().log(e);
			}
		}

		// All caller arguments are passed to buildView unchanged; only the component decides which
		// renderer is used.
		return (buildImpl != null) ?
				buildImpl.buildView(componente, activity, acaoLocal, acaoVoltar, protocoloDoComponente) :
				null;
	}
}
