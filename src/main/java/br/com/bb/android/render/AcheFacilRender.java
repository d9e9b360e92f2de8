package br.com.bb.android.render;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.view.AcheFacilRenderImpl;
import br.com.bb.mov.componentes.Tela;

/**
 * Classe responsável por renderizar um acheFacil.
 * 
 */
public class AcheFacilRender {

	/**
	 * Construtor que renderiza o acheFacil
	 * 
	 * @param activity
	 *            recebe a atividade corrente.
	 * @param tela
	 *            recebe a tela que contêm o acheFacil
	 */
	public AcheFacilRender(BaseActivity activity, Tela tela) {
		// Both null and empty values are skipped; the constructor call does the rendering itself,
		// so the result is discarded.
		if (tela.getAcheFacil() != null && !tela.getAcheFacil().equals("")) {
		    @SuppressWarnings("unused")
			AcheFacilRenderImpl acheFacilRenderImpl = new AcheFacilRenderImpl(
				activity, tela.getAcheFacil());
		}
	}

}
