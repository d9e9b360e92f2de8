/*
 * Renders an AutoAjustavel screen as a vertical scroll view holding an optional profile box and
 * then a four-column icon grid. The grid's height is computed from the icon count. Before building
 * the views it registers the screen and its context options on the activity, sets the session's
 * back-button flag and creates the footer menu render. Afterwards it applies the screen's
 * orientation and runs the screen's post-render action at most once per successful run.
 */
package br.com.bb.android.customs.builder.tela;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBGridView;
import br.com.bb.android.customs.BBScrollViewAjustavel;
import br.com.bb.android.customs.adapter.IconeAdapter;
import br.com.bb.android.customs.builder.BuilderTela;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.dto.AutoAjustavel;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.render.MenuDeRodapeRender;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.Render;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Tela;

public class AutoAjustavelRenderImpl implements BuilderTela {
	
	private static final int NUMERO_COLUNAS = 4;
	
	private BuilderViewFactory viewFactory = BuilderViewFactory.getInstancia();
	
	
	@Override
	@SuppressWarnings("deprecation")
	public View buildTela(Tela tela, boolean acaoVoltar, BaseActivity activity, TableLayout tabelaPai) {
		
		activity.setTelaDoConteiner(tela);

		
		activity.setOpcaoDeContextos(UtilComponente.extrairOpcaoContexto(tela));
		
		
		// The caller must route only AutoAjustavel screens here; any other Tela throws
		// ClassCastException.
		AutoAjustavel autoAjustavel = (AutoAjustavel) tela;
		
		Global.getSessao().setAtivarBotaoVoltar(autoAjustavel.isBotaoVoltar());
		// The instance is not stored, so its effect comes only from its constructor.
		new MenuDeRodapeRender(activity, tela);
		
		BBScrollViewAjustavel scrollView = new BBScrollViewAjustavel(activity.getApplication());
		
		LinearLayout layoutAutoAjustavel = new LinearLayout(activity.getApplication());
		layoutAutoAjustavel.setOrientation(LinearLayout.VERTICAL);
		
		// 10dp of side padding, converted to pixels for the device density.
		int padding = (int) UtilMetricas.convertDpToPixel(10, activity.getApplication());
		layoutAutoAjustavel.setPadding(padding,0,padding,0);
		
		layoutAutoAjustavel.setScrollContainer(false);
		scrollView.addView(layoutAutoAjustavel);
		
		if(autoAjustavel.getCaixaDePerfil() != null) {
			// Built through the view factory like any other component, then given focus once it is
			// added.
			android.view.View caixaPerfil = viewFactory.obterView(autoAjustavel.getCaixaDePerfil(), activity, "", false, null);
		
			layoutAutoAjustavel.addView(caixaPerfil);
			caixaPerfil.setFocusableInTouchMode(true);
			caixaPerfil.requestFocus();
			
		}
		
				
		if(autoAjustavel.getIcones() != null) {
			// The height comes from the icon count and is then increased by 85 passed through
			// convertPixelsToDp before being fixed in the layout params.
			int alturaGrid = UtilMetricas.calculaAlturaGrid(autoAjustavel.getIcones().size(), activity.getApplication());
			
			BBGridView gridview = new BBGridView(activity.getApplication());
			alturaGrid = (int) (alturaGrid + UtilMetricas.convertPixelsToDp(85, activity.getApplication()));
			
			gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,alturaGrid));
			
			// Adiciona o id
			gridview.setId(R.id.grid_icones);
			// These padding and spacing values are raw pixels, unlike the dp-converted side
			// padding above.
			gridview.setPadding(0, 30, 0, 0);
			// Adiciona numero de colunas
			gridview.setNumColumns(NUMERO_COLUNAS);
			gridview.setVerticalSpacing(20);
			IconeAdapter iconeAdapter = new IconeAdapter(activity, autoAjustavel.getIcones());
			gridview.setAdapter(iconeAdapter);

			gridview.setScrollContainer(false);
			// Scrolling and drawing caches are disabled on the grid, which sits inside the outer
			// scroll view.
			gridview.setScrollingCacheEnabled(false);
			gridview.setDrawingCacheEnabled(false);

			layoutAutoAjustavel.addView(gridview);
		}

		Render.configuraOrientacaoTela(tela, activity);
		
		// Runs only for a non-null, non-empty action. It is set to null after success so that
		// rebuilding the same Tela does not run it again. On BaseException it stays set and a
		// generic rendering error is logged.
		if (autoAjustavel.getExecutaAposRenderizacao() != null
				&& !autoAjustavel.getExecutaAposRenderizacao().equals("")) {
			final AcaoParseService acaoParseService = new AcaoParseService();
			final AcaoParse acaoParse = acaoParseService.parseAcao(autoAjustavel.getExecutaAposRenderizacao());

			try {
				acaoParseService.processarAcao(acaoParse, activity);
				autoAjustavel.setExecutaAposRenderizacao(null);
			} catch (BaseException e) {
				Logger.getInstancia().erro(
						activity.getString(R.string.erro),
						activity.getString(R.string.erro_dialog_renderizacao));
			}
		} 
		
		return scrollView;
		
	}


}
