/*
 * Handles the two app container actions. Installing decodes the app identifier and stores it
 * through MenuIconicoDAO, marks the session as called from a context item, and then navigates to
 * the return action. The installed-list action just executes the action it carries, and any other
 * action name is ignored.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.ProtocoloEnum;
import br.com.bb.android.utils.UtilString;

public class ExecutorAplicativoImpl extends ExecutorBase implements ExecutorAcao {
	
	private MenuIconicoDAO menuIconicoDAO = new MenuIconicoDAO();
	private static final String CANCELADO = ProtocoloEnum.conteinerInstalados.toString();
	private static final String INSTALAR = ProtocoloEnum.conteinerInstalar.toString();

	public ExecutorAplicativoImpl() {
	}

	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		
		if (INSTALAR.equals(acaoParse.getAcao())) {

			String identificadorAPP = UtilString.removeEncode(acaoParse.obterParametro(ACAO));
			salvar(identificadorAPP, contextoAtual);
			getGlobal().setChamadoPeloContextItem(true);
			// retornarPara holds a whole action string; redirecionar parses it and executes that
			// action's acao parameter.
			redirecionar(acaoParse.obterParametro("retornarPara"), contextoAtual);

		} else if (CANCELADO.equals(acaoParse.getAcao())) {
			
			executar(acaoParse.obterParametro(ACAO) , contextoAtual);
		}
	}

	private void salvar(String identificadorAPP, Context contextoAtual) {
		menuIconicoDAO.salvarOuAtualizarAplicativo(contextoAtual, identificadorAPP);
	}
}
