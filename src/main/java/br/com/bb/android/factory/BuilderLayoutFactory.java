/*
 * Builds a Tela from a screen JSON by mapping its tipo to a layout builder class, loading and
 * instantiating that class by reflection and calling its buildTela. A missing tipo, an unmapped
 * tipo and a JSON error during building are raised as BaseException with localized texts from the
 * current session context. Class loading failures are only logged and give a null Tela.
 */
package br.com.bb.android.factory;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.builder.BuilderLayout;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.TipoTelaJSON;
import br.com.bb.android.utils.RenderImplEnum;
import br.com.bb.mov.componentes.Tela;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuilderLayoutFactory extends BaseFactory {
	private static final Map<String, String> mapBuilderImpl = new HashMap<String, String>();
	private static final Map<String, BuilderLayout> mapLayoutImpl = new HashMap<String, BuilderLayout>();
	private static final String PACKAGE = "br.com.bb.android.customs.builder.layout.";
	private static BuilderLayoutFactory builderFactory;

	private BuilderLayoutFactory() {
		super();
		populaMapa();
	}

	public static BuilderLayoutFactory getInstancia() {
		if (builderFactory == null) {
			builderFactory = new BuilderLayoutFactory();
		}
		return builderFactory;
	}

	/**
	 * Only these four screen types can be built; any other tipo leads to the BaseException below.
	 */
	private void populaMapa() {
		mapBuilderImpl.put(TipoTelaJSON.menuIconico.toString(), PACKAGE + RenderImplEnum.MenuIconicoImpl.toString());
		mapBuilderImpl.put(TipoTelaJSON.tabela.toString(), PACKAGE + RenderImplEnum.TabelaImpl.toString());
		mapBuilderImpl.put(TipoTelaJSON.oferta.toString(), PACKAGE + RenderImplEnum.OfertaImpl.toString());
		mapBuilderImpl.put(TipoTelaJSON.telaAutoAjustavel.toString(), PACKAGE + RenderImplEnum.AutoAjustavelImpl.toString());
	}

	public Tela obterTela(final JSONObject tela) throws BaseException {
		BuilderLayout buildImpl = null;

		try {
			String nomeImpl;
			nomeImpl = mapBuilderImpl.get(tela.getString(AtributoJSON.TIPO.toString()));
			// An unmapped "tipo" gives a null name and is reported like a missing "tipo".
			if (nomeImpl == null) {
				// Requires Global's session to have a current context, since both texts are read
				// from its string resources.
				throw new BaseException(Global.getSessao().getContextoAtual()
						.getString(R.string.erro), Global.getSessao()
						.getContextoAtual().getString(R.string.erro_obter_tela));
			}
			buildImpl = (BuilderLayout) Class.forName(nomeImpl).newInstance();

		} catch (IllegalAccessException e) {
			getLogger().log(e);
		} catch (InstantiationException e) {
			getLogger().log(e);
		} catch (ClassNotFoundException e) {
			getLogger().log(e);
		} catch (JSONException e) {
			// Thrown when tela has no tipo attribute, with the same message as an unmapped type.
			throw new BaseException(Global.getSessao().getContextoAtual()
					.getString(R.string.erro), Global.getSessao()
					.getContextoAtual().getString(R.string.erro_obter_tela));
		}

		try {
			// buildImpl is null only when one of the reflection catches above ran.
			return (buildImpl != null) ? buildImpl.buildTela(tela) : null;
		} catch (JSONException e) {
			// Uses erro_construir_tela so a build failure is told apart from a lookup failure.
			throw new BaseException(Global.getSessao().getContextoAtual()
					.getString(R.string.erro), Global.getSessao()
					.getContextoAtual()
					.getString(R.string.erro_construir_tela));
		}
	}
}
