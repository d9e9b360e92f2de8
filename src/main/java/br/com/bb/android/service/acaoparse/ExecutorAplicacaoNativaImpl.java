/*
 * Opens another app on the device from a parsed action, or sends the user to its store page when
 * no installed app can handle it. The app address is turned into a URI and checked with the
 * package manager. It is then either launched with ACTION_VIEW, or the store address is rewritten
 * and launched instead. A failure to start either activity is shown as an error on the current
 * screen, which must be a BaseActivity.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;

import java.util.List;

public class ExecutorAplicacaoNativaImpl extends ExecutorBase implements ExecutorAcao {
	

	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		String nomeAplicativo = acaoParse.obterParametro(URL);
		String enderecoAplicativoGoogle = acaoParse.obterParametro("loja");
		
		if (!nomeAplicativo.contains("://")) {
			nomeAplicativo += "://?"; 
		}

		if (aplicativoExisteNoAparelho(nomeAplicativo, contextoAtual)) {
			executarAplicativoInstalado(nomeAplicativo, contextoAtual);
		} else {
			direcionarParaLoja(enderecoAplicativoGoogle, contextoAtual);			
		}
	}

	private void direcionarParaLoja(String enderecoAplicativoGoogle, Activity contextoAtual) {		
		try {
			String urlGooglePlay = getGlobal().getParametrosApp().get("urlGooglePlay");
			String urlMarket = getGlobal().getParametrosApp().get("urlMarket"); 
			
			// Every occurrence of the urlGooglePlay text in the store address is replaced by
			// urlMarket before the address is parsed into a URI.
			Uri uri = Uri.parse(enderecoAplicativoGoogle.replace(urlGooglePlay, urlMarket));
			
			Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);

			contextoAtual.startActivity(googlePlay);

		} catch (Exception e) {
			
			BaseActivity baseActivity = (BaseActivity) contextoAtual;
			baseActivity.exibirErroPorThread(contextoAtual.getString(R.string.erro_ao_executor) + enderecoAplicativoGoogle);
		}
	}

	private void executarAplicativoInstalado(String nomeAplicativo, Activity contextoAtual) {
		try {
			Intent appLocal = new Intent(Intent.ACTION_VIEW, Uri.parse(nomeAplicativo));
			contextoAtual.startActivity(appLocal);
		} catch (Exception e) {			
			BaseActivity baseActivity = (BaseActivity) contextoAtual;
			baseActivity.exibirErroPorThread(contextoAtual.getString(R.string.erro_ao_executor) + nomeAplicativo);
		}
	}

	private boolean aplicativoExisteNoAparelho(String nomeAplicativo, Activity contextoAtual) {
		Intent appLocal = new Intent(Intent.ACTION_VIEW, Uri.parse(nomeAplicativo));
		return isCallable(appLocal, contextoAtual);
	}

	/**
	 * Returns true when at least one activity resolves the intent; flags of 0 add no extra
	 * matching filters.
	 */
	private boolean isCallable(Intent intent, Activity contextoAtual) {

		List<ResolveInfo> list = contextoAtual.getPackageManager().queryIntentActivities(intent, 0);
		return list.size() > 0;
	}
}
