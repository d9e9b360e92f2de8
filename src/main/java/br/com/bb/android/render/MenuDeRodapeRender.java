/*
 * The constructor adds a footer menu to the activity's rodape view when the screen asks for one
 * with ExibirMenuDeRodape.Sim. A screen with its own non-empty menu shows that menu and stores it
 * in the session. Otherwise the menu last stored in the session is shown again.
 */
package br.com.bb.android.render;

import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.mov.componentes.ExibirMenuDeRodape;
import br.com.bb.mov.componentes.Tela;

/**
 * Classe responsável por renderizar um menudeRodape.
 * 
 */
public class MenuDeRodapeRender {

	private BuilderViewFactory factory;
	private Global global;
	private BaseActivity activity;

	/**
	 * Construtor da classe que renderiza o menudeRodape.
	 * 
	 * @param activity
	 *            recebe a atividade corrente.
	 * @param tela
	 *            recebe a tela que contêm o menudeRodape
	 */
	public MenuDeRodapeRender(BaseActivity activity, Tela tela) {
		this.factory = BuilderViewFactory.getInstancia();
		this.global = Global.getSessao();
		this.activity = activity;

		if (tela.getExibirMenuDeRodape() != null
				&& tela.getExibirMenuDeRodape().equals(ExibirMenuDeRodape.Sim)) {
			// A menu with zero items falls to the session copy, the same as no menu.
			if (tela.getMenuDeRodape() != null
					&& tela.getMenuDeRodape().getItens().size() > 0) {
				View view = this.factory.obterView(tela.getMenuDeRodape(),
						activity, "", false, null);
				global.setMenuDeRodape(tela.getMenuDeRodape());
				addRodape(view);
			} else {
				// A screen without its own items shows whichever menu an earlier screen stored.
				View view = this.factory.obterView(global.getMenuDeRodape(),
						activity, "", false, null);
				addRodape(view);

			}

		}
	}

	private void addRodape(View view) {

		// If the layout has no rodape view, the footer view is built but never shown.
		ViewGroup rodape = (ViewGroup) activity.findViewById(R.id.rodape);
		if (rodape != null) {
			rodape.addView(view);
			rodape.setVisibility(View.VISIBLE);
		}

	}

}
