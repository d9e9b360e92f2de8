/*
 * Lazily created singleton Render whose two rendering methods are both empty, so rendering a
 * container through it changes nothing.
 */
package br.com.bb.android.render;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.Render;
import br.com.bb.mov.componentes.Conteiner;

public class NotificacaoRender extends Render {

	private static NotificacaoRender notificacaoRender;

	private NotificacaoRender() {

	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static NotificacaoRender getInstancia() {
		if (notificacaoRender == null) {
			notificacaoRender = new NotificacaoRender();
		}
		return notificacaoRender;
	}

	@Override
	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) throws BaseException {
	}

	@Override
	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal, BaseActivity activity)
			throws BaseException {
	}

}
