/*
 * Controller backed by the auto-adjustable render. Only the two loads that take no URL do
 * anything, and each renders the current container with voltar false and an empty screen name.
 */
package br.com.bb.android.controller;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.RenderFactory;

/**
 * Manipula acesso ao dados de auto ajustável.
 *
 */
public class AutoAjustavelController extends BaseController {

	public AutoAjustavelController() {
		super(RenderFactory.novoAutoAjustavelRender());
	}

	/**
	 * The URL-based overrides have no body, so calling them has no effect.
	 */
	@Override
	public void carregarConteiner(BaseActivity activity, String urlConteiner) {
	}

	@Override
	public void carregarActivity(BaseActivity activity, String urlActivity) {
	}

	@Override
	public void carregarActivity(BaseActivity activity) throws BaseException {
		renderConteiner(getConteiner(), false, "", activity);
	}

	@Override
	public void carregarActivitySemFundo(BaseActivity activity) throws BaseException {
		renderConteinerSemFundo(getConteiner(), false, "", activity);
	}
}
