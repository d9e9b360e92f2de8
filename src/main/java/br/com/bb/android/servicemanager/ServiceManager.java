package br.com.bb.android.servicemanager;

import android.content.Context;

import br.com.bb.android.api.components.factory.JsonSpecificationFactory;
import br.com.bb.android.api.connector.Connector;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Parser;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.VersionBean;
import br.com.bb.android.api.versionmanager.service.ServiceVersionManager;
import br.com.bb.android.api.versionmanager.service.ServiceVersionSpecification;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * @param <T>
 * Já esperando os retornos de erros que podem acontecer durante o acesso.
 * Realiza o serviço de procurar na base interna o não chamada ao servidor.
 * 
 */
public class ServiceManager<T> {
	
	public static final String TAG = ServiceManager.class.getSimpleName();
	
	private ServerRequest mRequest;

	private Parser<T> mParserToUse;

	private Context mContext;
	
	private T mResult;
	
	private String mClientAccountId;
	
	/**
	 * Construtor passando os valores da requisicao, o parser a ser usado e o context
	 * @param srRequest
	 * @param parser
	 * @param context
	 * @param clientAccountId ID da conta do cliente
	 */
	public ServiceManager(ServerRequest srRequest, Parser<T> parser, Context context, String clientAccountId) {
		mRequest = srRequest;
		mParserToUse = parser;
		mContext = context;
		mClientAccountId = clientAccountId;
	}

	/**
	 * @throws CouldNotCreateHttpConnectionToServerException 
	 * @throws NetworkOutOfRangeException 
	 * @throws ResponseWithErrorException 
	 * @throws CouldNotDecompressResponseException 
	 * @throws MessageErrorException 
	 * 
	 */
	public void execute() throws NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException, ResponseWithErrorException, JsonParseException, JsonMappingException, CouldNotDecompressResponseException, MessageErrorException {
		
		JsonVersionManager jsonVersionManager = ServiceVersionManager.getInstance(mContext);

		// The lookup key is the request's relative path together with the client account id, so
		// the same path is cached separately per account.
		JsonVersionManager.Transaction<String> jsonTransaction =
				new AbstractJsonVersionManager.FindJsonByRelativePathClientId(
						mRequest.relativePath(),
						mClientAccountId,
						new ServiceVersionSpecification(),
						new JsonSpecificationFactory(mRequest.relativePath()));
		try {
			jsonVersionManager.doTransaction(jsonTransaction, mContext);
		} catch (InterruptedException e1) {
			// An interrupted lookup is reported as a network-out-of-range failure.
			throw new NetworkOutOfRangeException(mRequest.relativePath(), e1);
		}
		
		String jSonResult = jsonTransaction.getResult();
		
		// Se estiver vazio eh porque nao tem o mapa no banco de dados, logo, requisita no servidor:
		if (jSonResult.isEmpty()) {
			Connector conector = ServerConnector.getInstance();
			byte[] mByteArray = conector.sendRequest(mRequest);
			
			// With a null response mResult stays unchanged, so getResult may return null or an
			// earlier value.
			if (mByteArray != null) {
				// Bytes are decoded with the platform default charset.
				jSonResult = new String(mByteArray);

				VersionBean updatedVersionBean = new VersionBean(mRequest.relativePath());
				updatedVersionBean.setJson(jSonResult);

				try {
					JsonVersionManager.Transaction<Integer> updateTransaction =
							new AbstractJsonVersionManager.UpdateJson(
									updatedVersionBean,
									new ServiceVersionManager.UpdateVersionMapOnServiceScreen(),
									mClientAccountId,
									new ServiceVersionSpecification());
					// The cache is updated before parsing, so a response that fails to parse is
					// still stored.
					jsonVersionManager.doTransaction(updateTransaction, mContext);
				} catch (InterruptedException e) {
					// A failed cache write is only logged; the fresh response is still parsed.
					BBLog.w(TAG, e);
				}
				
				try {
					mResult = mParserToUse.parse(jSonResult);
				} catch (IOException e) {
					// Parse I/O errors are rethrown as JsonMappingException so callers handle one
					// exception type.
					throw new JsonMappingException(
							e.getMessage());
				}
			}
		// Estava na base de dados:
		} else {
			try {
				mResult = mParserToUse.parse(jSonResult);
			} catch (IOException e) {
				throw new JsonMappingException(
						e.getMessage());
			}
		}
	}
	
	/**
	 * Obtem resultado parseado
	 * @return
	 */
	public T getResult() {
		return mResult;
	}
}
