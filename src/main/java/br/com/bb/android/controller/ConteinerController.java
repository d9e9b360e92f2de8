/*
 * Controller backed by the container render. Only carregarActivity(activity) does work, rendering
 * the current container with voltar false and an empty screen name.
 */
package br.com.bb.android.controller;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.RenderFactory;

/**
 * Manipula acesso ao dados de {@link Conteiner}.
 *
 */
public class ConteinerController extends BaseController {

	public ConteinerController() {
		super(RenderFactory.novoConteinerRender());
	}

	@Override
	public void carregarConteiner(BaseActivity activity, String urlConteiner) {
	}

	@Override
	public void carregarActivity(BaseActivity activity, String urlActivity) {
	}

	@Override
	public void carregarActivity(BaseActivity activity) throws BaseException{
		renderConteiner(getConteiner(), false, "", activity);
	}

	/**
	 * Unlike the auto-adjustable controller, loading without a background has no body here, and
	 * neither do the URL-based loads.
	 */
	@Override
	public void carregarActivitySemFundo(BaseActivity activity) {
	}
}
