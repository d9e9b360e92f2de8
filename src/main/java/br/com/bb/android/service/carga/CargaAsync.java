/*
 * Runs the embedded image load off the main thread while a configuration dialog is on screen. The
 * dialog is opened before the load starts and dismissed once it ends.
 */
package br.com.bb.android.service.carga;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.utils.UtilListener;

public class CargaAsync extends AsyncTask<Void, Void, Void> {

	private ProgressDialog dialog;
	private ProdutorCargaImagem cargaImagem;
	private Context context;

	public CargaAsync(Context context) {
		this.cargaImagem = new ProdutorCargaImagem(context);
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = UtilListener.obterDialogConfiguracao(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		cargaImagem.processarXML();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// dialog is only assigned in onPreExecute, so this relies on the task having been started
		// through execute() and not by calling the callbacks directly.
		dialog.dismiss();
	}

}
