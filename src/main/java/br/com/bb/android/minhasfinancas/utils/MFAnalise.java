package br.com.bb.android.minhasfinancas.utils;

import android.content.Context;

import logging.Logger;

/**
 * Registro para análise dos eventos do Minhas Finanças.
 */
public final class MFAnalise {

	private static final String TAG = MFAnalise.class.getSimpleName();

	private MFAnalise() {
	}

	/**
	 * Erros dos serviços.
	 */
	public static final class Erro {

		private Erro() {
		}

		/**
		 * Registra uma falha do serviço de dados do cliente.
		 */
		public static void servicoDados(Context context, Exception e) {
			Logger.errorWithThrowable(TAG, "Erro no serviço de dados do cliente", e);
		}
	}
}
