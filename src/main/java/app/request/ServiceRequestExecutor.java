/*
 * Loads a service's JSON, preferring a copy stored through JsonVersionManager. Otherwise it
 * fetches the JSON from the server and stores it, then parses it with the given parser. The stored
 * copy is looked up by request path and client id. execute must run before getResult, which
 * returns the parsed value kept in a field.
 */
package app.request;

import android.content.Context;

import br.com.bb.android.api.components.factory.JsonSpecificationFactory;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.VersionBean;
import br.com.bb.android.api.versionmanager.service.ServiceVersionManager;
import br.com.bb.android.api.versionmanager.service.ServiceVersionSpecification;
import br.com.bb.android.util.parser.ResponseParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import logging.Logger;

public class ServiceRequestExecutor<T> {
	public static final String TAG = "d";
	private ServerRequest request;
	private ResponseParser<T> parser;
	private Context context;
	private T result;
	private String clientId;

	public ServiceRequestExecutor(ServerRequest request, ResponseParser<T> parser, Context context, String clientId) {
		this.request = request;
		this.parser = parser;
		this.context = context;
		this.clientId = clientId;
	}

	public void execute() throws MessageErrorException, NetworkOutOfRangeException, ResponseWithErrorException, JsonMappingException,
			CouldNotCreateHttpConnectionToServerException, CouldNotDecompressResponseException, JsonParseException {
		JsonVersionManager jsonVersionManager = ServiceVersionManager.getInstance(context);
		// A request without a relative path uses its full path as the lookup key.
		String executingService = request.relativePath() == null ? request.fullPath() : request.relativePath();

		Logger.debugChunked(TAG, "Executando o servico " + executingService);
		StringBuilder sb = new StringBuilder();
		// The query string is built only for the debug log.
		request.getParametersMap().retrievesQueryStringParametersFromParametersMap(sb);
		Logger.debugChunked(TAG, sb.toString());

		JsonVersionManager.Transaction<String> findJson = new AbstractJsonVersionManager.FindJsonByRelativePathClientId(executingService, this.clientId,
																					 new ServiceVersionSpecification(),
																					 new JsonSpecificationFactory(executingService));

		try {
			jsonVersionManager.doTransaction(findJson, this.context);
		} catch (InterruptedException e) {
			// An interrupted lookup surfaces as NetworkOutOfRangeException carrying the relative
			// path.
			throw new NetworkOutOfRangeException(this.request.relativePath(), e);
		}

		String json = findJson.getResult();
		// An empty result means there is no stored copy, so the server is asked.
		if (json.isEmpty()) {

			byte[] jsonResult = ServerConnector.getInstance().sendRequest(this.request);
			if (jsonResult == null) {
				// With no body the method just returns: result keeps its previous value, null for
				// a fresh executor, and no exception is thrown.
				return;
			}

			// The bytes are decoded with the platform default charset.
			json = new String(jsonResult);
			// The fetched copy is stored under the relative path only, with the same client id
			// used for the lookup.
			VersionBean versionBean = new VersionBean(request.relativePath());
			versionBean.setJson(json);

			AbstractJsonVersionManager.UpdateJson updateJson = new AbstractJsonVersionManager.UpdateJson(versionBean, new ServiceVersionManager.UpdateVersionMapOnServiceScreen(),
												   this.clientId, new ServiceVersionSpecification());

			try {
				jsonVersionManager.doTransaction(updateJson, this.context);
			} catch (InterruptedException e) {
				// A failed store is only logged; parsing still goes ahead, so the caller still
				// gets the fetched data.
				Logger.warningThrowable(TAG, e);
			}

			try {
				result = parser.parse(json);
			} catch (IOException e) {
				// A parser IOException is rethrown as JsonMappingException carrying only its
				// message, which keeps execute within its declared exceptions.
				throw new JsonMappingException(e.getMessage());
			}

		} else {
			try {
				result = parser.parse(json);
			} catch (IOException e) {
				throw new JsonMappingException(e.getMessage());
			}

		}
	}

	public T getResult() {
		return this.result;
	}

}
