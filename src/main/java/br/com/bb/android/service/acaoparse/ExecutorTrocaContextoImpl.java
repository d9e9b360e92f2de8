/*
 * Switches the global context to the contexto parameter, then parses the executarAcao parameter as
 * a new action and dispatches it through a fresh AcaoParseService. The context is set before the
 * dispatch, so the nested action runs under the new context.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.ProtocoloEnum;
import br.com.bb.android.utils.TipoContextoEnum;

public class ExecutorTrocaContextoImpl extends ExecutorBase implements ExecutorAcao {

    @Override
    public void processarAcao(AcaoParse acaoParse, Activity contexto) throws BaseException {

        String contextoDestino = acaoParse.obterParametro(TipoContextoEnum.contexto.toString());
        String acaoAExecutar = acaoParse.obterParametro(ProtocoloEnum.executarAcao.toString());

        getGlobal().setContexto(contextoDestino);

        AcaoParseService service = new AcaoParseService();

        AcaoParse acaoParseExecutar = service.parseAcao(acaoAExecutar);

        service.processarAcao(acaoParseExecutar, contexto);
    }
}
