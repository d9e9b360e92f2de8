package br.com.bb.android.minhasfinancas.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Componentes de tela comuns aos serviços do Minhas Finanças.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Cria e exibe um diálogo de progresso indeterminado que o usuário não pode cancelar; quem
	 * o pede o fecha com dismiss.
	 */
	public static ProgressDialog buildProgressDialog(Activity activity) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Aguarde...");
		progressDialog.show();
		return progressDialog;
	}
}
