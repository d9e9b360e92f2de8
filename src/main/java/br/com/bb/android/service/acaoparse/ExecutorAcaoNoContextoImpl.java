/*
 * Runs one action under a different session context. It reads the target context and the action
 * from the parsed action, switches the global context, executes, and then puts the previous
 * context back.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.ProtocoloEnum;
import br.com.bb.android.utils.TipoContextoEnum;

public class ExecutorAcaoNoContextoImpl extends ExecutorBase implements ExecutorAcao {


	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		String contexto = acaoParse.obterParametro(TipoContextoEnum.contexto.toString());
		String acao = acaoParse.obterParametro(ProtocoloEnum.executarAcao.toString());
		
		String contextoAtualStr = getGlobal().getContexto();
		getGlobal().setContexto(contexto);
		executar(acao, contextoAtual);
		// Restores the context saved before the switch, so actions that follow run in the caller's
		// context again.
		getGlobal().setContexto(contextoAtualStr);
		
	}
}
