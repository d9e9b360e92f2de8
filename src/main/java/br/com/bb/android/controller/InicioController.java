/*
 * Controller tied to the start render from RenderFactory. Every load override has an empty body,
 * so apart from holding the render it only offers the BaseController helpers.
 */
package br.com.bb.android.controller;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.factory.RenderFactory;

/**
 * Manipula métodos iniciais.
 *
 */
public class InicioController extends BaseController {

	public InicioController() {
		super(RenderFactory.novoInicioRender());
	}

	@Override
	public void carregarConteiner(BaseActivity activity, String urlConteiner) throws ConectorException {

	}

	@Override
	public void carregarActivity(BaseActivity activity, String urlActivity) {

	}

	/**
	 * Nothing is rendered here, unlike the single-argument load in the other controllers.
	 */
	@Override
	public void carregarActivity(BaseActivity activity) throws BaseException {

	}

	@Override
	public void carregarActivitySemFundo(BaseActivity activity) throws BaseException {
		
	}
}
