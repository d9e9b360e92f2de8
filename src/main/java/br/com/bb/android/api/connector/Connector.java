package br.com.bb.android.api.connector;

import android.content.Context;

import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.observer.BBObserver;

/**
 * Declaração de contrato para todas as implementações de comunicação de rede.
 * 
 */
public interface Connector {

	/**
	 * Executa o POST da requisição
	 * 
	 * @param serverRequest
	 *            informações com os dados da requisição por posta
	 * @return bytes da resposta
	 * @throws MessageErrorException
	 * @throws NetworkOutOfRangeException
	 * @throws ResponseWithErrorException
	 * @throws CouldNotCreateHttpConnectionToServerException
	 * @throws CouldNotDecompressResponseException
	 */
	byte[] sendRequest(ServerRequest serverRequest) throws MessageErrorException, NetworkOutOfRangeException, ResponseWithErrorException,
			CouldNotCreateHttpConnectionToServerException, CouldNotDecompressResponseException;

	/**
	 * @param bbSessionObserver
	 *            a ser comunicado em falhas de conexão.
	 */
	void setBBSessionObserver(BBObserver bbSessionObserver);

	/**
	 * Retorna o status code da resposta.
	 */
	int getStatusCode();

	/**
	 * Método para disparar alerta quando a requisição falha.
	 * 
	 * @param urlMethodName
	 *            nome da url utilizada na requisição
	 * @param enclosingMethodName
	 *            nome do método que requisitou a requisição
	 * @param context
	 *            contexto da aplicação
	 */
	void requestFailed(String urlMethodName, StackTraceElement[] enclosingMethodName, Context context);
}
