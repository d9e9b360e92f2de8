/*
 * Turns a read barcode into an Intent with action PDF_BARCODE_ITEM, storing the code under the
 * configured extra name. It passes that Intent to a new StartFlowHandler together with the
 * activity registered to be finished. The activity and the last handler are static and shared by
 * all instances, so setActivityToFinish also updates a handler already created.
 */
package br.com.bb.android.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.bb.android.AppParam;
import br.com.bb.android.StartFlowHandler;
import br.com.bb.android.api.config.AppParamsConfig;

/**
 * Action Callback realiza o tratamento da leitura de código de barras no PDF
 * através do Plugin de Leitura de PDF.
 * 
 */
public class PdfReaderActioncallback {

	/**
	 * Tag.
	 */
	private static final String TAG = PdfReaderActioncallback.class.getSimpleName();

	/**
	 * Acao da Intent com o codigo de barras lido.
	 */
	public static final String PDF_BARCODE_ITEM = TAG + "_PDF_BARCODE_ITEM";

	/**
	 * Activity de controle do fluxo de execucao.
	 */
	private static Activity sActivityToFinish;

	/**
	 * Inicializador do fluxo.
	 */
	private static StartFlowHandler mStartFlowHandler;

	/**
	 * Realiza tratamento do fim da leitura do PDF.
	 */
	public void onFinishread(final Context context, final String readCode) {
		// Each call replaces the static handler, so setActivityToFinish affects only the most
		// recent flow.
		mStartFlowHandler = new StartFlowHandler();
		mStartFlowHandler.setActivityToFinish(sActivityToFinish);
		mStartFlowHandler.executeFlow(context, createBroadcastIntent(readCode));	
	}

	/**
	 * Define qual activity deve terminar a execucao do fluxo.
	 * 
	 * @param activityToFinish activity a ser finalizada.
	 */
	public static void setActivityToFinish(final Activity activityToFinish) {
		sActivityToFinish = activityToFinish;
		// Updating the live handler lets an activity registered after the flow started still be
		// finished by it.
		if (mStartFlowHandler != null) {
			mStartFlowHandler.setActivityToFinish(sActivityToFinish);
		}
	}

	/**
	 * Cria Intent.
	 * 
	 * @param readCode o codigo lido.
	 * @return Intent.
	 */
	public Intent createBroadcastIntent(final String readCode) {
		Intent intent = null;
		try {
			intent = new Intent(PDF_BARCODE_ITEM);
			intent.putExtra(AppParamsConfig.getInstance().getParam(
					AppParam.PARAM_READ_PDF_BAR_CODE.toString()), readCode);
		} catch (Exception e) {
			// If the configuration lookup throws, null is returned and executeFlow receives a null
			// Intent.
			intent = null;
		}
		return intent;
	}
}
