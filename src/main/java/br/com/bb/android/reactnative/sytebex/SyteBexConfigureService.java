/*
 * Singleton that keeps the set of screens on which touch capture is enabled and passes start and
 * stop calls to TouchCapture. The static set is filled either from JSON cached in shared
 * preferences or, when the flag key is absent, from an asynchronous POST to the notice endpoint,
 * whose response is cached and then parsed. In the payload, response[0].resumo is itself a JSON
 * string, and its telas array gives nomeTela, isInicioFluxo and isFimFluxo for each screen.
 * Callers populate the set, query it with isSytebexOnTela, then empty it with cleanSyteBexTelasOn.
 */
package br.com.bb.android.reactnative.sytebex;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.http3.CorrelationHeaders;

import sytebex.TouchCapture;

import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.util.parser.ResponseParser;

import logging.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyteBexConfigureService {

	/**
	 * cleanSyteBexTelasOn replaces it with a new empty set. populateListaTelaEnable appends to it,
	 * which can happen on an OkHttp callback thread.
	 */
	private static Set<NoticiaSytebexResponse> syteBexListaTelasOn = new HashSet<>();

	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static final SyteBexConfigureService instance = new SyteBexConfigureService();

	private static final String TAG = SyteBexConfigureService.class.getName();

	public static final String HEADER_ACCEPT = "Accept";

	public static final String HEADER_CONTENT_TYPE = "Content-Type";

	/**
	 * Preference keys. getSharedNotice checks only whether the first key is present, not its
	 * value; the second key holds the response JSON text.
	 */
	private static final String isNoticeShared = "isSavedNoticeSytebex";

	private static final String noticeJsonShared = "noticeJson";

	private static final String CFE_SGW_DEFAULT_PUBLICADOR_PATH = "cfe-sgw/api/v1/noticia/publicador/titulo";

	public static final MediaType MEDIA_TYPE_APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");

	private SyteBexConfigureService() {}

	/**
	 * Sends the notice request asynchronously. After a parsed response it stores the JSON and the
	 * flag, then fills the set. If the body is not valid JSON the flag is deleted, so the next
	 * populate call sends the request again. Network failures are only printed.
	 */
	private void callNoticia(final ReactNativeActivity reactNativeActivity) {

		OkHttpClient okHttpClient = RetrofitConfigureService.getInstance().getClient();

		Request requestServer = null;
		try {
			requestServer = getAnalyticsFlagServerRequest();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		okHttpClient.newCall(requestServer).enqueue(new Callback() {

			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				e.printStackTrace();

			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) {
				try {
					if (null != response) {
						// The body can be read only once, and this single text feeds both the
						// cache and the set.
						JSONObject jsonRoute = new JSONObject(response.body().string());
						saveNoticeShared(reactNativeActivity, noticeJsonShared, String.valueOf(jsonRoute));
						saveNoticeShared(reactNativeActivity, isNoticeShared, "true");
						populateListaTelaEnable(jsonRoute);
					} else {
						new SharedPreferenceUtils<String>(String.class).deleteFromSharedPreference(reactNativeActivity.getApplicationContext(),
								"isSavedNoticeSytebex");
						Logger.error(TAG, "Sytebex - Não foi possível carregar as telas para o movAnalytics na chamada da notícia");
					}

				} catch (Exception e) {
					Logger.error(TAG, "Sytebex - Erro parse json das telas para o movAnalytics na chamada da notícia");
					new SharedPreferenceUtils<String>(String.class).deleteFromSharedPreference(reactNativeActivity.getApplicationContext(),
							"isSavedNoticeSytebex");
					e.printStackTrace();
				}

			}
		});
	}

	public static SyteBexConfigureService getInstance() {
		return instance;
	}

	public void cleanSyteBexTelasOn() {
		syteBexListaTelasOn = new HashSet<>();
	}

	/**
	 * Builds a JSON POST with diretorio, localizacao and titulo fields to the publicador path,
	 * with JSON Content-Type and Accept headers.
	 */
	public Request getAnalyticsFlagServerRequest() throws JSONException {

		JSONObject noticia = new JSONObject();

		try {
			noticia.put("diretorio", "505208");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		noticia.put("localizacao", "1");
		noticia.put("titulo", "AnalyticsMov");

		RequestBody body = RequestBody.create(MEDIA_TYPE_APPLICATION_JSON, noticia.toString());

		// Request create
		Request.Builder request2BeCalled = new Request.Builder().url(
				String.format("https://%s/%s",
						"{grafeno}", CFE_SGW_DEFAULT_PUBLICADOR_PATH)).post(body)
				.addHeader(HEADER_CONTENT_TYPE, "application/json").addHeader(HEADER_ACCEPT, "application/json");

		// Must run before build(), because the correlation headers are added to the builder, not
		// to the built request.
		CorrelationHeaders.addCorrelationHeaders(request2BeCalled);

		Request newRequest = request2BeCalled.build();

		return newRequest;
	}

	/**
	 * Returns true whenever any value is stored under chave; the stored value itself, such as
	 * "true", is never inspected.
	 */
	public boolean getSharedNotice(Context context, String chave) {

		String response = new SharedPreferenceUtils<String>(String.class).getObjectFromSharedPreference(context.getApplicationContext(),
				chave);
		if (response != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Linear, case-insensitive scan. It returns the first match in HashSet iteration order, or
	 * null when nothing matches.
	 */
	public NoticiaSytebexResponse isSytebexOnTela(String currentRouts) {

		for (NoticiaSytebexResponse noticiaSytebexResponse : syteBexListaTelasOn) {

			if (currentRouts.equalsIgnoreCase(noticiaSytebexResponse.getNomeTela())) {
				return noticiaSytebexResponse;
			}
		}
		return null;
	}

	/**
	 * Uses the cache when the flag key exists. Otherwise it starts a network fetch that fills the
	 * set later, so this call can return before the set has any entries.
	 */
	public void populateSyteBexTelasOn(final ReactNativeActivity reactNativeActivity) {

		if (Boolean.valueOf(getSharedNotice(reactNativeActivity, isNoticeShared))) {
			try {
				String response = new SharedPreferenceUtils<String>(String.class).getObjectFromSharedPreference(
						reactNativeActivity.getApplicationContext(), noticeJsonShared);
				// The stored value is first decoded as a JSON string by
				// ResponseParser.OBJECT_MAPPER, and the resulting text is then parsed as the
				// notice object.
				String httpBody = ResponseParser.OBJECT_MAPPER.readValue(response, String.class);
				JSONObject jsonRoute = new JSONObject(httpBody);
				populateListaTelaEnable(jsonRoute);

			} catch (Exception e) {
				Logger.error(TAG, "Sytebex - Erro parse json das telas para o movAnalytics na chamada do SharedPreferenceUtils");
				e.printStackTrace();
			}
		} else {
			callNoticia(reactNativeActivity);
		}

	}

	/**
	 * Expects an object whose response array holds, at index 0, a resumo string containing JSON
	 * with a telas array. Entries are added to the existing set without clearing it. A malformed
	 * entry ends the loop, but screens added before it stay in the set.
	 */
	public void populateListaTelaEnable(JSONObject jsonRoute) {
		try {
			JSONArray response = jsonRoute.getJSONArray("response");
			String resumo = response.getJSONObject(0).getString("resumo");
			JSONObject jsonResume = new JSONObject(resumo);
			JSONArray telas = jsonResume.getJSONArray("telas");

			for (int x = 0; x < telas.length(); x++) {
				String nomeTela = telas.getJSONObject(x).getString("nomeTela");
				Boolean isInicioFluxo = telas.getJSONObject(x).getBoolean("isInicioFluxo");
				Boolean isFimFluxo = telas.getJSONObject(x).getBoolean("isFimFluxo");
				syteBexListaTelasOn.add(new NoticiaSytebexResponse(nomeTela, isInicioFluxo, isFimFluxo));
			}
		} catch (Exception e) {
			Logger.error(TAG, "Sytebex - Erro parse json das telas para o movAnalytics");
			e.printStackTrace();
		}

	}

	public void saveNoticeShared(Context context, String chave, String valor) {
		new SharedPreferenceUtils<String>(String.class).saveOnSharedPreference(context.getApplicationContext(), chave, valor);
	}

	public void startSytebex(Activity activity, String finalCurrentRoute, boolean inicioFluxo) {
		TouchCapture.startCapture(activity, finalCurrentRoute, inicioFluxo);
	}

	public void stopSytebex(Activity activity, boolean fimFluxo) {
		TouchCapture.stopCapture(activity, fimFluxo);
	}

	interface ResponseCallBack {

		void onResponse(Response response);

		void onError(Exception e);
	}
}
