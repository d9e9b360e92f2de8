/*
 * Shared base for the action executors. It sends an action to NavegadorService when the device is
 * online, and it offers helpers to parse action strings and to follow a return action. Subclasses
 * call executar for the next step and redirecionar for an action held as a string. They call
 * trataAcaoRetorno to dispatch a return action back through AcaoParseService.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilString;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public class ExecutorBase {

	protected static final String URL = "url";
	protected static final String ACAO = AtributoJSON.acao.toString();
	protected static final String ACAO_RETORNO = AtributoJSON.acaoRetorno.toString();
	protected static final String NOME = AtributoJSON.nome.toString();
	protected Logger logger = Logger.getInstancia();

	private AcaoParseService acaoParseService = new AcaoParseService();
	/**
	 * Session object captured when the executor is created and exposed through getGlobal.
	 */
	private Global global = Global.getSessao();


	protected void executar(String acao, Activity atividade) throws ConectorException {
		
		try {
			if (Utils.estaConectado(atividade)) {
				// The request parameters are stored in the session under "parametros" before the
				// navigation task is created.
				List<BasicNameValuePair> parametros = UtilListener.montaParametros(atividade);
				Global.getSessao().setAtributo("parametros", parametros);
				NavegadorService navegadorService = new NavegadorService(atividade, acao);
				navegadorService.execute();
				// get() waits for the task's result, so executar returns only after navigation
				// ends; interruption and execution failures are only printed below.
				navegadorService.get();
			} else {
				// Offline: the running action is cleared, a no-connection error is shown and
				// dialogs are closed, and no navigation starts.
				Global.getSessao().limpaAcaoExecutando();
				BaseActivity baseActivity = (BaseActivity) atividade;
				baseActivity.exibirErroPorThread(atividade.getString(R.string.erro_nenhuma_conexao));
				UtilListener.fecharDialogs();
       
			}

		} catch (RenderException r) {
			
			// Render failures are logged with their tag and description and are not rethrown.
			logger.erro(r.getTagErro(), r.getDescricao());

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	protected void redirecionar(String acao, Activity contextoAtual) throws ConectorException {
		AcaoParse voltar = parseAcao(acao);
		executar(voltar.obterParametro(ACAO), contextoAtual);
	}

	protected AcaoParse parseAcao(String acao) {
		return acaoParseService.parseAcao(acao);
	}

	protected void trataAcaoRetorno(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		String acaoRetorno = getAcaoRetorno(acaoParse);
		if (!UtilString.isNullOrEmpty(acaoRetorno))
			acaoParseService.processarAcao(parseAcao(acaoRetorno), contextoAtual);
	}

	/**
	 * acaoDeRetorno takes priority over ACAO_RETORNO. With both set, the acaoDeRetorno value is
	 * used; with neither set, the empty string makes trataAcaoRetorno do nothing.
	 */
	private String getAcaoRetorno(AcaoParse acaoParse) {
		String acaoRetorno = "";
		if (!UtilString.isNullOrEmpty(acaoParse.obterParametro("acaoDeRetorno"))) {
			acaoRetorno = acaoParse.obterParametro("acaoDeRetorno");
		} else if (!UtilString.isNullOrEmpty(acaoParse.obterParametro(ACAO_RETORNO))) {
			acaoRetorno = acaoParse.obterParametro(ACAO_RETORNO);
		}
		return acaoRetorno;
	}
	public Global getGlobal() {
		return global;
	}

}
