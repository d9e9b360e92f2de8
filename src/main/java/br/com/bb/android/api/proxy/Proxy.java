/*
 * Loads the Container for a server request, first from a local JSON version cache and otherwise
 * from the server. A fetched response is parsed, stored in the cache and parsed again to report
 * analytics for each screen. One lazily created instance holds the version manager, the parser,
 * the logged-on account and the last container returned. getInstance(JsonVersionManager) must run
 * before the no-argument getInstance, which throws otherwise. Cache reads and writes are keyed by
 * relative path and by the account's id, or by an empty id when no account is set.
 */
package br.com.bb.android.api.proxy;

import android.content.Context;

import app.account.ErrorCode;

import analytics2.AnalyticsTracker2;
import analytics2.BBAnalytics;

import br.com.bb.android.api.components.factory.JsonSpecificationFactory;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLogRequestsAndResponses;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.parser.ContainerParser;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.VersionBean;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionManager;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionSpecification;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import logging.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import session2.ClientAccount;

public class Proxy {

	public static final String TAG = "Proxy";

	/**
	 * Set by the first getInstance(JsonVersionManager) call and not replaced afterwards.
	 */
	private static Proxy sSingleton;

	/**
	 * Last container returned by getContainerResource, exposed through getCurrentContainer.
	 */
	private Container mContainer;
	private JsonVersionManager mVersionManager;
	private ContainerParser mContainerParser;
	/**
	 * When null, cache lookups and updates use an empty client id instead of the account's id.
	 */
	private ClientAccount mLogonClientAccount;

	/**
	 * Needs the instance to exist already; before the first getInstance(JsonVersionManager) call
	 * it throws RuntimeException.
	 */
	public static Proxy getInstance() {
		if (sSingleton == null) {
			throw new RuntimeException(
					"A Proxy Instance must be created. Use getInstance(JsonVersionManager versionManager).");
		} else {
			return sSingleton;
		}
	}

	/**
	 * Only the first call's versionManager is kept; once the instance exists, later arguments are
	 * ignored.
	 */
	public static Proxy getInstance(JsonVersionManager versionManager) {
		if (sSingleton == null) {
			sSingleton = new Proxy(versionManager);
		}
		return sSingleton;
	}

	private Proxy(JsonVersionManager versionManager) {
		mVersionManager = versionManager;
		mContainerParser = new ContainerParser();
	}

	private Container getContainer(String json) throws IOException {
		return mContainerParser.parse(json);
	}

	/**
	 * Splits a query into URL-decoded key/value pairs in encounter order; "a=1&b=x%20y" gives
	 * {a=1, b=x y}, and a repeated key keeps its last value. A pair without "=" makes indexOf
	 * return -1, substring throws, and the catch returns an empty map, dropping pairs already
	 * decoded; a null query also gives an empty map.
	 */
	private static Map<String, String> splitQuery(String query) {
		try {
			Map<String, String> query_pairs = new LinkedHashMap<String, String>();
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				int idx = pair.indexOf("=");
				query_pairs.put(URLDecoder.decode(pair.substring(0, idx),
						"UTF-8"), URLDecoder.decode(pair.substring(idx + 1),
						"UTF-8"));
			}
			return query_pairs;
		} catch (Exception e) {
			return new LinkedHashMap<String, String>();
		}

	}

	private void updateCurrentContainerTree(Container container) {
		mContainer = container;
	}

	/**
	 * Cache first, then network. Parse failures surface as JsonMappingException carrying only the
	 * message, and an InterruptedException from a cache transaction is only logged, so the method
	 * goes on as if nothing was found or stored.
	 */
	public Container getContainerResource(final Context context, ServerRequest req)
			throws MessageErrorException, NetworkOutOfRangeException,
			ResponseWithErrorException, JsonMappingException, CouldNotCreateHttpConnectionToServerException,
			CouldNotDecompressResponseException, JsonParseException {
		String jsonResponse = null;

		// try to get from local cache
		try {
			// The lookup's result is read from the transaction object once doTransaction returns.
			if (mLogonClientAccount != null) {
				JsonVersionManager.Transaction<String> action = new AbstractJsonVersionManager.FindJsonByRelativePathClientId(
						req.relativePath(), mLogonClientAccount.getStringId(),
						new ScreenVersionSpecification(),
						new JsonSpecificationFactory(req.relativePath()));

				mVersionManager.doTransaction(action, context);
				jsonResponse = action.getResult();
			} else {
				JsonVersionManager.Transaction<String> action = new AbstractJsonVersionManager.FindJsonByRelativePathClientId(
						req.relativePath(), "", new ScreenVersionSpecification(),
						new JsonSpecificationFactory(req.relativePath()));

				mVersionManager.doTransaction(action, context);
				jsonResponse = action.getResult();
			}
		} catch (InterruptedException e) {
			Logger.warningThrowable(TAG, e);
		}

		// A null or empty cached value falls through to the server request below.
		if (jsonResponse != null && !jsonResponse.isEmpty()) {
			Container container;
			try {
				container = getContainer(jsonResponse);
			} catch (IOException e) {
				throw new JsonMappingException(e.getMessage());
			}
			updateCurrentContainerTree(container);
			return container;
		}

		// Not found in local cache, so get from server
		byte[] responseBytes = ServerConnector.getInstance().sendRequest(req);
		// Decoded with the platform default charset.
		jsonResponse = new String(responseBytes);

		// Log transaction
		final VersionBean versionBean = new VersionBean(req.relativePath());
		versionBean.setJson(jsonResponse);

		Logger.debugChunked(TAG, jsonResponse);
		BBLogRequestsAndResponses.appendResponse(jsonResponse, context);

		try {
			// The parsed result is discarded here; the response is parsed again after the cache
			// update to build the returned container.
			getContainer(jsonResponse);
		} catch (IOException e) {
			throw new JsonMappingException(e.getMessage());
		}

		// Update cache
		try {
			if (mLogonClientAccount != null) {
				final AbstractJsonVersionManager.UpdateJson updateAction = new AbstractJsonVersionManager.UpdateJson(
						versionBean,
						new ScreenVersionManager.UpdateVersionMapOnServiceScreen(),
						mLogonClientAccount.getStringId(),
						new ScreenVersionSpecification());
				mVersionManager.doTransaction(updateAction, context);
			} else {
				AbstractJsonVersionManager.UpdateJson updateAction = new AbstractJsonVersionManager.UpdateJson(
						versionBean,
						new ScreenVersionManager.UpdateVersionMapOnServiceScreen(),
						"",
						new ScreenVersionSpecification());
				mVersionManager.doTransaction(updateAction, context);
			}
		} catch (InterruptedException e) {
			Logger.warningThrowable(TAG, e);
		}

		// The response was checked to parse before the cache update, so a response that fails to
		// parse is not stored.
		try {
			// Second parse of the same response, whose screens feed the analytics below.
			final Container container = getContainer(jsonResponse);
			for (final Screen screen : container.getScreens()) {
				// A new dimension map for each screen: "nome" gets the title when present, "url"
				// the path without its query.
				Map<String, String> dimensoes = new HashMap<String, String>();
				if (screen.getTitle() != null) {
					dimensoes.put("nome", screen.getTitle());
				}

				if (req.relativePath() != null) {
					// Keeps only the text before the first "?", so "a/b.json?x=1" becomes
					// "a/b.json".
					dimensoes.put("url", req.relativePath().split("\\?")[0]);
				}

				// Error screens report the text of the first component in the first cell of the
				// first session; if any of those is missing, the exception is caught and no error
				// event is sent.
				if ("telaErro".equalsIgnoreCase(screen.getName())) {
					try {
						final String message = screen.getSessions().get(0).getCells().get(0).getComponents().get(0).getText();

						// The event is sent from a separate thread, so this method returns without
						// waiting for the tracking call.
						new Thread(new Runnable() {
							@Override
							public void run() {
								BBAnalytics.getInstance(context).trackValueEvent(ErrorCode.USER_ERROR_CATEGORY.getValue(),
																			     ErrorCode.ERROR_ACTION.getValue(),
																			     message,
																			     0.0F);
							}
						}).start();
					} catch (Exception e) {}
				}

				AnalyticsTracker2.trackUrl(dimensoes);
				if (req.getParametersMap() != null) {
					// Reads event_param from the decoded query; the value is null when the key is
					// absent or the query cannot be split.
					dimensoes.put("event_param", splitQuery(req.queryString()).get("event_param"));
				}
			}

			// A fetched container becomes current only after its parse has succeeded.
			updateCurrentContainerTree(container);
			return container;
		} catch (IOException e) {
			throw new JsonMappingException(e.getMessage());
		}
	}

	/**
	 * Null until getContainerResource first returns a container.
	 */
	public Container getCurrentContainer() {
		return mContainer;
	}

	/**
	 * Passing null returns later cache operations to the empty client id.
	 */
	public void setLogonClientAccount(ClientAccount clientAccount) {
		mLogonClientAccount = clientAccount;
	}
}
