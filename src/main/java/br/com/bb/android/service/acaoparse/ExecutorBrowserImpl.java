/*
 * Opens the in-app Browser screen on the action's url parameter when the device is online;
 * otherwise it shows the no-connection error and closes open dialogs.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Browser;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.UtilListener;

public class ExecutorBrowserImpl extends ExecutorBase implements ExecutorAcao {

	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contexto) throws BaseException {
		executarBrowser(acaoParse.obterParametro(URL), contexto);
	}

	private void executarBrowser(String url, Activity contextoAtual) {
		Intent it = new Intent(contextoAtual, Browser.class);
		if (Utils.estaConectado(contextoAtual)) {
			// The url is passed on under the same "url" key it was read from.
			it.putExtra(URL, url);
			contextoAtual.startActivity(it);
		} else {
			BaseActivity baseActivity = (BaseActivity) contextoAtual;
			baseActivity.exibirErroPorThread(contextoAtual.getString(R.string.erro_nenhuma_conexao));
			UtilListener.fecharDialogs();
       
		}

	}
}
