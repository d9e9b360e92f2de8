/*
 * Logs the user out and resets the app's state. It clears global parameters and keys, marks the
 * session as logged out with the PF context, and clears the current server URL. It then sends the
 * task to the background with moveTaskToBack(true), which keeps the activities alive rather than
 * finishing them.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.TipoContextoEnum;

public class ExecutorSairImpl extends ExecutorBase implements ExecutorAcao {
	
	/* (non-Javadoc)
	 * @see br.com.bb.android.service.ExecutorAcao#processarAcao(br.com.bb.android.AcaoParse, android.app.Activity)
	 */
	@Override
	public void processarAcao(AcaoParse acaoParse, Activity activity)
			throws BaseException {
		
		getGlobal().setConteinerRenderizado(false);
		
		// Intent que chama para a home screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		
		// Para ir ao menu inicial
		getGlobal().getWrapConteiner(
				getGlobal().getParametrosApp().get(
						"urlMenuIconico"));
		getGlobal().limparParametrosEKeys();
		getGlobal().setLogado(false);
		getGlobal().setMenuIconicoRenderizado(true);
		getGlobal().setExibirAguardeNotificacao(false);
		
		
		// Seta como contexto PF
		getGlobal().setContexto(TipoContextoEnum.PF.toString());
		getGlobal().getParametrosApp().put("urlServidorAtual", null);
		
		// 'minimiza' a aplicacao
		activity.moveTaskToBack(true);
	}
}
