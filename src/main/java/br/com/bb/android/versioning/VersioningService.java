package br.com.bb.android.versioning;

import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.screen.ScreenJsonSpecification;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionManager;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionSpecification;
import br.com.bb.android.api.versionmanager.service.ServiceJsonSpecification;
import br.com.bb.android.api.versionmanager.service.ServiceVersionSpecification;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;
import java.util.Map;

/**
 * Servico responsavel por recuperar do servidor a versao de telas e servicos do
 * aplicativo e armazenar essas versoes para o usuario logado.
 * 
 */
public class VersioningService {

	public static final String TAG = VersioningService.class.getSimpleName();

	/**
	 * Uri usada para requisitar a versao de telas ao servidor.
	 */
	private static String uriToRequestOn = "servico/ServicoVersionamento/servicosVersionados";

	/**
	 * Metodo responsavel por verificar as versoes de telas que estao no
	 * servidor e atualizar as informacoes do banco de dados conforme o retorno
	 * do servidor
	 * 
	 * @param appContext
	 *            Contexto da Activity
	 * @param client
	 *            Cliente do qual se quer atualizar o banco de dados.
	 * @throws MessageErrorException
	 * @throws CouldNotDecompressResponseException
	 * @throws JsonMappingException
	 * @throws JsonParseException
	 * @throws ResponseWithErrorException
	 * @throws CouldNotCreateHttpConnectionToServerException
	 * @throws NetworkOutOfRangeException
	 */
	public static void executeVersioning(Context appContext, ClientAccount client) throws NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException, ResponseWithErrorException,
			JsonParseException, JsonMappingException, CouldNotDecompressResponseException, MessageErrorException {
		// Nothing is requested or stored unless the session is valid at the start.
		if (ApplicationSession.isValid()) {
			ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(uriToRequestOn).withinContext(appContext);

			ServiceManager<Map<String, String>> smInstance;

			// Both branches build the same ServiceManager, so a null identifier is passed on as
			// the text "null".
			if (client.getIdentifier() != null) {

				smInstance = new ServiceManager<Map<String, String>>(serverRequest, new VersioningMapParser(), appContext,
						String.valueOf(client.getIdentifier()));
			} else {
				smInstance = new ServiceManager<Map<String, String>>(serverRequest, new VersioningMapParser(), appContext, String.valueOf(client.getIdentifier()));
			}

			smInstance.execute();
			Map<String, String> returnedMap = smInstance.getResult();

			Map<String, String> screens = new HashMap<String, String>();
			Map<String, String> services = new HashMap<String, String>();

			// separating services from screens
			for (Map.Entry<String, String> entry : returnedMap.entrySet()) {
				if (entry.getKey().startsWith("tela")) {
					screens.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("servico")) {
					services.put(entry.getKey(), entry.getValue());
				} else {
					throw new RuntimeException("Invalid version PATH(" + entry.getKey() + ")");
				}
			}

			// getting a json version manager instance
			JsonVersionManager transactionManager = ScreenVersionManager.getInstance(appContext);

			// The session is checked again before writing, because the network call above may
			// finish after the session has ended; the versions are then stored under the client
			// that is logged in now, not the client passed in.
			if (ApplicationSession.isValid()) {
				// Creating and executing transaction for updating screen
				// version
				JsonVersionManager.Transaction<Integer> updateScreenListTransaction = new AbstractJsonVersionManager.UpdateVersionFromVersionMapAndClientId(
						screens, ApplicationSession.getInstance().getLoggedClientAccount().getStringId(), new ScreenVersionSpecification(), new ScreenJsonSpecification());
				
				// An interruption is only logged, so the service transaction below still runs even
				// if the screen update was cut short.
				try {
					transactionManager.doTransaction(updateScreenListTransaction, appContext);
				} catch (InterruptedException e) {
					BBLog.w(TAG, "Update screen version error. " + e);
				}

				// Creating and executing transaction for updating service
				// version
				JsonVersionManager.Transaction<Integer> updateServiceListTransaction = new AbstractJsonVersionManager.UpdateVersionFromVersionMapAndClientId(
						services, ApplicationSession.getInstance().getLoggedClientAccount().getStringId(), new ServiceVersionSpecification(), new ServiceJsonSpecification());
				
				try {
					transactionManager.doTransaction(updateServiceListTransaction, appContext);
				} catch (InterruptedException e) {
					BBLog.w(TAG, "Update service version error. " + e);
				}
			}
		}
	}
}
