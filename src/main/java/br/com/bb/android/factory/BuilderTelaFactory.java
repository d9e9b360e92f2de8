/*
 * Renders a Tela into an Android View: the screen's type is read from its tipo field by
 * reflection, mapped to a renderer class in the tela package, instantiated on each call and asked
 * to build the view with the back-action flag, the activity and the parent table. Reflection
 * failures are logged rather than thrown, so callers must handle a null View, while a
 * BaseException from the renderer propagates.
 */
package br.com.bb.android.factory;

import android.view.View;
import android.widget.TableLayout;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderTela;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.TipoTelaJSON;
import br.com.bb.android.utils.RenderImplEnum;
import br.com.bb.mov.componentes.Tela;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class BuilderTelaFactory extends BaseFactory {

	private static final Map<String, String> mapBuilderImpl = new HashMap<String, String>();
	private static final Map<String, BuilderTela> mapTelaImpl = new HashMap<String, BuilderTela>();
	private static final String PACKAGE = "br.com.bb.android.customs.builder.tela.";
	private static BuilderTelaFactory builderFactory;

	private BuilderTelaFactory() {
		super();
		populaMapa();
	}

	public static BuilderTelaFactory getInstancia() {
		if (builderFactory == null) {
			builderFactory = new BuilderTelaFactory();
		}
		return builderFactory;
	}

	private void populaMapa() {
		mapBuilderImpl.put(TipoTelaJSON.oferta.toString(), PACKAGE + RenderImplEnum.OfertaRenderImpl.toString());
		mapBuilderImpl.put(TipoTelaJSON.tabela.toString(), PACKAGE + RenderImplEnum.TabelaRenderImpl.toString());
		mapBuilderImpl.put(TipoTelaJSON.menuIconico.toString(), PACKAGE + RenderImplEnum.MenuIconicoRenderImpl.toString());
		mapBuilderImpl.put(TipoTelaJSON.telaAutoAjustavel.toString(), PACKAGE + RenderImplEnum.AutoAjustavelRenderImpl.toString());
	}

	/**
	 * Returns null when the builder cannot be loaded or instantiated, or when the type is
	 * unmapped and so has no class name.
	 */
	public View obterTela(final Tela tela, boolean acaoVoltar, BaseActivity activity, TableLayout tabelaPai) throws BaseException {
		BuilderTela buildImpl = null;

		try {
			String nomeTipo = obterNomeTela(tela);
			String nomeImpl = mapBuilderImpl.get(nomeTipo);
			// The null check keeps Class.forName from being called without a name for an unmapped
			// type.
			buildImpl = (nomeImpl != null) ? (BuilderTela) Class.forName(nomeImpl).newInstance() : null;

		} catch (IllegalAccessException e) {
			getLogger().log(e);
		} catch (InstantiationException e) {
			getLogger().log(e);
		} catch (ClassNotFoundException e) {
			getLogger().log(e);
		}

		return (buildImpl != null) ? buildImpl.buildTela(tela, acaoVoltar, activity, tabelaPai) : null;
	}

	/**
	 * @param tela objeto que possui o tipo de tela 
	 * @return string com o nome da tela
	 */
	private String obterNomeTela(Tela tela) {
		// getDeclaredField only sees fields declared by the runtime class itself, not inherited
		// ones; if tipo is missing there, or cannot be read, the failure is logged and the initial
		// empty string is returned.
		Class<?> classe;
		Field campoTipo;
		String tipoTela = "";

		try {
			classe = tela.getClass();
			campoTipo = classe.getDeclaredField(AtributoJSON.TIPO.toString());
			// Lets a private tipo field be read.
			campoTipo.setAccessible(true);
			// A field that does not hold a String throws ClassCastException, which is not among
			// the caught exceptions.
			tipoTela = (String) campoTipo.get(tela);
		} catch (SecurityException e) {
			getLogger().log(e);
		} catch (NoSuchFieldException e) {
			getLogger().log(e);
		} catch (IllegalArgumentException e) {
			getLogger().log(e);
		} catch (IllegalAccessException e) {
			getLogger().log(e);
		}
		return tipoTela;
	}

}
