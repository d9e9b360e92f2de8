/*
 * Lazily created singleton Render that draws only the first screen of a container.
 * renderizaConteiner builds the screen through the screen factory and places it inside the
 * activity's scroll view. renderizaConteinerSemFundo makes the screen the activity's whole content
 * and then enables the logged-in options and the header. Both methods build the parent table from
 * the application context.
 */
package br.com.bb.android.render;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.Render;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Tela;

public class AutoAjustavelRender extends Render {

	private static AutoAjustavelRender autoAjustavelRender; // singleton

	private AutoAjustavelRender() {

	}

	public static AutoAjustavelRender getInstancia() {
		if (autoAjustavelRender == null) {
			autoAjustavelRender = new AutoAjustavelRender();
		}
		return autoAjustavelRender;
	}

	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) throws BaseException {

		TableLayout tabelaPai = buildTabelaPai(activity.getApplication());
		// Only the first screen is rendered; an empty container throws when next is called.
		@SuppressWarnings("rawtypes")
		Tela tela = conteiner.getTelas().iterator().next();

		BBScrollView scrollView = obterScrollView(activity);
		// The drag action is set on the scroll view before the screen is added to it.
		scrollView.setAcaoAoArrastar(tela.getAcaoAoArrastar());
		View telaAutoAjustavel = getTelaFactory().obterTela(tela, false,
				activity, tabelaPai);

		scrollView.addView(telaAutoAjustavel);

		preencherTituloTela(tela.getTitulo(), activity);
	}
	
	/**
	 * Returns the scroll view already in the activity's layout if there is one. Otherwise it
	 * inflates tabela_default with no parent and returns the scroll view from that detached
	 * layout.
	 */
	public BBScrollView obterScrollView(Activity activity) {

		BBScrollView scrollView = (BBScrollView) activity
				.findViewById(R.id.scroolTabela);
		if (scrollView == null) {
			RelativeLayout conteinerTela = (RelativeLayout) activity
					.getLayoutInflater().inflate(R.layout.tabela_default, null);
			scrollView = (BBScrollView) conteinerTela
					.findViewById(R.id.scroolTabela);

		}
		return scrollView;
	}
	

	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal, BaseActivity activity)
			throws BaseException {
		TableLayout tabelaPai = buildTabelaPai(activity.getApplication());
		// An empty screen list throws here.
		@SuppressWarnings("rawtypes")
		Tela tela = conteiner.getTelas().get(0);

		View view = getTelaFactory().obterTela(tela, false, activity, tabelaPai);
		// The rendered screen replaces the whole content, so no scroll view wraps it.
		activity.setContentView(view);

		preencherTituloTela(tela.getTitulo(), activity);
		habilitarOpcoesParaUsuarioLogado(activity);

		habilitarTesteira(activity);
	}

}
