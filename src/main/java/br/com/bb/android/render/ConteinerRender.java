/*
 * Lazily created singleton Render that pages a container's screens in the activity's ViewFlow,
 * with a circle indicator, and locks the activity to portrait. The background-less variant does
 * nothing.
 */
package br.com.bb.android.render;

import android.content.pm.ActivityInfo;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.adapter.ConteinerAdapter;
import br.com.bb.android.service.Render;
import br.com.bb.android.viewflow.CircleFlowIndicator;
import br.com.bb.android.viewflow.ViewFlow;
import br.com.bb.mov.componentes.Conteiner;

/**
 * Classe responsável por renderizar um conteiner para um widgets
 * 
 */
public class ConteinerRender extends Render {

	private static ConteinerRender conteinerRender;

	private ConteinerRender() {

	}

	public static ConteinerRender getInstancia() {
		if (conteinerRender == null) {
			conteinerRender = new ConteinerRender();
		}
		return conteinerRender;
	}

	@Override
	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) {
		// The layout must provide viewflow and viewflowindic, or the calls below fail on null.
		ViewFlow viewFlow = (ViewFlow) activity.findViewById(R.id.viewflow);

		// com widgets carregados a exibição começa na segunda tela
		int posicaoInicial = Global.getSessao().isCarregarWidgets() ? 1 : 0;

		viewFlow.setAdapter(new ConteinerAdapter(conteiner.getTelas(),
				activity), posicaoInicial);
		CircleFlowIndicator indic = (CircleFlowIndicator) activity
				.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);

		// Portrait is requested only after the adapter and indicator are attached.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal, BaseActivity activity) {
	}
}
