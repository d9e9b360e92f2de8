package br.com.bb.android.render;

import android.widget.LinearLayout;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.Render;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Tela;

/**
 * Responsavel por controlar e gerenciar a Renderização da Oferta BB.
 *
 */
public class OfertaRender extends Render{

	private static OfertaRender ofertaRender;

	private OfertaRender(){
	}
	
	/**
	 * Lazily creates the single instance without synchronization, so it is meant to be called from
	 * one thread only.
	 */
	public static OfertaRender getInstancia(){
		if(ofertaRender==null)
			ofertaRender= new OfertaRender();
		return ofertaRender;
	}

	@Override
	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal, BaseActivity activity) {
		
	}

	@Override
	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) throws BaseException {
		obterLayoutPrincipal(activity.getApplication());
		Tela tela=null;
		// Assumes the activity layout contains layoutOferta; otherwise addView throws a
		// NullPointerException.
		LinearLayout layoutOferta =(LinearLayout) activity.findViewById(R.id.layoutOferta);
		
		if (conteiner.getTelas() != null) {
			// Only the first screen of the container is rendered; with null telas the footer menu
			// is not rendered.
			tela = conteiner.getTelas().get(0);
			new AcheFacilRender(activity, tela);
			layoutOferta.addView(getTelaFactory().obterTela(tela, false, activity,
					null));
		}
		
		if (tela != null) {
			new MenuDeRodapeRender(activity, tela);
		}
	}
}
