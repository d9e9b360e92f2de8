/*
 * Supplies paged icon-menu screens to a paging widget. When the container holds a single menu
 * screen, its icons are split into pages of 9 or 6, chosen from the screen height and the computed
 * height of a 9-icon grid; otherwise the container's screens are used as they are. Each page is
 * built lazily by the screen factory with a padded table as parent, sized to the display width,
 * given extra top padding, and cached by position. getConteiner returns the container passed in,
 * not the split pages.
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
import android.widget.TableLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.dto.MenuComCortina;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

public class MenuConteinerAdapter extends BaseAdapter {
	
	private BuilderTelaFactory telaFactory = BuilderTelaFactory.getInstancia();
	
	private Conteiner conteinerOriginal;
	private List<Tela> layoutTelas;
	private BaseActivity activity;
	private View[] viewTelas;
	/**
	 * Icons per page when a 9-icon grid fits within 70% of the screen height.
	 */
	private static final int ICONE_POR_TELA_COMUM = 9;
	/**
	 * Smaller page size, used for shorter screens.
	 */
	private static final int ICONE_POR_TELA_PEQUENA = 6;
	private int iconePorTela;
	
	
	public MenuConteinerAdapter(final Conteiner telas, BaseActivity activity){
		
		this.conteinerOriginal = telas;
		// A container whose screen list is null is rejected with the telas_null message.
		if(telas != null && telas.getTelas() == null){
			throw new IllegalStateException(activity.getString(R.string.telas_null));
		}		
		// Must run before splitting, which reads iconePorTela.
		setIconePorTela(activity);
		//Se o conteiner original tem apenas uma tela, será necessario dividir esta tela em quantas telas forem necessarias (de acordo com a 
		//quantidade de icones).
		if(telas.getTelas().size() == 1){
			this.layoutTelas = dividirTelasPorQuantidadeDeIcones(telas); 
		}
		else{
			this.layoutTelas = telas.getTelas();
		}
		this.activity = activity;
		this.viewTelas = new View[layoutTelas.size()];
	}

	/**
	 * Compares 70% of the screen height with the 9-icon grid height. For example, a 1000 px screen
	 * and a 650 px grid give 700 >= 650, so 9 per page, while a 900 px screen gives 630 < 650, so
	 * 6.
	 */
	private void setIconePorTela(BaseActivity activity){		
		int alturaTela = UtilMetricas.getAlturaTela(activity);
		int alturaGrid = UtilMetricas.calculaAlturaGrid(ICONE_POR_TELA_COMUM, 3, activity);
		
		if(alturaTela * 0.7 >= alturaGrid){
			this.iconePorTela = ICONE_POR_TELA_COMUM;
		}else{
			this.iconePorTela = ICONE_POR_TELA_PEQUENA;
		}
	}
	
	/**
	 * Counts the icons of the container's first screen, cast to MenuComCortina, without the plugin
	 * filtering used when splitting.
	 */
	private int getTotalIcones(){
		MenuComCortina menuComCortina = (MenuComCortina) this.conteinerOriginal.getTelas().get(0);

		return menuComCortina.getIcones().size();
	}
	
	private List<Tela> dividirTelasPorQuantidadeDeIcones(Conteiner telas){
		// The single screen must be a MenuComCortina for this cast.
		MenuComCortina menuComCortina = (MenuComCortina) telas.getTelas().get(0);
		List<Icone> listaIconesMenu = new ArrayList<Icone>();
		for (Icone icone : menuComCortina.getIcones()) {
			// When plugin icons are hidden, icons whose name matches the acaoPluginPDF app
			// parameter, ignoring case, are dropped.
			if (!Global.getSessao().isExibirIconePlugin()) {
				if (!icone
						.getNome()
						.equalsIgnoreCase(
								Global.getSessao().getParametrosApp()
										.get("acaoPluginPDF"))) {
					listaIconesMenu.add(icone);
				}
			} else {
				listaIconesMenu.add(icone);
			}
		}
		List<Tela> telas2 = new ArrayList<Tela>();
		// Splitting happens only when there are more icons than fit on one page; otherwise the
		// original screen, with all its icons, is returned as the only page.
		if (listaIconesMenu != null
				&& listaIconesMenu.size() > getIconePorTela()) {
			// Ceiling division: 20 icons at 9 per page give 20 / 9 = 2, plus 1 for the remainder
			// of 2, so 3 pages holding 9, 9 and 2 icons.
			int paginas = listaIconesMenu.size() / getIconePorTela();
			if(listaIconesMenu.size() % getIconePorTela() != 0){
				paginas ++;
			}
			int indiceIcone = 0;
			int totalIcone = listaIconesMenu.size();
			for (int i = 0; i < paginas; i++) {
				MenuComCortina pag = new MenuComCortina();
				// Only the first page carries the original screen's cortina.
				if (i == 0){
					pag.setCortina(menuComCortina.getCortina());
				}
				int j = 0;
				// indiceIcone runs on across pages, so each icon lands on exactly one page, in
				// order.
				while (j < getIconePorTela() && indiceIcone < totalIcone) {
					pag.add(listaIconesMenu.get(indiceIcone++));
					j++;
				}
				telas2.add(pag);
			}
			return telas2;
		}else{
			telas2.add(menuComCortina);
		}
		return telas2;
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
	
	public Conteiner getConteiner() { 
		return conteinerOriginal;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Built once per position; convertView is ignored.
		if (viewTelas[position] == null) {
			
			Tela tela = layoutTelas.get(position);
			View theView = null;
			
			if(tela.getParametrosDeSessao() != null) 
				Global.getParametrosDeSessao().putAll(tela.getParametrosDeSessao());
			
			TableLayout tabelaPai = buildTabelaComum(activity.getApplication());
			
				
				try {
					// Every screen type goes straight to the factory here, with no table layout or
					// scroll view wrapper.
					theView = telaFactory.obterTela(tela, false, activity, tabelaPai);
				} catch (BaseException e) {
					Log.v(e.getTagErro(), e.getDescricao());
				}
			
			
			//Setar tamanho do theView
			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			theView.setLayoutParams(new Gallery.LayoutParams(displayMetrics.widthPixels, Gallery.LayoutParams.WRAP_CONTENT));
			// 25 dp in pixels is added to the view's existing top padding.
			int pdTop = (int) UtilMetricas.convertDpToPixel(25.0F, activity.getApplicationContext());
			theView.setPadding(theView.getPaddingLeft(), theView.getPaddingTop()+pdTop, theView.getPaddingRight(), theView.getPaddingBottom());			
			//Actualiza array
			viewTelas[position] = theView;		
		}
		// Return tela list
		return viewTelas[position];
	}
	
	/**
	 * Parent table for each page: the first column stretches, all columns may shrink, content is
	 * centered, and there is a 10 dp border on every side.
	 */
	private TableLayout buildTabelaComum(Context context) {
		TableLayout tabela = new TableLayout(context);
		tabela.setColumnStretchable(0, true);
		tabela.setGravity(Gravity.CENTER);
		tabela.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
		int valorBorda = (int) UtilMetricas.convertDpToPixel(10.0F, context);
		tabela.setPadding(valorBorda, valorBorda, valorBorda, valorBorda);
		tabela.setShrinkAllColumns(true);
		
		return tabela;
	}

	private int getIconePorTela() {
		return iconePorTela;
	}
}
