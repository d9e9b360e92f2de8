/*
 * Marks a stored notification as read: when the action's tipo parameter matches the notification
 * type, ignoring case, the id parameter is passed to NotificacaoDAO, and any other type leaves
 * storage untouched.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.dao.NotificacaoDAO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.ExecutorAcao;

public class ExecutorMarcarComoLidoImpl extends ExecutorBase implements ExecutorAcao {
	
	/* (non-Javadoc)
	 * @see br.com.bb.android.service.ExecutorAcao#processarAcao(br.com.bb.android.AcaoParse, android.app.Activity)
	 */
	@Override
	public void processarAcao(AcaoParse acaoParse, Activity activity)
			throws BaseException {
		
		// The key is the lowercase form of AtributoJSON.TIPO, not its raw text.
		String tipo = acaoParse.obterParametro(AtributoJSON.TIPO.toString().toLowerCase());
		if(tipo.equalsIgnoreCase(AtributoJSON.tipoNotificacao.toString())){
			String codigoDoPush = acaoParse.obterParametro("id");
			NotificacaoDAO.getInstance().marcaComoVisualizada(activity, codigoDoPush);
		}
	}
}
