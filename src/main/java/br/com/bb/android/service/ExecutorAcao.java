package br.com.bb.android.service;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.exception.BaseException;

/**
 * <p>
 * Interface que força as implementacoes de Executor de ações a implementarem o
 * metodo de processar ações
 * </p>
 * 
 */
public interface ExecutorAcao {

	/**
	 * Executes the parsed action in the context of the given activity.
	 */
	void processarAcao(AcaoParse acaoParse, Activity activity) throws BaseException;
}
