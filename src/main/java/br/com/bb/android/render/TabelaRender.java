/*
 * Renders one screen of a container as a table inside the activity's scroll view, through a single
 * instance from getInstancia. renderizaConteiner picks the screen with obterTela, merges that
 * screen's session parameters into Global, sets the title, lets the tela factory fill a new table,
 * then attaches the table to the scroll view with the screen's drag action.
 * renderizaConteinerSemFundo does nothing.
 */
package br.com.bb.android.render;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TableLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.Render;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Tela;

public class TabelaRender extends Render {

	private static TabelaRender tabelaRender;

	private TabelaRender() {
	}

	public static TabelaRender getInstancia() {
		if (tabelaRender == null)
			tabelaRender = new TabelaRender();
		return tabelaRender;
	}

	@Override
	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) throws BaseException {

		// The table is filled by the tela factory below and only then added to the scroll view.
		TableLayout tableLayout = buildTabelaPai(activity.getApplication());

		Tela tela = obterTela(conteiner, activity);

		new AcheFacilRender(activity, tela);

		// putAll overwrites session keys that are already present with this screen's values.
		if (tela.getParametrosDeSessao() != null) {
			Global.getParametrosDeSessao().putAll(tela.getParametrosDeSessao());
		}
		preencherTituloTela(tela.getTitulo(), activity);

		getTelaFactory().obterTela(tela, acaoVoltar, activity, tableLayout);

		BBScrollView scrool=((BBScrollView) activity
				.findViewById(R.id.scroolTabela));
		scrool.addView(tableLayout);
		scrool.setAcaoAoArrastar(tela.getAcaoAoArrastar());
	}

	private Tela obterTela(Conteiner conteiner, BaseActivity activity)
			throws RenderException {
		Tela tela;
		Intent intent = activity.getIntent();
		Bundle parametros = intent.getExtras();

		// The "indiceTela" extra selects the screen: indiceTela=2 renders the third screen, and an
		// index past the list end throws from List.get.
		if (parametros != null && parametros.containsKey("indiceTela")) {
			if (conteiner == null || conteiner.getTelas() == null
					|| parametros == null || parametros.isEmpty()) {
				throw new RenderException("Conteiner Nulo");
			}
			// The chosen index is stored on the activity before the lookup.
			activity.setIndiceTelaDeConteiner(parametros.getInt("indiceTela"));
			tela = conteiner.getTelas().get(parametros.getInt("indiceTela"));
		} else {
			if (conteiner == null || conteiner.getTelas() == null) {
				throw new RenderException("Conteiner Nulo");
			}
			// Without the extra, the first screen is used, so an empty list throws here.
			tela = conteiner.getTelas().get(0);
		}
		return tela;
	}

	@Override
	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal, BaseActivity activity) {
	}

}
