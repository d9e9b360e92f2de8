/*
 * Lazily created singleton Render whose two rendering methods are both empty, so rendering through
 * it leaves the activity unchanged.
 */
package br.com.bb.android.render;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.Render;
import br.com.bb.mov.componentes.Conteiner;

/**
 * 
 * Classe responsável por ser implement da classe render.
 * 
 */
public class InicioRender extends Render {

	private static InicioRender inicioRender;

	private InicioRender() {

	}

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static InicioRender getInstancia() {
		if (inicioRender == null) {
			inicioRender = new InicioRender();
		}
		return inicioRender;
	}

	@Override
	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) throws BaseException {

	}

	@Override
	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal,
			BaseActivity activity) throws BaseException {
	}
}
