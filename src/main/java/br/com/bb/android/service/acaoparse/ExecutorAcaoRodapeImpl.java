package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;

/**
 * Executa a ação de um item do menu de rodapé: a ação do item chega no parâmetro "executar" e é
 * enviada ao navegador.
 */
public class ExecutorAcaoRodapeImpl extends ExecutorBase implements ExecutorAcao {

	private static final String EXECUTAR = "executar";

	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		executar(acaoParse.obterParametro(EXECUTAR), contextoAtual);
	}
}
