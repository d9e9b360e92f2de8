/*
 * Renders a MenuComCortina screen as a three-column icon grid 250dp tall, with the activity locked
 * to portrait. Icons are copied into a new list before reaching the adapter. When the session says
 * plugin icons are hidden, any icon named like the "acaoPluginPDF" app parameter is dropped. It
 * also registers the screen and its context options on the activity, sets the back-button flag and
 * runs the post-render action once on success.
 */
package br.com.bb.android.customs.builder.tela;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBGridView;
import br.com.bb.android.customs.adapter.CortinaAdapter;
import br.com.bb.android.customs.adapter.IconeAdapter;
import br.com.bb.android.customs.builder.BuilderTela;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.dto.MenuComCortina;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

public class MenuIconicoRenderImpl implements BuilderTela {

	/**
	 * Constante com o número de colunas da tabela.
	 */
	private static final int NUMERO_COLUNAS = 3;
	
	/**
	 * Método que realiza a montagem da tela do menu iconico.
	 * 
	 * @param activity
	 *            a activitiy
	 */
	public static void buildMenuIconico(BaseActivity activity) {
		MenuIconicoRenderImpl tela = new MenuIconicoRenderImpl();
		tela.buildTela(null, false, activity, null);
	}

	@Override
	@SuppressWarnings("deprecation")
	public android.view.View buildTela(Tela tela, boolean acaoVoltar,
			BaseActivity activity, TableLayout tabelaPai) {
		
		
		activity.setTelaDoConteiner(tela);

		
		activity.setOpcaoDeContextos(UtilComponente.extrairOpcaoContexto(tela));
		
		
		
		// Portrait is forced here instead of using the screen's own orientation setting.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.setTelaDoConteiner(tela);

		// Only MenuComCortina screens may reach this cast; any other type throws
		// ClassCastException.
		MenuComCortina menuIconico = (MenuComCortina) tela;
		
		Global.getSessao().setAtivarBotaoVoltar(menuIconico.isBotaoVoltar());

		//transforma para pixel	
		int alturaGrid = (int) UtilMetricas.convertDpToPixel(250, activity.getApplication());
		BBGridView gridview = new BBGridView(activity.getApplication());
		gridview.setGravity(Gravity.CENTER_HORIZONTAL);
		gridview.setId(R.id.grid_icones);
		
		//espaço de 9dp convertidos em pixels
		int verticalSapace = (int) UtilMetricas.convertDpToPixel(9, activity.getApplication());
		gridview.setVerticalSpacing(verticalSapace);

		// Adiciona numero de colunas
		gridview.setNumColumns(NUMERO_COLUNAS);
		gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, alturaGrid));
		
		List<Icone> listaIconesMenu = new ArrayList<Icone>();
		
		// Sem o plugin, o ícone da ação do plugin PDF não é exibido
		for (Icone icone : menuIconico.getIcones()) {
			// The flag is read for each icon. With it false, an icon whose name equals the
			// parameter ignoring case, such as "Pdf" against "PDF", is skipped. With it true,
			// every icon is kept.
			if(!Global.getSessao().isExibirIconePlugin()) {
				if (!icone.getNome().equalsIgnoreCase(
						Global.getSessao().getParametrosApp()
								.get("acaoPluginPDF"))) {
					listaIconesMenu.add(icone);
				}
			}else{
				listaIconesMenu.add(icone);
			}
		}

		// The adapter gets the filtered list, so grid positions index that list and not
		// getIcones().
		final IconeAdapter iconeAdapter = new IconeAdapter(activity, listaIconesMenu);
		gridview.setAdapter(iconeAdapter);
			
		gridview.setScrollContainer(false);
		gridview.setScrollingCacheEnabled(false);
		gridview.setDrawingCacheEnabled(false);

		// Executed only for a non-empty action and cleared after success; on BaseException it is
		// kept and a generic error is logged.
		if (menuIconico.getExecutaAposRenderizacao() != null
				&& !menuIconico.getExecutaAposRenderizacao().equals("")) {
			final AcaoParseService acaoParseService = new AcaoParseService();
			final AcaoParse acaoParse = acaoParseService.parseAcao(menuIconico.getExecutaAposRenderizacao());

			try {
				acaoParseService.processarAcao(acaoParse, activity);
				menuIconico.setExecutaAposRenderizacao(null);
			} catch (BaseException e) {
				Logger.getInstancia().erro(
						activity.getString(R.string.erro),
						activity.getString(R.string.erro_dialog_renderizacao));
			}
		}
		
		// The grid is returned directly, without a scroll wrapper, at its fixed 250dp height.
		return gridview;
		
	}

	private void validarItens(Activity activity, final CortinaAdapter cortinaAdapter, Gallery gallery ) {
		View view;
		for (int i = 0; i < cortinaAdapter.getCount(); i++) {
			view = cortinaAdapter.getView(i, null, gallery);
			if(view != null) {
								
			}
		}
				
		
	}

}
