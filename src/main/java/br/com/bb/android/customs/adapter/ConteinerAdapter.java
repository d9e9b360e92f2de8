/*
 * Supplies one full-width page view per screen description to a paging widget, building each page
 * lazily on first request and keeping it in an array indexed by position, so later calls return
 * the same instance. The constructor sets up shared chrome in the hosting activity: it fills the
 * footer and shows or hides it, turns on the header search bar, and publishes the footer, the
 * screen list and the search renderer through static fields on ViewFlow. Table screens are wrapped
 * in the inflated default table layout inside its scroll view, while other screens use the
 * factory's view directly. Every page then gets the display width and extra top padding.
 */
package br.com.bb.android.customs.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.customs.builder.view.AcheFacilRenderImpl;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.viewflow.ViewFlow;
import br.com.bb.mov.componentes.ExibirMenuDeRodape;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.Tela;

import java.util.List;

public class ConteinerAdapter extends BaseAdapter {

	private BuilderTelaFactory telaFactory = BuilderTelaFactory.getInstancia();
	private Global global = Global.getSessao();
	private BaseActivity activity;
	private AcheFacilRenderImpl acheFacil;

	private List<Tela> layoutTelas;
	/**
	 * Cache of built page views, the same length as layoutTelas; a null slot means that page has
	 * not been built yet.
	 */
	private View[] viewTelas;
	
	
	public ConteinerAdapter(final List<Tela> telas, BaseActivity activity) {

		this.layoutTelas = telas;
		this.activity = activity;

		final ViewGroup rodape = (ViewGroup) this.activity
				.findViewById(R.id.rodape);
		// Published statically so ViewFlow can reach this activity's footer.
		ViewFlow.rodape = rodape;

		this.viewTelas = new View[layoutTelas.size()];

		// The footer menu comes from the session's wrapped container, not from the screen list,
		// and is appended to the footer each time an adapter is constructed.
		if (Global.getSessao().getWrapConteiner().getMenuDeRodape() != null) {
			View view = BuilderViewFactory.getInstancia().obterView(
					Global.getSessao().getWrapConteiner().getMenuDeRodape(),
					activity, "", false, null);
			rodape.addView(view);
		}

		// This reads layoutTelas.get(0), so the list must hold at least one screen; the footer
		// shows only when both the session and that first screen say Sim.
		if (global.isExibirRodape().equals(ExibirMenuDeRodape.Sim)
				&& layoutTelas.get(0).getExibirMenuDeRodape()
						.equals(ExibirMenuDeRodape.Sim)) {
			rodape.setVisibility(View.VISIBLE);
		} else {
			rodape.setVisibility(View.GONE);
		}
		// The first screen with a non-empty search setting turns on the header bar, and the
		// renderer is built from that screen's setting.
		for (Tela tela : layoutTelas) {
			// Assigned inside the loop, so ViewFlow only receives the list when it has at least
			// one element.
			ViewFlow.layoutTelas = layoutTelas;
			if (tela.getAcheFacil() != null && !tela.getAcheFacil().equals("")) {
				this.acheFacil = new AcheFacilRenderImpl(activity,
						tela.getAcheFacil());
				ViewFlow.acheFacil = acheFacil;
				LinearLayout linearLayout = (LinearLayout) this.activity.findViewById(R.id.testeira);
				linearLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return layoutTelas.size();
	}

	@Override
	public Object getItem(int position) {
		return layoutTelas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: pages are never recycled, and each position keeps its own view
		// for the adapter's lifetime.
		if (viewTelas[position] == null) {

			Tela tela = layoutTelas.get(position);
			View theView = null;

			// Screen-specific session parameters are merged into the global map before the screen
			// is built, so a page built later overwrites keys set by earlier ones.
			if(tela.getParametrosDeSessao() != null) 
				Global.getParametrosDeSessao().putAll(tela.getParametrosDeSessao());
			
			// A fresh padded table is made for each page and handed to the factory as the parent
			// container.
			TableLayout tabelaPai = buildTabelaComum(activity.getApplication());

			if (tela instanceof Tabela) {
				theView = activity.getLayoutInflater().inflate(
						R.layout.tabela_default, null);
				BBScrollView scrollView = (BBScrollView) theView
						.findViewById(R.id.scroolTabela);
				// A failed build is only logged; for non-table screens an empty view is used in its
				// place.
				try {
					scrollView.addView(telaFactory.obterTela(tela, false,
							activity, tabelaPai));
				} catch (BaseException e) {
					Log.v(e.getTagErro(), e.getDescricao());
				}
				// Hides any header and footer found inside the inflated table layout; the
				// activity's own footer is handled in the constructor.
				desabilitaCabecalhoERodape(theView);
				scrollView.setAcaoAoArrastar(tela.getAcaoAoArrastar());
			} else {

				try {
					theView = telaFactory.obterTela(tela, false, activity,
							tabelaPai);
				} catch (BaseException e) {
					Log.v(e.getTagErro(), e.getDescricao());
					theView = new View(activity);
				}

			}

			// Setar tamanho do theView
			DisplayMetrics displayMetrics = activity.getResources()
					.getDisplayMetrics();
			// The width is the full display width in pixels, so each page fills one screen of the
			// gallery.
			theView.setLayoutParams(new Gallery.LayoutParams(
					displayMetrics.widthPixels, Gallery.LayoutParams.WRAP_CONTENT));

			// 25 dp, converted to pixels by UtilMetricas, is added on top of whatever top padding
			// the view already has.
			int pdTop = (int) UtilMetricas.convertDpToPixel(
					25.0F, activity.getApplicationContext());
			theView.setPadding(theView.getPaddingLeft(), theView.getPaddingTop()
					+ pdTop, theView.getPaddingRight(), theView
					.getPaddingBottom());

			// Actualiza array
			viewTelas[position] = theView;
		}
		// Return tela list
		return viewTelas[position];
	}

	/**
	 * Looks the ids up only inside the given page, and a missing header or footer is simply
	 * skipped.
	 */
	private void desabilitaCabecalhoERodape(View theView) {
		View rodape = theView.findViewById(R.id.rodape);
		View cabecalho = theView.findViewById(R.id.cabecalho);

		if (rodape != null) {
			rodape.setVisibility(View.GONE);
		}

		if (cabecalho != null) {
			cabecalho.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the parent table for one screen: the first column stretches, all columns may shrink,
	 * content is centered, and there is a 10 dp border on every side.
	 */
	private TableLayout buildTabelaComum(Context context) {
		TableLayout tabela = new TableLayout(context);
		tabela.setColumnStretchable(0, true);
		tabela.setGravity(Gravity.CENTER);
		tabela.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
		int valorBorda = (int) UtilMetricas.convertDpToPixel(
				10.0F, context);
		tabela.setPadding(valorBorda, valorBorda, valorBorda, valorBorda);
		tabela.setShrinkAllColumns(true);

		return tabela;
	}
}
