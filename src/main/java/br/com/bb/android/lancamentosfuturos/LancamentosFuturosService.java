/*
 * Fetches the future-postings amount for the logged-in account. It builds a ServerRequest for a
 * fixed relative path, then hands that request, a LancamentosFuturosParameterParser and the
 * account's string id to a ServiceManager. It runs the manager and returns the parsed result. The
 * view calls it from an AsyncTask's background method.
 */
package br.com.bb.android.lancamentosfuturos;

import android.content.Context;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.servicemanager.ServiceManager;

import java.io.IOException;

public class LancamentosFuturosService {

	private static final String URL = "servico/ServicoLancamentosFuturos/lancamentosFuturos";

	public static final String TAG = LancamentosFuturosService.class.getSimpleName();

	/**
	 * Retorna o resultado da solicitação de lançamento futuros
	 * 
	 * 
	 * @param context
	 *             A activity do chamador do serviço
	 * @return LancamentosFuturosParameter
	 * @throws NetworkOutOfRangeException
	 * @throws CouldNotCreateHttpConnectionToServerException
	 * @throws IOException
	 * @throws ResponseWithErrorException
	 * @throws CouldNotDecompressResponseException
	 */
	public static LancamentosFuturosParameter getLancamentosFuturos(final Context context) 
			throws NetworkOutOfRangeException,
			CouldNotCreateHttpConnectionToServerException, IOException, ResponseWithErrorException, 
			CouldNotDecompressResponseException {

		ServerRequest serverRequest = ServerRequest.createAServerRequest()
				.requestingOn(URL)
				.withinContext(context);

		ServiceManager<LancamentosFuturosParameter> smInstance = null;

		try {
			// The logged account is looked up inside the try, so an IllegalStateException thrown
			// there or by execute is logged and swallowed instead of propagating.
			smInstance = new ServiceManager<LancamentosFuturosParameter>(serverRequest,
					new LancamentosFuturosParameterParser(), context,
					ApplicationSession.getInstance().getLoggedClientAccount().getStringId());
			smInstance.execute();
		} catch (IllegalStateException lse) {
			BBLog.e(TAG, "Usu\u00e1rio n\u00e3o est\u00e1 logado");
		} catch (MessageErrorException mee) {
			// A server error message is only logged; the method still continues to the return
			// below.
			BBLog.e(TAG, "Servidor respondeu uma mensagem de erro");
		}

		// An invalid session yields null even if the request succeeded, so callers must treat null
		// as no data.
		return (!ApplicationSession.isValid()) ? null : smInstance.getResult();
	}
}
