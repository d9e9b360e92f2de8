/*
 * Renders a footer menu by building a view for each item through the view factory and laying them
 * out side by side. Each item gets an equal share of the screen width as its minimum width.
 */
package br.com.bb.android.customs.builder.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.ItemDeMenuDeRodape;
import br.com.bb.mov.componentes.MenuDeRodape;

import java.util.ArrayList;
import java.util.List;

public class MenuDeRodapeRenderImpl implements BuilderView {

	private BuilderViewFactory viewFactory = BuilderViewFactory.getInstancia();
	/**
	 * Static and shared by every instance; cleared at each build, so it only holds the views of
	 * the most recently built menu.
	 */
	public static List<View> itens = new ArrayList<View>();

	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar,
			Protocolo protocoloDoComponente) {

		LinearLayout layout = (LinearLayout) LinearLayout.inflate(activity,	R.layout.menu_rodape, null);

		MenuDeRodape menuDeRodape = (MenuDeRodape) componente;
		
		itens.clear();
		// Drops whatever the menu_rodape layout inflated with, so the layout holds only the item
		// views added below.
		layout.removeAllViews();

		for (ItemDeMenuDeRodape item : menuDeRodape.getItens()) {
			View view = viewFactory.obterView(item, activity, acaoComponente, acaoVoltar, (Protocolo)item.getProtocolo());

			itens.add(view);

		}
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

		int larguraIcone = 0;

		// Skipping the division for an empty menu avoids dividing by zero; otherwise integer
		// division applies, e.g. 1080 px over 4 items gives 270 px each.
		if (itens.size() > 0) {
			larguraIcone = metrics.widthPixels / itens.size();
		}
		for (View view : itens) {
			view.setMinimumWidth(larguraIcone);
			layout.addView(view);
		}

		return layout;
	}

}
