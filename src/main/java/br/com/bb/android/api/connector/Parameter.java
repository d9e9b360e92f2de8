package br.com.bb.android.api.connector;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Classe para adicionar parametro em ServerRequest
 * 
 * 
 */
public class Parameter {

	protected ServerRequest mServerRequest;
	protected Map<String, String> mParameters;

	public Parameter(ServerRequest mServerRequest) {
		this.mServerRequest = mServerRequest;
		mParameters = new HashMap<String, String>();
	}

	/**
	 * Adds idh when an IDH exists, apelido only when a nickname is stored, and idDispositivo only
	 * when none was set. It then binds the context and returns the request.
	 */
	public ServerRequest withinContext(final Context context) {
		withIDH();
		SharedPreferences bbPreferences = context.getSharedPreferences("$$.bb.deviceNickname", Context.MODE_PRIVATE);
		String apelidoDispositivo = bbPreferences.getString("$$.bb.deviceNickname", "");
		if (!StringUtil.isEmptyString(apelidoDispositivo)) {
			withNickname(context);
		}

		// Keeps a device id the caller already supplied instead of overwriting it.
		if (this.mServerRequest.getParametersMap().mParameters.get("idDispositivo") == null) {
			withDeviceId(context);
		}
		mServerRequest.setContext(context);
		return this.mServerRequest;
	}

	/**
	 * Adiciona ID do dispositivo no request novo servidor
	 * 
	 * @param context
	 */
	private void withDeviceId(Context context) {
		mServerRequest.addParameterToRequest("idDispositivo", AndroidUtil.getDeviceId(context));
	}

	/**
	 * Adiciona IDH no request novo servidor
	 */
	private void withIDH() {
		// An empty IDH means the idh parameter is left out entirely.
		if (!StringUtil.isEmptyString(IDHManager.getInstance().getIDH())) {
			mServerRequest.addParameterToRequest("idh", IDHManager.getInstance().getIDH());
		}
	}

	/**
	 * Adiciona nick name no request novo servidor
	 * 
	 * @param context
	 */
	private void withNickname(Context context) {

		mServerRequest.addParameterToRequest("apelido", DeviceNicknameManager.getNickName(context));
	}

	/**
	 * Same as addingParameter but without chaining. A repeated key replaces the earlier value.
	 */
	protected void addNewParameter(String key, String value) {
		mParameters.put(key, value);
	}

	/**
	 * Encapsula e adiciona todos os parametros de map.
	 * @param map
	 * @return this;
	 */
	public Parameter addingAllParameters(Map<String, String> map) {
		// A null map is ignored, so the chain goes on unchanged.
		if (map != null) {
			mParameters.putAll(map);
		}
		return this;
	}

	/**
	 * Encapsula e adiciona um parametro em map
	 * @param key
	 * @param value
	 * @return this;
	 */
	public Parameter addingParameter(String key, String value) {
		mParameters.put(key, value);
		return this;
	}

	/**
	 * Monta a query string a partir dos parâmetros armazenados no map.
	 * 
	 * @param parameters
	 *            - StringBuilder onde inserir a query string;
	 */
	public void retrievesQueryStringParametersFromParametersMap(StringBuilder parameters) {
		if (mParameters == null) {
			return;
		}
		try {
			// Entries with a null key or an empty value are skipped. Output order follows the
			// HashMap, not the order of insertion.
			for (Entry<String, String> entry : mParameters.entrySet()) {
				if (entry.getKey() == null || StringUtil.isEmptyString(entry.getValue())) {
					continue;
				}
				// For example, {a=1, b=x y} appends "a=1&b=x+y&", and the trailing divisor is
				// dropped below.
				parameters.append(URLEncoder.encode(entry.getKey(), HttpParametersEnum.CHARSET_UTF_8.toString()))
						.append(QueryStringReservedCaracters.ASSIGNMENT)
						.append(URLEncoder.encode(entry.getValue(), HttpParametersEnum.CHARSET_UTF_8.toString()))
						.append(QueryStringReservedCaracters.PARAMETERS_DIVISOR);
			}
		} catch (UnsupportedEncodingException enco) {
			parameters.delete(0, parameters.length() - 1);
			for (Entry<String, String> entry : mParameters.entrySet()) {
				if (entry.getKey() != null && !StringUtil.isEmptyString(entry.getValue())) {
					parameters.append(entry.getKey())
							.append(QueryStringReservedCaracters.ASSIGNMENT)
							.append(entry.getValue())
							.append(QueryStringReservedCaracters.PARAMETERS_DIVISOR);
				}
			}
		}

		// Drops the trailing divisor left by the loop.
		if (parameters.length() > 0) {
			parameters.deleteCharAt(parameters.lastIndexOf(QueryStringReservedCaracters.PARAMETERS_DIVISOR.toString()));
		}
	}

}
