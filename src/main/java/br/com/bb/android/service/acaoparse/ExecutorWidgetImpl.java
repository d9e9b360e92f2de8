/*
 * Handles widget actions by matching getAcao exactly against three protocol names: list, install
 * and remove; any other action does nothing. Install and remove build a Widget from the NOME
 * parameter, change it through WidgetDAO, and then hand off to trataAcaoRetorno. Listing stores
 * the installed widget names in the session parameters before it runs the ACAO parameter.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.dao.WidgetDAO;
import br.com.bb.android.dto.Widget;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.ProtocoloEnum;

import java.util.List;

public class ExecutorWidgetImpl extends ExecutorBase implements ExecutorAcao {

	private static final String WIDGETS_INSTALAR = ProtocoloEnum.widgetsInstalar.toString();
	private static final String WIDGETS_INSTALADOS = ProtocoloEnum.widgetsInstalados.toString();
	private static final String WIDGETS_REMOVER = ProtocoloEnum.widgetsRemover.toString();
	
	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contexto) throws BaseException {
		
		// equals is called on the constant, so a null acao matches no branch and is ignored.
		if (WIDGETS_INSTALADOS.equals(acaoParse.getAcao())) {
			listarWidgets(acaoParse, contexto);
		} else if (WIDGETS_INSTALAR.equals(acaoParse.getAcao()))  {
			instalarWidget(acaoParse, contexto);
		} else if (WIDGETS_REMOVER.equals(acaoParse.getAcao()))  {
			removerWidget(acaoParse, contexto);
		}
	}

	private void removerWidget(AcaoParse acaoParse, Activity contexto) throws BaseException {
		
		Widget widget = new Widget(acaoParse.obterParametro(NOME), contexto);
		
		WidgetDAO.removeWidget(widget);
		
		trataAcaoRetorno(acaoParse, contexto);
	}

	private void instalarWidget(AcaoParse acaoParse, Activity contexto) throws BaseException {
		
		Widget widget = new Widget(acaoParse.obterParametro(NOME), contexto);
		
		WidgetDAO.persisteWidget(widget);
		
		trataAcaoRetorno(acaoParse, contexto);
	}

	private void listarWidgets(AcaoParse acaoParse, Activity contexto) throws ConectorException {
		String acao = "";
		List<Widget> listaWidgets = WidgetDAO.getListaDeWidgets(contexto);
		
		for(Widget widget : listaWidgets) {
			// Every name is followed by ';': widgets "a" and "b" give "a;b;", and an empty list
			// gives an empty string.
			acao += widget.getNome()+";";
		}
		
		// Stored under the widgetInstalados key, a different enum constant from the
		// widgetsInstalados action name.
		Global.getParametrosDeSessao().put(ProtocoloEnum.widgetInstalados.toString(), acao);
		
		// Runs only after the list is in the session parameters, so the next action can read it.
		executar(acaoParse.obterParametro(ACAO), contexto);
	}

}
