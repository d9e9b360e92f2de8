/*
 * Passes the parsed action's own name to ExecutorBase.executar, which navigates when online and
 * shows the no-connection error otherwise.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;

/**
 * Executor padrao: executa a acao recebida.
 */
public class ExecutorDefaultImpl extends ExecutorBase implements ExecutorAcao {
	
	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		executar(acaoParse.getAcao(), contextoAtual);
	}
}
