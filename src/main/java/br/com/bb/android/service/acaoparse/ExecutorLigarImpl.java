/*
 * Starts a phone call to the action's numero parameter by firing an ACTION_CALL intent. Its URI is
 * the app parameter protocoloTel followed directly by the number. Open dialogs are closed first.
 * Any exception while building or starting the intent is logged with the erro and erro_ligacao
 * strings instead of propagating to the caller.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.R;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.UtilListener;

/**
 * Executor que inicia uma ligacao para o numero informado.
 */
public class ExecutorLigarImpl extends ExecutorBase implements ExecutorAcao {
	
	/* (non-Javadoc)
	 * @see br.com.bb.android.service.ExecutorAcao#processarAcao(br.com.bb.android.AcaoParse, android.app.Activity)
	 */
	@Override
	public void processarAcao(AcaoParse acaoParse, Activity activity) throws BaseException {
		executaLigacao(acaoParse.obterParametro("numero"), activity);
	}
	
	private void executaLigacao(final String numero, final Activity activity) {
		try {
			UtilListener.fecharDialogs();
			Intent intencao  = new Intent(Intent.ACTION_CALL, Uri.parse(
					getGlobal().getParametrosApp().get("protocoloTel") + numero));
			activity.startActivity(intencao);
		} catch (Exception e) {
			logger.erro(activity.getString(R.string.erro),
					activity.getString(R.string.erro_ligacao), e);
		}
	}
}
