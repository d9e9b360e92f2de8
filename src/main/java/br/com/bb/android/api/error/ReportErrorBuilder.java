package br.com.bb.android.api.error;

import android.content.Context;

/**
 * Classe que deve ser implementada por todas as classes que serao responsaveis
 * pela geracao de log de erros das aplicacoes.
 */
public interface ReportErrorBuilder {

	/**
	 * Retorna o erro que foi logado.
	 */
	String getError(Context context);

	/**
	 * Verifica se o erro esta pronto para ser enviado
	 */
	boolean isErrorReady();

}
