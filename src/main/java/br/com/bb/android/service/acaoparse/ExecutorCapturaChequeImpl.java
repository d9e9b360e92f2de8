/*
 * Starts the cheque camera screen for a result, passing the action's acaoRetorno and qualidade
 * parameters along as intent extras.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.customs.camera.cheque.CameraActivityCheque;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;

public class ExecutorCapturaChequeImpl extends ExecutorBase implements ExecutorAcao {

	@Override
	public void processarAcao(final AcaoParse acaoParse,final Activity contextoAtual) throws BaseException {
		String acaoRetorno = acaoParse.obterParametro("acaoRetorno");
		String qualidade = acaoParse.obterParametro("qualidade");
		Intent intent = new Intent(contextoAtual, CameraActivityCheque.class);
		intent.putExtra("acaoRetorno", acaoRetorno);
		intent.putExtra("qualidade", qualidade);
		// Request code 0 is what the calling activity receives in its result callback for this
		// capture.
		contextoAtual.startActivityForResult(intent, 0);
	}

}
