package br.com.bb.android.saldo;

import android.content.Context;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class SaldoService{
	public static final String TAG = SaldoService.class.getSimpleName(); 

	/**
	 * Efetua uma requisicao de consulta de saldo ao servidor.<br><br>
	 * 
	 * ATENCAO: veja métodos que podem lançar exceção no código para saber como lidar com eles.
	 * 
	 * @param context contexto chamador do servico
	 * @return o retorno da requisicao
	 * @throws NetworkOutOfRangeException 
	 * @throws CouldNotCreateHttpConnectionToServerException 
	 * @throws ResponseWithErrorException 
	 * @throws JsonMappingException 
	 * @throws JsonParseException 
	 * @throws CouldNotDecompressResponseException 
	 * @throws MessageErrorException 
	 */
	public static SaldoParameter getSaldo(Context context) 
		throws NetworkOutOfRangeException, 
			CouldNotCreateHttpConnectionToServerException, 
			ResponseWithErrorException, 
			JsonParseException, 
			JsonMappingException, 
			CouldNotDecompressResponseException, 
			MessageErrorException {
		
		// The request targets the "servico/ServicoSaldo/saldo" path within the caller's context.
		ServerRequest serverRequest = ServerRequest.
				createAServerRequest().
				requestingOn("servico/ServicoSaldo/saldo").
				withinContext(context);
		ServiceManager<SaldoParameter> service = null;
		
		SaldoParameter parametros = null;
			// Without a valid session no request is made and null is returned, so callers must
			// handle null as well as the declared exceptions.
			if(ApplicationSession.isValid()) {
				// The logged client's account id is passed along, so the result belongs to the
				// account that is logged in.
				service = new ServiceManager<SaldoParameter>(
						serverRequest, 
						new SaldoParameterParser(), 
						context, 
						ApplicationSession.getInstance().getLoggedClientAccount().getStringId());
				// execute runs the request synchronously here, so this method must not be called
				// on the main thread.
				service.execute();
				parametros = service.getResult();
			}
		return parametros;
	}
}
