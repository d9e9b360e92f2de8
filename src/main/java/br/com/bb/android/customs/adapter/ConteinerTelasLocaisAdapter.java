/*
 * Supplies one page view per locally defined screen to a paging widget, building each page lazily
 * on first request and caching it by position. Unlike the main container adapter, it touches no
 * activity footer or search bar. Table screens go into the default table layout's scroll view,
 * other screens use the factory's view, and a non-empty title is written into the page's own
 * header bar. inicializarViews lets callers build the remaining pages up front.
 */
package br.com.bb.android.customs.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.Tela;

import java.util.List;

public class ConteinerTelasLocaisAdapter extends BaseAdapter {
	
	private BuilderTelaFactory telaFactory = BuilderTelaFactory.getInstancia();
	private BaseActivity activity;
	
	private List<Tela> layoutTelas;
	/**
	 * Built pages by position; null means the page is not built yet.
	 */
	private View[] viewTelas;
	
	public ConteinerTelasLocaisAdapter(final List<Tela> telas, BaseActivity activity){
		
		this.layoutTelas = telas;
		this.activity = activity;
		this.viewTelas = new View[layoutTelas.size()];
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
		// Cached views are returned as they are; convertView is not used.
		if (viewTelas[position] == null) {
			
			Tela tela = layoutTelas.get(position);
			View theView = null;
			
			// Merged into the global session parameters before building, so the screen's values
			// are already in place when the factory runs.
			if(tela.getParametrosDeSessao() != null) 
				Global.getParametrosDeSessao().putAll(tela.getParametrosDeSessao());
			
			TableLayout tabelaPai = buildTabelaComum(activity.getApplication());
			
			if (tela instanceof Tabela) {
				theView = activity.getLayoutInflater().inflate(
						R.layout.tabela_default, null);			
				BBScrollView scrollView = (BBScrollView) theView
						.findViewById(R.id.scroolTabela);
				try {
					scrollView.addView(telaFactory.obterTela(tela, false, activity, tabelaPai));
				} catch (BaseException e) {
					Log.v(e.getTagErro(), e.getDescricao());
				}				
				// The scroll view gets the screen's drag action even when building its content
				// threw.
				scrollView.setAcaoAoArrastar(tela.getAcaoAoArrastar());
			} else {
							
				try {
					// If this throws, an empty default screen is used instead, as for tables.
					theView = telaFactory.obterTela(tela, false, activity, tabelaPai);
				} catch (BaseException e) {
					Log.v(e.getTagErro(), e.getDescricao());
					theView = activity.getLayoutInflater().inflate(R.layout.tabela_default, null);
				}
			
			}
			
			//Setar tamanho do theView
			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			// Plain ViewGroup params are used here: the full display width in pixels and the
			// content height.
			theView.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// The header is looked up inside the page view itself, so a titled page must contain
			// the cabecalho and tituloTela views.
			if(!UtilString.isNullOrEmpty(tela.getTitulo()))
				preencherTituloTela(tela.getTitulo(), theView);
			//Actualiza array
			viewTelas[position] = theView;		
		}
		// Return tela list
		return viewTelas[position];
	}
	
	/**
	 * Shows the header with the title text when the title is non-empty, and otherwise hides it;
	 * getView calls this only for non-empty titles.
	 */
	private void preencherTituloTela(String titulo, View tela){
		//Se Titulo for diferente de nulo deve aparecer uma barra superior com o titulo.
		RelativeLayout cabecalho = (RelativeLayout) tela.findViewById(R.id.cabecalho);
		if(titulo != null && !"".equals(titulo)){
			cabecalho.setVisibility(View.VISIBLE);
			TextView textViewTitulo = (TextView) tela.findViewById(R.id.tituloTela);
			textViewTitulo.setText(titulo);						
		}else{
			cabecalho.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Parent table for one screen: the first column stretches, all columns may shrink, content is
	 * centered, and there is a 10 dp border on every side.
	 */
	private TableLayout buildTabelaComum(Context context) {
		TableLayout tabela = new TableLayout(context);
		tabela.setColumnStretchable(0, true);
		tabela.setGravity(Gravity.CENTER);
		tabela.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT));
		int valorBorda = (int) UtilMetricas.convertDpToPixel(10.0F, context);
		tabela.setPadding(valorBorda, valorBorda, valorBorda, valorBorda);
		tabela.setShrinkAllColumns(true);
		
		return tabela;
	}

	/**
	 * Pre-inicializa as views que ainda não foram renderizadas.
	 */
	public void inicializarViews() {
		// Starts at 1, so position 0 is left to the widget's own first getView; for example, a
		// list of size 3 builds positions 1 and 2 here. The null parent is accepted because
		// getView never reads it.
		for (int i = 1; i < layoutTelas.size(); i++) {
			getView(i, null, null);
		}
		
	}
}
